/*
 * Command-line builder that counts the entries in the source given first, registers them into a
 * DQUniDic of that size, and writes the dictionary to the output file, printing registration and
 * write times.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniDic {
	
	public static void main(String[] args) throws IOException {
		
		if (args.length != 2) {
			System.out.println("usage : RegistUniDic sdic_path output_file");
			System.exit(-1);
		}
		
		long s;
		String instr = args[0];
		String oFile = args[1];

	    s = System.currentTimeMillis();
		DQUniDic dc = new DQUniDic(RegistDicUtil.getEntryCount(args[0], ".dic"));
		// The output path must contain "/", because lastIndexOf returns -1 otherwise and substring
		// throws.
		String dataDir = oFile.substring(0, oFile.lastIndexOf("/"));
		// Registration uses ".dic" sources and a single-space separator; a false result exits with
		// -1 before the output file is opened.
		if (!dc.regist(instr, ".dic", " ", dataDir)) {
			System.exit(-1);
		}
		System.out.println("lsdic regist time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");

		s = System.currentTimeMillis();
		System.out.println("lsdic write object file : " + oFile);
		dc.writeTo(new BufferedOutputStream(new FileOutputStream(oFile)));
		System.out.println("lsdic write time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");
		
		dc = null;
	}
}
