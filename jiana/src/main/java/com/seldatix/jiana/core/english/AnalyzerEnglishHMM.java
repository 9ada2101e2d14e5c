/*
 * Tags one input line at a time by chaining a symbol map, an HMM tagger and a result adder.
 * initCore must run first, since it loads the symbol map and builds the tagger and adder that
 * analyzeImpl relies on. Each analyzeImpl call rewrites the line, opens a fresh result, tags it,
 * fills the result and formats it.
 */
package com.seldatix.jiana.core.english;

import com.seldatix.jiana.core.JianaAnalyzer;
import com.seldatix.jiana.core.JianaInput;
import com.seldatix.jiana.core.result.format.ResultFormatterFactory;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotationLookup;
import com.seldatix.jiana.result.JianaResult;
import com.seldatix.jiana.setting.analyzer.AnalyzerSetting;
import com.seldatix.jiana.util.SymbolMap;

import java.io.File;

public class AnalyzerEnglishHMM extends JianaAnalyzer<EnglishHMMPosTagger, EnglishHMMResultAdder, EnglishHMMResultFormatter> {  
	EnglishHMMPosTagger core;
	EnglishHMMResultAdder resultAdder;
	EnglishHMMResultFormatter resultForm;
	
	public AnalyzerEnglishHMM(AnalyzerSetting setting){
		super(setting);
	}
	
	@Override
	public void initCore() {
		String symbolMapDcdDir = dcdInfo.get(DictionaryAnnotationLookup.KeyLookup.SYMBOLMAP_KEY);
		SymbolMap.load(symbolMapDcdDir + File.separator + DictionaryAnnotationLookup.KeyLookup.SYMBOLMAP_KEY.dicRelFilePath);
		
		core = new EnglishHMMPosTagger(dcdInfo);
		core.init();
		
		resultAdder = new EnglishHMMResultAdder();
	}
	
	@Override
	public JianaResult analyzeImpl(JianaInput input) {
		// This runs first because readyToAdd builds the result's Word from getCurLineRegular, and
		// the tagger reads that same array.
		input.setCurLineRegular( SymbolMap.getDelegateCode(input.getCurLine()) );
		JianaResult result = resultAdder.readyToAdd(input);
		
		WordNodeSet wns = core.parsing(input);
		
		// Must precede addResult, which reads tags and stems of dictionary words from this
		// lexicon.
		resultAdder.setLexiconDic(core.getLexiconDic());
		resultAdder.addResult(input, wns);
		
		resultForm = (EnglishHMMResultFormatter) ResultFormatterFactory.createResultFormatter(setting);
		resultForm.buildResult(result);
		
		return result;
	}

	@Override
	public void fineCore() {
		core.finalize();
	}

}
