/*
 * Assigns part-of-speech tags to the words of a regularized line using a lexicon and a
 * transition-probability dictionary. init must run before parsing, since it fetches both
 * dictionaries from DcdDicPoolManager by the directory and key found in dcdInfo. parsing splits
 * the line into tokens, breaks each token into word pieces with SeparationOfWord and adds them as
 * nodes to one WordNodeSet. It then runs sequence detection once over all nodes and attaches the
 * token spans as an Eoj.
 */
package com.seldatix.jiana.core.english;

import com.seldatix.ejiana.util.WordTokenizer;
import com.seldatix.jiana.core.DcdDicAnnotation;
import com.seldatix.jiana.core.JianaDicUser;
import com.seldatix.jiana.core.JianaInput;
import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.util.DcdDicPoolManager;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.TransitionProbDic;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotation;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotationLookup;
import com.seldatix.jiana.hdic.annotate.DictionaryAnnotations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class EnglishHMMPosTagger extends JianaDicUser{
	private static final Logger _logger = Logger.getLogger(EnglishHMMPosTagger.class);
	
	private TransitionProbDic transProbDic;
	private LexiconDic lexiconDic;
	
	public EnglishHMMPosTagger(Map<DictionaryAnnotationLookup.KeyLookup, String> dcdInfo) {
		super(dcdInfo);
	}
	
	/**
	 * Lists the three dictionary annotation types this tagger depends on: symbol map, lexicon and
	 * transition probabilities.
	 */
	private static List<Class<? extends DictionaryAnnotation<?>>> getDefaultDics(){
		List<Class<? extends DictionaryAnnotation<?>>> dicList = new ArrayList<Class<? extends DictionaryAnnotation<?>>>();
		dicList.add(DictionaryAnnotations.SymbolMapAnnotation.class);
		dicList.add(DictionaryAnnotations.LexiconDicAnnotation.class);
		dicList.add(DictionaryAnnotations.TransitionProbDicAnnotation.class);
		
		return dicList;
	}

	protected void init(){
		registerDics();
		
		String transProbDcdDir = dcdInfo.get(DictionaryAnnotationLookup.KeyLookup.TRANSITION_PROB_DIC_KEY);
		DcdDicAnnotation transProbDcdAnno = new DcdDicAnnotation(transProbDcdDir, DictionaryAnnotationLookup.KeyLookup.TRANSITION_PROB_DIC_KEY);
		transProbDic = (TransitionProbDic)DcdDicPoolManager.get(transProbDcdAnno);
		
		String lexiconDcdDir = dcdInfo.get(DictionaryAnnotationLookup.KeyLookup.LEXICON_DIC_KEY);
		DcdDicAnnotation lexiconDcdAnno = new DcdDicAnnotation(lexiconDcdDir, DictionaryAnnotationLookup.KeyLookup.LEXICON_DIC_KEY);
		lexiconDic = (LexiconDic)DcdDicPoolManager.get(lexiconDcdAnno);
	}
	
	protected WordNodeSet parsing(JianaInput input){
		return processPOSTagging(input);
	}
	
	private WordNodeSet processPOSTagging(JianaInput input) {
		
		char[] inputRegular = input.getCurLineRegular();
		WordTokenizer wt = new WordTokenizer(inputRegular, inputRegular.length);		
		WordNodeSet wns = new WordNodeSet();
		wns.setDics(lexiconDic, transProbDic);
		wns.clear();
		
		Eoj eoj = new Eoj(inputRegular);
		while(true){
			// A new instance per token, because its boundary count and array only grow across
			// findSeparations calls.
			SeparationOfWord sep = new SeparationOfWord(lexiconDic);
			
			int[] startNLen = wt.getNextWord();
			// getNextWord returns null once no token remains, ending the loop; otherwise it gives
			// the token's start and length in inputRegular.
			if( startNLen == null ) break;
			int start = startNLen[0], length = startNLen[1];
			eoj.addEoj(start, start+length);
			
			sep.findSeparations(inputRegular, start, length);
			wns.buildWordNodes(sep, inputRegular);
		}
		
		// Runs only after every token's nodes are in place, so the detection works over the whole
		// line rather than one token.
		wns.doSequenceDetection();
		
		wns.setEoj(eoj);
		
		return wns;
	}
	
	LexiconDic getLexiconDic() {
		return lexiconDic;
	}
}
