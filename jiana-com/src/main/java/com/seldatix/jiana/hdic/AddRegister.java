/*
 * Merges entries from a text dictionary into a serialized dictionary core and writes the result to
 * a new file. The upper-cased first argument picks the dictionary class. Each branch reads the
 * core with Transmitable.readFrom, casts it to that class and calls its regist with the text path
 * and that type's extension and delimiter. It writes the result only when regist returns true. An
 * unrecognised type matches no branch, so nothing is read or written.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.transmitable.Transmitable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddRegister {

	public static void main(String[] args) throws IOException {
		// With fewer than four arguments the tool prints a message and returns before touching any
		// file.
		if (args.length < 4) {
			System.out.println("At least 4 arguments are needed.");
			return;
		}

		// Upper-casing makes the type match case-insensitive, so "cn" selects the CN branch.
		String dicType = args[0].toUpperCase();
		String coreDcdFile = args[1];	// 합칠 사전 core 파일
		String txtPath =  args[2];	// 추가할 사전 경로
		String resultDcdFile = args[3];	// 결과 
		// dataDir is the core file's path up to its last '/'; for example "data/core.dcd" gives
		// "data". A path with no '/' makes lastIndexOf return -1, and substring then throws.
		String dataDir = args[1].substring(0,args[1].lastIndexOf("/"));

		System.out.println(txtPath + " + " + coreDcdFile + " => " + resultDcdFile);
		if (dicType.equals("FULL_S")) {
			DQKimmoDic dic = (DQKimmoDic) Transmitable
					.readFrom(new BufferedInputStream(new FileInputStream(coreDcdFile)));
			// On a failed regist we return before the output stream is opened, so resultDcdFile is not
			// created or truncated.
			if (!dic.regist(txtPath, ".dic", " ", dataDir)) return;
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(resultDcdFile)));
			
		} else if (dicType.equals("COTTON_S")) {
			DQUniDic dic = (DQUniDic) Transmitable
					.readFrom(new BufferedInputStream(new FileInputStream(coreDcdFile)));
			if (!dic.regist(txtPath, ".dic", " ", dataDir)) return;
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(resultDcdFile)));
			
		} else if (dicType.equals("CN")) {
			DQUniCnDic dic = (DQUniCnDic) Transmitable
					.readFrom(new BufferedInputStream(new FileInputStream(coreDcdFile)));
			// The CN branch passes no dataDir and registers ".ks" files split on tabs.
			if (!dic.regist(txtPath, ".ks", "\t")) return;
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(resultDcdFile)));
			
		} else if (dicType.equals("COTTON_PRE")) {
			DQUniCottonPreDic dic = (DQUniCottonPreDic) Transmitable
					.readFrom(new BufferedInputStream(new FileInputStream(coreDcdFile)));
			if (!dic.regist(txtPath, "\t", dataDir)) return;
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(resultDcdFile)));
			
		} else if (dicType.equals("FULL_PRE")) {
			DQUniFullPreDic dic = (DQUniFullPreDic) Transmitable
					.readFrom(new BufferedInputStream(new FileInputStream(coreDcdFile)));
			if (!dic.regist(txtPath, "\t", dataDir)) return;
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(resultDcdFile)));
			
		} else if (dicType.equals("POST")) {
			DQUniPostDic dic = (DQUniPostDic) Transmitable
					.readFrom(new BufferedInputStream(new FileInputStream(coreDcdFile)));
			if (!dic.regist(txtPath, "\t", dataDir)) return;
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(resultDcdFile)));
			
		} else if (dicType.equals("USER")) {
			// USER needs exactly five arguments; the fifth is passed straight to regist as its
			// third parameter.
			if (args.length != 5) {
				System.out.println("5 arguments are needed.");
				return;				
			}
			DQUniUserDic dic = (DQUniUserDic) Transmitable
					.readFrom(new BufferedInputStream(new FileInputStream(coreDcdFile)));
			if (!dic.regist(txtPath, ".ks", args[4])) return;
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(resultDcdFile)));
			
		}
	}
}
