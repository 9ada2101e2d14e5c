/*
 * Builds the binary dcd dictionaries from text sources. The text directory comes from
 * CommonProperties, file names come from JianaProperties, and every output lands in the dcd
 * directory fixed at construction. compileCoreDics writes the lexicon dcd, trains probabilities
 * from a tab-separated text, and writes the transition dcd. It then reads the lexicon dcd back to
 * add observation probabilities and overwrites it. The user and compound noun builds each have a
 * plain variant and a WithOther variant; the latter first merges an extra text with the standard
 * one through mergeFiles and compiles from the merged file.
 */
package com.seldatix.jiana.hdic.english.tool;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.jiana.CommonProperties;
import com.seldatix.jiana.Configuration;
import com.seldatix.jiana.DicResourceType;
import com.seldatix.jiana.JianaDicResourceType;
import com.seldatix.jiana.JianaProperties;
import com.seldatix.jiana.core.english.Training;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.TransitionProbDic;
import com.seldatix.jiana.hdic.english.DQUniCnDicEng;
import com.seldatix.jiana.hdic.english.DQUniUserDicEng;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Util to compile global dictionaries - JianaDCD Files
 */
public class DicCompilerEng {
	private Logger logger = Logger.getLogger(DicCompilerEng.class);
	/**
	 * Output directory for every dcd file this class writes; it is also handed to the user
	 * dictionary's regist.
	 */
	private String jianaDcdDir = null;
	/**
	 * Encoding for reading the user text and for merging; getEntryCount and MakeCnlistEng open
	 * their files as UTF-8 on their own.
	 */
	private String CHAR_SET = "UTF-8";

