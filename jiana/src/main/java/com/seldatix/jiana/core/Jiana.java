/*
 * Runs morphological analysis through a pluggable analyzer. An init method first picks an
 * AnalyzerSetting and sets jianaFlag. It then loads the old-style properties, registers the
 * compound noun dictionary when CN_FLAG is set, and fills the dictionary and KimmoManager pools.
 * Last, it builds a JianaAnalyzer through JianaAnalyzerFactory and calls its initCore. The analyze
 * overloads all wrap the text in a JianaInput and hand it to analyzeImpl, and finalize calls
 * fineCore. So one of init, init2 or initialize must run before any analyze call.
 */
package com.seldatix.jiana.core;

import static com.seldatix.jiana.core.JianaConst.*;

import com.seldatix.dqdic.dic.DQDictionary;
import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.dic.DicUser;
import com.seldatix.jiana.JianaProperties;
import com.seldatix.jiana.core.JianaConst.AdditionalTag;
import com.seldatix.jiana.core.code.kimmo.korean.KimmoManager;
import com.seldatix.jiana.core.factory.JianaAnalyzerFactory;
import com.seldatix.jiana.core.result.Additional;
import com.seldatix.jiana.core.result.Morph;
import com.seldatix.jiana.core.result.ParsedResult;
import com.seldatix.jiana.core.result.adder.ResultAdder;
import com.seldatix.jiana.core.result.format.ResultFormatter;
import com.seldatix.jiana.core.util.DcdDicPoolManager;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotationLookup.KeyLookup;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotations.SymbolMapAnnotation;
import com.seldatix.jiana.morph.CNInfo;
import com.seldatix.jiana.morph.JianaPropertiesOld;
import com.seldatix.jiana.protocol.Protocol;
import com.seldatix.jiana.result.JianaResult;
import com.seldatix.jiana.setting.AnalyzerSettingManager;
import com.seldatix.jiana.setting.analyzer.AnalyzerSetting;
import com.seldatix.jiana.setting.analyzer.DictionarySetting;
import com.seldatix.jiana.util.PoolManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;

public class Jiana extends DicUser {
	/**
	 * Read by initPool and passed to the factory, so every init path assigns it before either of
	 * them runs.
	 */
	private AnalyzerSetting setting;
	
	/**
	 * Assigned only by init2. registDics and reloadDics resolve dictionary paths from it.
	 */
	String dataDir;
	 
	//jiana 형태소분석 function flag. protocol LSB(1-byte) 참조
	public int jianaFlag;
	
	protected JianaPropertiesOld prop;
	protected JianaResult result;
	
	/**
	 * Stays null until an init method runs. analyze and finalize both dereference it.
	 */
	JianaAnalyzer<? extends JianaDicUser, ? extends ResultAdder<? extends ParsedResult>, ? extends ResultFormatter> analyzer;
	
	/**
	 * Loaded only when jianaFlag has CN_FLAG set. addCompoundNoun looks words up in it.
	 */
	protected DQUniCnDic cndic;
	
	//CN_FLAG 가 설정된 경우 복합명사 사전 등록
	private void registDefaultDics(String dataDir) {
		if((jianaFlag&CN_FLAG)!=0) { 
			// Besides fetching the dictionary, the path is recorded in DicRepo against this
			// instance.
			String filePath = dataDir +File.separatorChar+ KeyLookup.UNI_CN_FULL_DIC_KEY.dicRelFilePath;
			this.cndic = (DQUniCnDic) DicRepo.getDic(filePath);
			DicRepo.recordDic(filePath, this);
		}
		// This branch only builds a path and loads nothing.
		if((jianaFlag&BIGPRE_FLAG)!=0) {	
			//do nothing
			String filePath = dataDir +File.separatorChar+ KeyLookup.UNI_BIGPRE_FULL_DIC_KEY.dicRelFilePath;
		}
	}
	
	private void reloadDefaultDics(String dataDir) {
		if((jianaFlag&CN_FLAG)!=0) { 
			// Refetches the dictionary from DicRepo without recording this instance again.
			String filePath = dataDir +"/"+ KeyLookup.UNI_CN_FULL_DIC_KEY.dicRelFilePath;
			this.cndic = (DQUniCnDic) DicRepo.getDic(filePath);
		}
	}
	
