/*
 * Base for analyzers built from an AnalyzerSetting. The constructor turns the configured
 * dictionary names into a KeyLookup-to-directory map. Subclasses supply initCore, analyzeImpl and
 * fineCore, which Jiana calls at init, per analysis and at finalize.
 */
package com.seldatix.jiana.core;

import com.seldatix.jiana.core.result.adder.ResultAdder;
import com.seldatix.jiana.core.result.format.ResultFormatter;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotationLookup.KeyLookup;
import com.seldatix.jiana.result.JianaResult;
import com.seldatix.jiana.setting.analyzer.AnalyzerSetting;
import com.seldatix.jiana.setting.analyzer.DictionarySetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JianaAnalyzer<T extends JianaDicUser, E extends ResultAdder<?>, V extends ResultFormatter> {
	protected AnalyzerSetting setting;
	protected List<String> dcdDirs;
	protected Map<KeyLookup, String> dcdInfo;
	
	public JianaAnalyzer(AnalyzerSetting setting){
		this.setting = setting;
		
		this.dcdDirs = new ArrayList<String>();
		this.dcdInfo = new HashMap<KeyLookup, String>();
		
		KeyLookup[] annotationList = KeyLookup.values();
		String dcdDirDefault = setting.getDictionaryDirectory().getDcdDir();
		List<DictionarySetting> dicSettingList = setting.getDictionarySettingList().getDictionarySetting();
		
		// Each setting binds to the first KeyLookup with the same dicName; names matching no
		// KeyLookup are skipped.
		for(DictionarySetting dicSetting : dicSettingList){
			String dicName = dicSetting.getDicName();
			String dcdDir = dicSetting.getDcdDir();
			
			for(KeyLookup annotation : annotationList){
				if(annotation.dicName.equals(dicName)){
					// With no directory of its own, the default is added to dcdDirs here and again
					// below, so dcdDirs can list it twice. When two settings match the same
					// KeyLookup, the later one's directory wins in dcdInfo.
					if(dcdDir == null || dcdDir.isEmpty()){
						this.dcdDirs.add(dcdDirDefault);
						dcdDir = dcdDirDefault;
					}
					
					this.dcdDirs.add(dcdDir);
					this.dcdInfo.put(annotation, dcdDir);
					
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the internal map itself, so changes made by a caller reach this analyzer.
	 */
	public Map<KeyLookup, String> getDcdInfo(){
		return this.dcdInfo;
	}
	
	public abstract void initCore();

	public abstract JianaResult analyzeImpl(JianaInput jianaInput);
	
	public abstract void fineCore();

}
