/*
 * Command-line tool that loads a serialized pre-dictionary, calls removeChangedList with the given
 * home directory, and writes the result to a second file. The fourth argument picks the dictionary
 * class, FULL or COTTON, without regard to case. The cast after Transmitable.readFrom must match
 * the class actually stored in the input file.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.jiana.hdic.DQUniCottonPreDic;
import com.seldatix.jiana.hdic.DQUniFullPreDic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RemoveCnListFromPredic {
	/**
	 * 실제 사용되는 Predic dic 파일에서 Changed Entry를 삭제한다.
	 * @param args
	 * @throws IOException
	 */
	public static void main(String args[]) throws IOException {
		// Needs exactly four arguments; with any other count it prints the usage line and returns
		// without touching a file.
		if(args.length != 4) {
			System.out.println("usage : java RemoveCnListFromPredic jianaHome predic_file predic_file2 [FULL|COTTON]");
			return;
		}
		String jianaHome = args[0];
		String predicFile = args[1];
		String predicFile2 = args[2];
		String type = args[3];
		// If the type is neither FULL nor COTTON, no file is read or written, but the summary line
		// below is still printed.
		if(type.equalsIgnoreCase("FULL")) {
			DQUniFullPreDic predic = (DQUniFullPreDic)Transmitable.readFrom(new BufferedInputStream(new FileInputStream(predicFile)));
			predic.removeChangedList(jianaHome);
			predic.writeTo(new BufferedOutputStream(new FileOutputStream(predicFile2)));	
		} else if (type.equalsIgnoreCase("COTTON")) {
			DQUniCottonPreDic predic = (DQUniCottonPreDic)Transmitable.readFrom(new BufferedInputStream(new FileInputStream(predicFile)));
			predic.removeChangedList(jianaHome);
			predic.writeTo(new BufferedOutputStream(new FileOutputStream(predicFile2)));	
		}
		
		System.out.println("Remove changed entries  from " + predicFile + " ==> " + predicFile2);

	}
	
}
