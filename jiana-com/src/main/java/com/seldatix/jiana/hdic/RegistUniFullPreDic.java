/*
 * Builds a DQUniFullPreDic from one or two tab-separated source files and writes it to the output
 * file given last, timing registration and writing. compileAcc and compileBig run the one-file and
 * two-file forms from code.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniFullPreDic {
	
	public static void main(String[] args) throws IOException {
		
		if (args.length != 2 && args.length != 3) {
			System.out
					.println("usage : RegistUniFullPreDic predic_file1 [predic_file2] output_file");
			// System.exit(-1) here and after a failed registration ends the whole JVM, also when
			// main is reached through compileAcc or compileBig.
			System.exit(-1);
		}
		
		long s;
		String instr = null;
		String instr2 = null;
		String oFile = null;
		
		s = System.currentTimeMillis();
		DQUniFullPreDic dc = null;
		if (args.length == 2) {
			instr = args[0];
			dc = new DQUniFullPreDic(RegistDicUtil.getEntryCount(instr));
			// The output path must contain "/"; the text before the last one becomes the data
			// directory for regist.
			String dataDir = args[1].substring(0, args[1].lastIndexOf("/"));
			if (!dc.regist(instr, "\t", dataDir)) {
				System.exit(-1);
			}
			oFile = args[1];
		} else if (args.length == 3) {
			instr = args[0];
			instr2 = args[1];
			// With two sources the dictionary is sized for the sum of both entry counts, e.g. 1000
			// and 250 give 1250, and regist reads both files.
			dc = new DQUniFullPreDic(RegistDicUtil.getEntryCount(instr)
					+ RegistDicUtil.getEntryCount(instr2));
			String dataDir = args[2].substring(0, args[2].lastIndexOf("/"));
			if (!dc.regist(instr, instr2, "\t", dataDir)) {
				System.exit(-1);
			}
			oFile = args[2];
		}
		System.out.println("predic regist time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");

		s = System.currentTimeMillis();
		System.out.println("predic write object file : " + oFile);
		dc.writeTo(new BufferedOutputStream(new FileOutputStream(oFile)));
		System.out.println("predic write time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");
		
		dc = null;
	}
	
	public static void compileAcc(String txtFile, String binFile) throws IOException {
		String[] args = {txtFile, binFile};
		main(args);
	}
	
	public static void compileBig(String txtAccFile, String txtBigFile, String binFile) throws IOException {
		String[] args = {txtAccFile, txtBigFile, binFile};
		main(args);
	}
}