	public DicCompilerEng() {
		// The default dcd directory comes from the DIR_RSC_JIANA_DIC_DCD property.
		this(CommonProperties.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_DCD));
	}

	public DicCompilerEng(String jianaDcdDir) {
		super();
		this.jianaDcdDir = jianaDcdDir;
	}
	
	/**
	 * Compile user defined dictionary
	 * 
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 */
	public void compileUserDic() throws IOException {
		String txtDicDir = CommonProperties.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_TXT);
		String userTxtFilePath = txtDicDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_TXT_USER);
		String userDcdFilePath = jianaDcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_USER);
		// The standard user text is compiled as is, with no trimming, case folding or
		// deduplication, unlike the WithOther path.
		compileUserNounDicOnly(jianaDcdDir, userTxtFilePath, userDcdFilePath);
		System.out.println("[Jiana]User Noun dictionary compile done.");
	}
	
	/**
	 * make User dic - additional dic is used once
	 * @param userTxtFilePathAdditional
	 * @throws IOException
	 */
	public void compileUserDicWithOther(String userTxtFilePathAdditional) throws IOException {
		String txtDicDir = CommonProperties.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_TXT);
		String userTxtFilePath = txtDicDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_TXT_USER);
		String userDcdFilePath = jianaDcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_USER);
		
		List<String> srcFilePaths = new ArrayList<String>();
		// The order of the sources has no effect on the result, because mergeFiles collects lines
		// into a set and sorts them.
		srcFilePaths.add(userTxtFilePathAdditional);
		srcFilePaths.add(userTxtFilePath);
		// The merged file sits next to the standard user text with an extra extension, so the
		// standard text is left unchanged while the merged file is rewritten on each call.
		String mergedUserNounTxtPath = userTxtFilePath + "." + Configuration.EXTENSION_DIC_TO_MERGE;
		mergeFiles(srcFilePaths, mergedUserNounTxtPath, CHAR_SET);
		srcFilePaths.clear();
		srcFilePaths = null;
		logger.debug("[Jiana]User Noun dictionary " + userTxtFilePath + " merged with " + userTxtFilePathAdditional + " to " + mergedUserNounTxtPath);
		
		// Compiling from the merged file means entries from both sources reach the dcd trimmed and
		// uppercased.
		compileUserNounDicOnly(jianaDcdDir, mergedUserNounTxtPath, userDcdFilePath);
		
		System.out.println("[Jiana]User Noun dictionary compile done.");
	}
	
	/**
	 * Make compound noun dic
	 * 
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public void compileCompoundNounDic() throws IOException {
		String txtDicDir = CommonProperties.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_TXT);
		// 합성명사 대상 사전
		String cnListTxtFilePath = txtDicDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_TXT_CNDIC);
		// 합성명사 사전 txt
		String cnListTmpFilePath = txtDicDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_TXT_CNDIC_TMP);
		String cndicDcdFilePath = jianaDcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_CNDIC);
		
		logger.debug("[Jiana]Compound Noun dictionary is compiled with only '" + cnListTxtFilePath + "'");
		
		compileCompoundNounDicOnly(cnListTxtFilePath, cnListTmpFilePath, cndicDcdFilePath);
		
		System.out.println("[Jiana]Compound Noun dictionary compile done.");
	}
	
	/**
	 * make Compound noun dic - additional dic is used once
	 * @param cnlistTxtFilePathAdditional
	 * @throws IOException
	 */
	public void compileCompoundNounDicWithOther(String cnlistTxtFilePathAdditional) throws IOException {
		String txtDicDir = CommonProperties.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_TXT);
		String cnlistTxtFilePath = txtDicDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_TXT_CNDIC);
		// 합성명사 사전 txt
		String cnlistTmpFilePath = txtDicDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_TXT_CNDIC_TMP);
		String cndicDcdFilePath = jianaDcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_CNDIC);
		
		List<String> srcFilePaths = new ArrayList<String>();
		srcFilePaths.add(cnlistTxtFilePathAdditional);
		srcFilePaths.add(cnlistTxtFilePath);
		// Same naming as the user path: the merged list goes beside the standard list, which keeps
		// its content.
		String mergedCnlistTxtPath = cnlistTxtFilePath + "." + Configuration.EXTENSION_DIC_TO_MERGE;
		mergeFiles(srcFilePaths, mergedCnlistTxtPath, CHAR_SET);
		srcFilePaths.clear();
		srcFilePaths = null;
		logger.debug("[Jiana]Compound Noun dictionary " + cnlistTxtFilePath + " merged with " + cnlistTxtFilePathAdditional + " to " + mergedCnlistTxtPath);
		
		// The merged list replaces the standard list as input; the tmp and dcd paths are the same
		// as in the plain variant.
		compileCompoundNounDicOnly(mergedCnlistTxtPath, cnlistTmpFilePath, cndicDcdFilePath);
		
		System.out.println("[Jiana]Compound Noun dictionary compile done.");
	}
	
	/**
	 * 사용자 명사 사전 Compile 만드는 것에만 집중
	 * 
	 * @param jianaDcdDir
	 * @param userNounTxtPath
	 * @param userDcdFilePath
	 * @throws UnsupportedEncodingException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void compileUserNounDicOnly(String jianaDcdDir, String userNounTxtPath, String userDcdFilePath) throws UnsupportedEncodingException, FileNotFoundException, IOException {
		// 별도의 인스턴스 생성
		DQUniUserDicEng udic = new DQUniUserDicEng();
		// A fresh DQUniUserDicEng is filled on each call from a reader opened here in CHAR_SET, so
		// nothing from an earlier compile carries over.
		udic.regist(
				new BufferedReader(new InputStreamReader(new FileInputStream(userNounTxtPath), CHAR_SET)),
				jianaDcdDir);
		// FileOutputStream truncates the target, so any earlier user dcd at this path is replaced.
		udic.writeTo(new BufferedOutputStream(new FileOutputStream(userDcdFilePath)));		
	}
	
	/**
	 * 합성명사 사전을 만드는 것에만 집중
	 * 
	 * @param cnListTxtFilePath
	 * @param cnListTmpFilePath
	 * @param cndicDcdFilePath
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private void compileCompoundNounDicOnly(String cnListTxtFilePath, String cnListTmpFilePath, String cndicDcdFilePath) throws IOException, FileNotFoundException {
		// The home directory is what MakeCnlistEng needs to start its POS tagger.
		String jianaHome = CommonProperties.getProperty(DicResourceType.DIR_RSC_JIANA_HOME);

		// [1] 합성명사 리스트 txt 만들기
		MakeCnlistEng.makeCnList(jianaHome, cnListTxtFilePath, cnListTmpFilePath);
		
		// [2] 개수 세기
		int entryCnt = getEntryCount(cnListTmpFilePath);
		
		// [3] 합성명사 사전 인스턴스 생성 및 등록
		DQUniCnDicEng cnDic = new DQUniCnDicEng(entryCnt);
		// The dictionary was sized from the tmp file's line count, and makeCnList writes one entry
		// per line there with tab-separated fields, matching the separator given here.
		cnDic.regist(cnListTmpFilePath, "\t");

		// [4] dcd 파일로 쓰기
		cnDic.writeTo(new BufferedOutputStream(new FileOutputStream(cndicDcdFilePath)));			
	}
	
	/**
	 * Sort and merge multiple files
	 * - remove duplicated lines
	 * @throws IOException 
	 */
	private void mergeFiles(List<String> srcFilePaths, String destFile, String charSet) throws IOException {
		// A set keyed on trimmed, uppercased lines collapses duplicates regardless of case or
		// surrounding spaces; for example "apple " in one file and "Apple" in another become the
		// single line "APPLE".
		Set<String> lineSet = new HashSet<String>();
		// The destination is opened before any source is read, so it is truncated even when a
		// source fails to open.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(destFile), charSet));
		for (String srcFilePath : srcFilePaths) {
			logger.debug("loading '" + srcFilePath + "'");
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(srcFilePath), charSet));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Blank lines trim to an empty string, which is kept once and sorts first in the
				// output.
				lineSet.add(line.trim().toUpperCase());
			}
			reader.close();
		}
		List<String> lineList = new ArrayList<String>();
		lineList.addAll(lineSet);
		// Sorting by natural String order makes the written file independent of the set's
		// iteration order.
		Collections.sort(lineList);
		for (String line : lineList){
			writer.append(line);
			writer.newLine();
		}
		writer.flush();
		writer.close();
		
		lineSet.clear();
		lineList.clear();
	}
	
	/**
	 * 파일의 엔트리 갯수 리턴 
	 * 
	 * @param file
	 * @return the number of entries
	 */
	public static int getEntryCount(String file) {
		// Every line counts, blank and comment lines included, so the result is the file's line
		// count; any IOException, including a missing file, prints its trace and yields 0.
		int count = 0;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "utf8"));
			while (br.readLine() != null) {
				count++;
			}
			br.close();

			return count;
		} catch (IOException e) {
			e.printStackTrace();

			return 0;
		}
	}

	public void compileCoreDics() throws IOException {
		String txtDicDir = CommonProperties.getProperty(DicResourceType.DIR_RSC_JIANA_DIC_TXT);
		// 기준사전
		String lexDicTxtPath = txtDicDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_TXT_TAG);
		// Both core dcd outputs go under jianaDcdDir, where the tagger and the reloader read them.
		String lexDicDcdPath = jianaDcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_TAG);
		// 전이정보
		String trainDicTxtPath = txtDicDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_TXT_TRANSPROB);
		String transprobDicDcdPath = jianaDcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_ENGLISH_DCD_TRANSPROB);
		
		// The lexicon dictionary is sized to the line count of its text source, whose fields are
		// split on a space.
		int entryCnt = getEntryCount(lexDicTxtPath);
		LexiconDic dic = new LexiconDic(entryCnt);
		dic.regist(lexDicTxtPath, " ");
		// This first write is read back below, so the transition step sits between two writes of
		// the same file.
		dic.writeTo(new BufferedOutputStream
			(new FileOutputStream(lexDicDcdPath)));
		System.out.println("[Jiana]Lexicon Dictionary done.");
		
		Training training = new Training();
		// One pass over the tab-separated training text yields both the transition map used here
		// and the observation map used after.
		training.train(trainDicTxtPath, "\t");
		Map map = training.getTransitionProbMap();
		TransitionProbDic transProbDic = new TransitionProbDic();
		transProbDic.registDic(map);
		transProbDic.writeTo(new BufferedOutputStream
			(new FileOutputStream(transprobDicDcdPath)));
		System.out.println("[Jiana]Transition Dictionary done.");
		
		// The lexicon is read again from the file just written rather than reusing dic; it
		// receives observation probabilities and is compressed before it overwrites the same path,
		// and the cast expects readFrom to return a LexiconDic.
		map = training.getObservationProbMap();
		LexiconDic lexiconDic = (LexiconDic) Transmitable.readFrom(new BufferedInputStream
				(new FileInputStream(lexDicDcdPath)));
		lexiconDic.loadObsProb(map);
		lexiconDic.compress();
		lexiconDic.writeTo(new BufferedOutputStream
				(new FileOutputStream(lexDicDcdPath)));
		System.out.println("[Jiana]Observation loaded to Lexicon dic done.");
	}

	public static void main(String[] args) {
		DicCompilerEng compile = new DicCompilerEng();
		try {
			// Steps run in a fixed order, and the first IOException skips the remaining ones; the
			// error is printed, not rethrown.
			compile.compileCoreDics();
			compile.compileUserDic();
			compile.compileCompoundNounDic();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
