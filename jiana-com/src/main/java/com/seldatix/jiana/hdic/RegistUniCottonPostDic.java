/*
 * Compiles the Cotton post list into a binary dictionary and writes it to the given file;
 * makePostDcd passes its two paths to main. After writing, the dictionary's memory is released
 * with freeMemory.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniCottonPostDic {
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.out.println("usage : RegistPostCnDic postdic_path output_file");
			System.exit(-1);
		}
	
		DQUniCottonPostDic dc = new DQUniCottonPostDic(RegistDicUtil.getEntryCount(args[0]));
		String dataDir = args[1].substring(0, args[1].lastIndexOf("/"));
		
		long start = System.currentTimeMillis();
		// On failure this calls System.exit, which also ends any JianaDicMaker build that reached
		// it through makePostDcd.
		if (!dc.regist(args[0], "\t", dataDir)) { 
			System.exit(-1); 
		}
	
		System.out.println("postdic regist time : " + Long.toString(System.currentTimeMillis() - start) + " ms");
		start = System.currentTimeMillis();
	
		System.out.println("postdic write object file : " + args[1]);
		dc.writeTo(new BufferedOutputStream(new FileOutputStream(args[1])));
		System.out.println("postdic write time : " + Long.toString(System.currentTimeMillis() - start) + " ms");
	
		dc.freeMemory();
		dc = null;
	}
	
	public static void makePostDcd(String postdic_path, String post_dcd_path) throws IOException {
		String[] paths = {postdic_path, post_dcd_path};
		
		main(paths);
	}
}
