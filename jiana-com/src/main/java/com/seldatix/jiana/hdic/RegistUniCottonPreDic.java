/*
 * Compiles Cotton preference lists into a DQUniCottonPreDic and writes it to the last argument.
 * With two arguments one list is registered; with three, two lists go into one dictionary.
 * compileAcc uses the two-argument form and compileBig the three-argument form.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniCottonPreDic {
	public static void main(String[] args) throws IOException {
		if (args.length != 2 && args.length != 3) {
			System.out.println("usage : RegistUniCottonPreDic predic_file1 [predic_file2] output_file");
			System.exit(-1);
		}

		String oFile = null;
		long start = System.currentTimeMillis();

		DQUniCottonPreDic dc = null;
		if (args.length == 2) {
			dc = new DQUniCottonPreDic(RegistDicUtil.getEntryCount(args[0]));
			// The data folder is the output path up to its last '/', so the output path must
			// contain one.
			String dataDir = args[1].substring(0, args[1].lastIndexOf("/"));
			if (!dc.regist(args[0], "\t", dataDir)) {
				System.exit(-1);
			}
			oFile = args[1];

		} else if (args.length == 3) {
			// The capacity is the sum of both estimates. For example, lists of 10 and 20 lines
			// give 22 + 42 = 64.
			dc = new DQUniCottonPreDic(RegistDicUtil.getEntryCount(args[0]) + RegistDicUtil.getEntryCount(args[1]));
			String dataDir = args[2].substring(0, args[2].lastIndexOf("/"));
			// System.exit on failure ends the whole JVM, including a JianaDicMaker build that
			// called compileBig.
			if (!dc.regist(args[0], args[1], "\t", dataDir)) {
				System.exit(-1);
			}
			oFile = args[2];
		}

		System.out.println("predic regist time : " + Long.toString(System.currentTimeMillis() - start) + " ms");
		start = System.currentTimeMillis();

		System.out.println("predic write object file : " + oFile);
		dc.writeTo(new BufferedOutputStream(new FileOutputStream(oFile)));
		System.out.println("predic write time : " + Long.toString(System.currentTimeMillis() - start) + " ms");
		dc = null;
	}
	
	public static void compileAcc(String txtFile, String binFile) throws IOException {
		String[] paths = {txtFile, binFile};
		RegistUniCottonPreDic.main(paths);
	}
	
	public static void compileBig(String txtAccFile, String txtBigFile, String binFile) throws IOException {
		String[] paths = {txtAccFile, txtBigFile, binFile};
		RegistUniCottonPreDic.main(paths);
	}
}