	public Jiana(){
		
	}
	
	/**
	 * The init methods later look up their AnalyzerSetting by id in the settings loaded here.
	 */
	public Jiana(String anlzSettingFilePath){
		AnalyzerSettingManager.init(anlzSettingFilePath);
	}
	
	public void init2(String dcdDir){
		init2(dcdDir, DEFAULT_JIANA_FLAG); 		
	}
	
	public void init2(String dcdDir, int jianaInitFlag){
		// jianaFlag must be set before registDefaultDics, which reads it, and setting before
		// initPool and the factory.
		this.jianaFlag = jianaInitFlag;
		// The setting id is always the default "KoreanTabular", whatever flag is passed.
		this.setting = AnalyzerSettingManager.getAnalyzer(DEFAULT_ANALYZER_SETTING_ID);
				
		this.dataDir = dcdDir;
		
		System.out.println("[JIANA] Initialize Jiana");
		prop = new JianaPropertiesOld(dcdDir);
		JianaProperties.reload();
		
		registDefaultDics(dcdDir);
		initPool();
		analyzer = JianaAnalyzerFactory.createJianaAnalyzer(jianaInitFlag, this.setting);
		analyzer.initCore();
	}
	
	public void initialize(String jianaHome){
		initialize(jianaHome, DEFAULT_ANALYZER_SETTING_ID);
	}	
	
	/**
	 * The dictionary directory comes from the chosen setting, not from jianaHome. jianaHome is
	 * joined to the log4j path with no separator, so it needs a trailing one. jianaFlag is not
	 * assigned here, so registDefaultDics reads its current value; on a fresh instance that is
	 * zero, and the compound noun dictionary is skipped.
	 */
	public void initialize(String jianaHome, String anlyzID){
		PropertyConfigurator.configure(jianaHome+"resources/jiana/log4j.properties");
		
		setting = AnalyzerSettingManager.getAnalyzer(anlyzID);
		
		String dcdDir = setting.getDictionaryDirectory().getDcdDir();
		
		System.out.println("[JIANA] Initialize Jiana");
		prop = new JianaPropertiesOld(dcdDir);
		JianaProperties.reload();
		
		registDefaultDics(dcdDir);
		initPool();
		analyzer = JianaAnalyzerFactory.createJianaAnalyzer(setting);
		analyzer.initCore();
	}
	
	/**
	 * Runs three passes. Each pass adds a new KimmoManager and, for every non-SymbolMap KeyLookup
	 * whose dicName equals a configured DictionarySetting, loads that dictionary and puts it into
	 * DcdDicPoolManager. For example, two matching dictionaries give 3 KimmoManager puts and 6
	 * dictionary puts.
	 */
	private void initPool(){
		List<DictionarySetting> dicSettingList = setting.getDictionarySettingList().getDictionarySetting();
		String dcdDirDefault = setting.getDictionaryDirectory().getDcdDir(); 
		
		int maxNum = 3;
		for(int i = 0; i< maxNum; i++){
			PoolManager.put(KimmoManager.class, new KimmoManager());
			
			for(KeyLookup k : KeyLookup.values()){
				if(k.dicKey != SymbolMapAnnotation.class){
					for(DictionarySetting dicSetting : dicSettingList){					
						String dcdDir = dicSetting.getDcdDir();
						// A null or empty per-dictionary directory falls back to the setting's
						// default directory.
						dcdDir =  ((dcdDir != null) && !dcdDir.isEmpty()) ? dcdDir : dcdDirDefault;
						
						if(k.dicName.equals(dicSetting.getDicName())){
							DQDictionary dqdic = loadDic(dcdDir, k.dicRelFilePath);
							DcdDicPoolManager.put(new DcdDicAnnotation(dcdDir, k), dqdic);
						}
					}
				}
			}
		}
	}
	
