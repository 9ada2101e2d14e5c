/*
 * Compiles the Cotton partial preference list into a binary dictionary. main takes a list file and
 * an output path, and compilePart wraps the same two paths so JianaDicMaker can call it.
 * Registration receives the folder of the output file as its data folder.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniCottonPartPreDic {
	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.out.println("usage : RegistUniCottonPartPreDic part_predic_file output_file");
			return;
		}

		String oFile = null;
		long start = System.currentTimeMillis();

		DQUniCottonPartPreDic dc = null;
		dc = new DQUniCottonPartPreDic(RegistDicUtil.getEntryCount(args[0]));
		String dataDir = args[1].substring(0, args[1].lastIndexOf("/"));
		if (!dc.regist(args[0], "\t", dataDir)) {
			// Bad arguments or a failed registration only return instead of exiting, so a build
			// driven by JianaDicMaker continues without this output.
			return;
		}

		oFile = args[1];

		System.out.println("part predic regist time : " + Long.toString(System.currentTimeMillis() - start) + " ms");
		start = System.currentTimeMillis();

		System.out.println("part predic write object file : " + oFile);
		dc.writeTo(new BufferedOutputStream(new FileOutputStream(oFile)));
		System.out.println("part predic write time : " + Long.toString(System.currentTimeMillis() - start) + " ms");
		dc = null;
	}
	
	public static void compilePart(String part_preDic_file_path, String dcd_file_path) throws IOException {
		String[] paths = {part_preDic_file_path, dcd_file_path};
		RegistUniCottonPartPreDic.main(paths);
	}
}
