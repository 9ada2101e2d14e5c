/*
 * Command-line builder that turns text resources under an eJiana home into binary dictionary
 * files. main takes the home directory and a type, and runs the symbol map, core lexicon and
 * transition, user noun and compound noun steps when the type names them or is ALL, always in that
 * order. The core step writes the lexicon and trains on a tagged corpus. It then reads the lexicon
 * file back, adds observation probabilities and overwrites the file.
 */
package com.seldatix.jiana.hdic.english;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.jiana.JianaProperties;
import com.seldatix.jiana.core.english.EJianaProps;
import com.seldatix.jiana.core.english.Training;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.TransitionProbDic;
import com.seldatix.jiana.hdic.english.tool.MakeCnlistEng;
import com.seldatix.jiana.morph.SymbolMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 사전을 생성하기 위한 서비스
 * 
 */
public class EnglishDicCompiler {

	public static void main(String[] args) throws IOException {
		// JIANA_HOME is set to the working directory, and properties are reloaded before any
		// dictionary is built.
		System.setProperty("JIANA_HOME","./");
        JianaProperties.reload();
		long time1 = System.currentTimeMillis();

		String eJianaHome = args[0]; // ejiana가 설치된 home 위치
		// The type is uppercased, so "all" matches ALL; a value that matches none of the names
		// builds nothing.
		String dicType = args[1].toUpperCase(); // ALL,SYMBOL,CORE,USER,CNOUN

		EJianaProps prop = new EJianaProps(eJianaHome);

		int entryCnt = 0;
		LexiconDic dic = null;

		// Symbol map
		if (dicType.equals("SYMBOL") || dicType.equals("ALL")) {
			String[] symbolArgs = { prop.SYMBOL_MAP_TXT, prop.SYMBOL_MAP };
			SymbolMap.main(symbolArgs);
			System.out.println("[eJiana]Symbol Map done.");
		}

		// Lexicon dic , Transimation prob dic
		if (dicType.equals("CORE") || dicType.equals("ALL")) {
			// The lexicon is sized by the text file's line count.
			entryCnt = getEntryCount(prop.LEXICON_TXT);
			dic = new LexiconDic(entryCnt);
			dic.regist(prop.LEXICON_TXT, " ");
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(prop.LEXICON_DIC)));
			System.out.println("[eJiana]Lexicon Dictionary done.");

			Training training = new Training();
			training.train(prop.TRAIN_TXT, "\t");

			Map map = training.getTransitionProbMap();
			TransitionProbDic transProbDic = new TransitionProbDic();
			transProbDic.registDic(map);
			transProbDic.writeTo(new BufferedOutputStream(new FileOutputStream(
					prop.TRANSITION_DIC)));
			System.out.println("[eJiana]Transition Dictionary done.");

			map = training.getObservationProbMap();
			// This reads back the file written a few steps earlier, so that write must come first;
			// the compressed result then replaces the file.
			LexiconDic lexiconDic = (LexiconDic) Transmitable
					.readFrom(new BufferedInputStream(new FileInputStream(
							prop.LEXICON_DIC)));
			lexiconDic.loadObsProb(map);
			lexiconDic.compress();
			lexiconDic.writeTo(new BufferedOutputStream(new FileOutputStream(
					prop.LEXICON_DIC)));
			System.out.println("[eJiana]Observation loaded to Lexicon dic done.");
		}

		// unoun dic
		if (dicType.equals("USER") || dicType.equals("ALL")) {
			DQUniUserDicEng udic = new DQUniUserDicEng();
			// The user noun text is decoded as MS949.
			udic.regist(new BufferedReader(new InputStreamReader(
					new FileInputStream(prop.UNOUN_TXT), "MS949")), eJianaHome + File.separator + EJianaProps.DIR_RSC_DCD);
			udic.writeTo(new BufferedOutputStream(new FileOutputStream(
					prop.UNOUN_DIC)));
			System.out.println("[eJiana]Unoun Dictionary done.");
		}

		// cnoun dic
		if (dicType.equals("CNOUN") || dicType.equals("ALL")) {
			// CNOUN_TXT_TMP is generated from CNOUN_TXT here, before it is counted and registered.
			MakeCnlistEng.makeCnList(eJianaHome, prop.CNOUN_TXT,
					prop.CNOUN_TXT_TMP);

			entryCnt = getEntryCount(prop.CNOUN_TXT_TMP);
			DQUniCnDic cnDic = new DQUniCnDic(entryCnt);
			cnDic.registDic(prop.CNOUN_TXT_TMP, "\t");
			cnDic.writeTo(new BufferedOutputStream(new FileOutputStream(
					prop.CNOUN_DIC)));
			System.out.println("[eJiana]Cnoun Dictionary done.");
		}

		long time2 = System.currentTimeMillis();
		System.out.println("[eJiana]time : " + (time2 - time1));
	}

	/**
	 * Counts every line, blank ones included, so the result can exceed the number of entries
	 * registered; on an IOException it prints the trace and returns 0.
	 */
	public static int getEntryCount(String file) {
		BufferedReader br;
		int count = 0;
		try {
			br = new BufferedReader(new FileReader(file));
			while (br.readLine() != null)
				count++;
			br.close();
			return count;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

}
