package com.seldatix.jiana.hdic.english.tool;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.jiana.JianaDicResourceType;
import com.seldatix.jiana.JianaProperties;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.english.DQUniUserDicEng;

import java.io.File;

/**
 * 사전 실시간 Reload를 위한 메인 클래스
 */
public class DicReloaderEng {

	/**
	 * JianaDCD 파일을 를 reload함
	 * @param dcdFolder Jiana DCD 파일이 위치한 곳
	 */
	public static void reloadJianaDic(String dcdFolder) {
		// Each reload reports its own failure without throwing, so the compound noun reload runs
		// even if the user reload fails.
		reloadJianaUserDic(dcdFolder);
		reloadJianaCNDic(dcdFolder);
	}
	
	/**
	 * dcd 폴더에 있는 Jiana 사용자 사전 dcd 파일만 Reload
	 * @param dcdDir
	 */
	public static void reloadJianaUserDic(String dcdDir){
		String udicDcdPath = dcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_USER);
		
		// 사용자 사전을 기준 사전에 병합
		String lexDicDcdPath = dcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_TAG);
		// The user dcd is reloaded from the file first, and the entries it now holds are merged into
		// the lexicon held by DicRepo. changeDic reloads only a dictionary DicRepo holds, so it is
		// got first.
		LexiconDic lexiconDic = (LexiconDic) DicRepo.getDic(lexDicDcdPath);
		DicRepo.getDic(udicDcdPath);

		// A failed change is only printed to stderr; the dictionary held before is merged then.
		if (DicRepo.changeDic(udicDcdPath) == false) {
			System.err.println("[DISA] error in reloading " + udicDcdPath);
		}
		DQUniUserDicEng userDic = (DQUniUserDicEng) DicRepo.getDic(udicDcdPath);
		userDic.mergeToLexicon(lexiconDic);

	}

	/**
	 * dcd 폴더에 있는 Jiana 합성명사 사전 dcd 파일만 Reload
	 * @param dcdFolder
	 */
	public static void reloadJianaCNDic(String dcdFolder) {
		String cnDicDcdPath = dcdFolder + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_CNDIC);

		if (DicRepo.changeDic(cnDicDcdPath) == false)
			System.err.println("[DISA] error in reloading " + cnDicDcdPath);

	}

}