	private static DQDictionary loadDic(String dcdDir, String dicRelativeFilePath){
		return (DQDictionary) DicRepo.getDic(dcdDir  + File.separator + dicRelativeFilePath);
	}
	
	/**
	 * The function byte is CN_FLAG | BIGPRE_FLAG | DETAIL_FLAG = 0x01 | 0x02 | 0x04 = 0x07.
	 */
	private static final int DEFAULT_JIANA_FLAG = 
			Protocol.getProtocol(Protocol.Command.CREATE_ANALYZER, Protocol.Command.AnalyzerSelectOption.DEFAULT, (byte)(CN_FLAG | BIGPRE_FLAG | DETAIL_FLAG));
	
	public void init(String jianaHome) {
		init(jianaHome, DEFAULT_JIANA_FLAG);
	}

	public void init(String jianaHome, int JIANA_FUNC_FLAG) {
		// The dictionary directory is always jianaHome followed by "/data".
		init2(jianaHome+"/data", JIANA_FUNC_FLAG);
	}
	
	public void setJianaProp(JianaPropertiesOld prop){
		this.prop = prop;
	}
	
	/**
	 * The input keeps JianaInput's default protocol.
	 */
	public JianaResult analyze(char[] line){
		JianaInput input = new JianaInput(line);		
		
		return analyze(input);
	}
	
	public JianaResult analyze(char[] line, int protocol){
		JianaInput input = new JianaInput(line);
		input.protocol = protocol;
		
		return analyze(input);
	}
	
	public JianaResult analyze(JianaInput input){
		return analyzer.analyzeImpl(input);
	}
	
	/**
	 * For each morph whose text gets a non-negative getCNMatch, widens a window from that morph
	 * forward, adding each morph's to value to the running end. It looks up each window in cndic
	 * and keeps the first hit with val 1 whose end index is not yet claimed. For example, with
	 * from 0 and to values 2 and 3, the windows tried are [0,2) and then [0,5).
	 */
	private void addCompoundNoun() {
		Morph morphRes = result.getMorph();
		
		int wordCnt = morphRes.getCount();
		if(wordCnt < 1) {
			return;
		}
		
		boolean[] endCheck = new boolean[wordCnt];
		for(int i=0, checkLen=endCheck.length; i<checkLen; i++) {
			endCheck[i] = false;
		}
		
		char[] cnCandiKeyword = null;
		char[] full = morphRes.getData(0);

		int from = 0;
		
		int mStart = -1;
		int mEnd = -1;
		int beforeTo = -1;
		for(int i=0 ;i<wordCnt;i++) {
			cnCandiKeyword = morphRes.getData(i);
			if(cndic.getCNMatch(cnCandiKeyword)>=0) {
				mStart = i;
				mEnd = -1;
				from = morphRes.from[mStart];
				
				beforeTo = from;
				CNInfo cnInfo = null;
				for(int end=mStart; end<wordCnt; end++) {
					int to = beforeTo + morphRes.to[end];
					beforeTo = to;
					
					// only words shorter than 64 are looked up in the compound noun dictionary
					if(morphRes.to[end] < 64) {
						char[] fullWord = new char[to - from];
						System.arraycopy(full, from, fullWord, 0, fullWord.length);
						try {
							cnInfo = cndic.get(fullWord, 0, fullWord.length);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// endCheck lets each end index yield at most one compound noun. The break
						// keeps only the shortest window that matches from this start.
						if(cnInfo != null && cnInfo.val==1 && !endCheck[end]) {
							Additional additional = result.getAdditional();
							additional.addAdditional(cnInfo.cn, mStart, mEnd, from, to - from, AdditionalTag.COMP_NOUN);
							mEnd = end;
							endCheck[mEnd] = true;
							break;
						}
					}
				}
			}
		}
	}
	
	protected void registDics(){
		registDefaultDics(this.dataDir);
	}
	
	protected void reloadDics(){
		reloadDefaultDics(this.dataDir);
	}
	
	/**
	 * Needs analyzer to be set, so it depends on an init method having run.
	 */
	@Override
	public void finalize() {
		System.out.println("[JIANA] Finalize Jiana");
		analyzer.fineCore();
	}

}
