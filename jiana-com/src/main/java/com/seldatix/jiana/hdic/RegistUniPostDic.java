/*
 * Builds a DQUniPostDic from a tab-separated source, writes it to the output file and then frees
 * its memory; makePostDcd runs the same steps from code.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniPostDic {
	
	public static void main(String[] args) throws IOException {
		
		if (args.length != 2) {
			System.out.println("usage : RegistPostCnDic postdic_path output_file");
			// Bad arguments or a failed registration exit the JVM with -1, including calls through
			// makePostDcd.
			System.exit(-1);
		}
		
		long s;
		String instr = args[0];
		String oFile = args[1];

		DQUniPostDic dc = new DQUniPostDic(RegistDicUtil.getEntryCount(instr));
		String dataDir = oFile.substring(0, oFile.lastIndexOf("/"));
		
	    // Only regist is timed; counting entries and constructing the dictionary happen before s
	    // is set.
	    s = System.currentTimeMillis();
		if (!dc.regist(instr, "\t", dataDir)) {
			System.exit(-1);
		}
		System.out.println("postdic regist time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");

		s = System.currentTimeMillis();
		System.out.println("postdic write object file : " + oFile);
		dc.writeTo(new BufferedOutputStream(new FileOutputStream(oFile)));
		System.out.println("postdic write time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");
		
		dc.freeMemory();
		dc = null;
	}

	public static void makePostDcd(String postdic_path, String post_dcd_path) throws IOException {
		String[] args = {postdic_path, post_dcd_path};
		main(args);
	}
	
}
