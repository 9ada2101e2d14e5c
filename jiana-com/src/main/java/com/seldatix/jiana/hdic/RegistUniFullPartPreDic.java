/*
 * Builds a DQUniPartPreDic from a tab-separated source file and writes it to the output file,
 * timing both steps; compilePart runs the same steps from code.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniFullPartPreDic {
	
	public static void main(String[] args) throws IOException {
		
		if (args.length != 2) {
			System.out.println("usage : RegistUniCottonPartPreDic part_predic_file output_file");
			// Returns instead of calling System.exit, so a caller of compilePart keeps running
			// after bad arguments or a failed registration.
			return;
		}
		
		long s;
		String instr = null;
		String oFile = null;
		
		DQUniPartPreDic dc = null;
		instr = args[0];
		
		s = System.currentTimeMillis();
		dc = new DQUniPartPreDic(RegistDicUtil.getEntryCount(instr));
		// The output path must contain "/"; the text before the last one is the data directory
		// handed to regist.
		String dataDir = args[1].substring(0, args[1].lastIndexOf("/"));
		if (!dc.regist(instr, "\t", dataDir)) {
			return;
		}
		oFile = args[1];
		System.out.println("part predic regist time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");

		s = System.currentTimeMillis();
		System.out.println("part predic write object file : " + oFile);
		dc.writeTo(new BufferedOutputStream(new FileOutputStream(oFile)));
		System.out.println("part predic write time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");
		
		dc = null;
	}
	
	public static void compilePart(String part_preDic_file_path, String dcd_file_path) throws IOException {
		String[] args = {part_preDic_file_path, dcd_file_path};
		main(args);
	}
	
}
