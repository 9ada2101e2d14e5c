/*
 * Builds a DQUniUserDic from the given inputs and writes it to the third argument, timing
 * registration and writing.
 */
package com.seldatix.jiana.hdic;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegistUniUserDic {
	
	public static void main(String[] args) throws IOException {
		
	    DQUniUserDic dc = null;
		BufferedOutputStream bos = null;

		// Exactly four arguments are required: regist receives the first, second and fourth, and
		// the third names the output file.
		if (args.length != 4) {
			System.out
					.println("usage : RegistUniUserDic udic_path output_file jiana_data_dir");
			System.exit(-1);
		}
		
		long s;

		dc = new DQUniUserDic();
		s = System.currentTimeMillis();
		if (!dc.regist(args[0], args[1], args[3])) {
			System.exit(-1);
		}
		System.out.println("udic regist time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");

		s = System.currentTimeMillis();
		bos = new BufferedOutputStream(new FileOutputStream(args[2]));
		dc.writeTo(bos);
		System.out.println("udic write time : "
				+ Long.toString(System.currentTimeMillis() - s) + " ms");
		
		// Closing after writeTo flushes the buffered bytes to the file.
		if (bos != null) {
			bos.close();
		}
		
		dc = null;
	}
}
