package com.seldatix.ejiana.core;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.jiana.core.JianaInput;
import com.seldatix.jiana.core.english.EJianaProps;
import com.seldatix.jiana.core.english.EnglishHMMResultAdder;
import com.seldatix.jiana.core.english.SeparationOfWord;
import com.seldatix.jiana.core.english.WordNodeSet;
import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.PosTag;
import com.seldatix.jiana.core.result.Stem;
import com.seldatix.jiana.core.result.Word;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.TransitionProbDic;
import com.seldatix.jiana.morph.SymbolMap;
import com.seldatix.jiana.result.JianaResult;

/**
 * 영어 HMM 품사 태거.
 */
public class PosTagger {
	private LexiconDic lexiconDic;
	private TransitionProbDic transProbDic;
	private final EnglishHMMResultAdder resultAdder = new EnglishHMMResultAdder();

	/**
	 * home 아래 EJianaProps 의 dcd 디렉토리에서 심볼맵, 어휘 사전, 전이 확률 사전을 읽는다.
	 * 사전은 DicRepo 로 읽으므로 같은 경로를 쓰는 사용자와 공유된다. flag 를 읽는 옵션은 없다.
	 */
	public void init(String home, int flag) {
		EJianaProps prop = new EJianaProps(home);
		SymbolMap.load(prop.SYMBOL_MAP);
		lexiconDic = (LexiconDic) DicRepo.getDic(prop.LEXICON_DIC);
		transProbDic = (TransitionProbDic) DicRepo.getDic(prop.TRANSITION_DIC);
		resultAdder.setLexiconDic(lexiconDic);
	}

	/**
	 * ejb.input 한 줄을 태깅해 형태소, 태그, 원형을 채운다. 입력은 바꾸지 않는다.
	 * 공백만 있는 줄은 WordNodeSet 이 받지 못한다.
	 */
	public void analyze(EJianaBuffer ejb) {
		JianaInput input = new JianaInput(ejb.input);
		input.setCurLineRegular(SymbolMap.getDelegateCode(ejb.input.clone()));
		JianaResult result = resultAdder.readyToAdd(input);
		resultAdder.addResult(input, processPOSTagging(input));

		Word word = result.getWord();
		PosTag tag = result.getTag();
		Stem stem = result.getStem();
		int n = word.getCount();
		ejb.nTerm = n;
		ejb.termStart = new int[n];
		ejb.termLength = new int[n];
		ejb.termTag = new byte[n];
		ejb.stem = stem.getData();
		ejb.stemStart = new int[n];
		ejb.stemLength = new int[n];
		for (int i = 0; i < n; i++) {
			ejb.termStart[i] = word.getFrom(i);
			ejb.termLength[i] = word.getTo(i) - word.getFrom(i);
			ejb.termTag[i] = (byte) tag.getTag(i);
			ejb.stemStart[i] = stem.from[i];
			ejb.stemLength[i] = stem.to[i] - stem.from[i];
		}
	}

	/**
	 * EnglishHMMPosTagger.processPOSTagging 과 같다. 어절은 JianaInput.setNextEoj 로 나눈다.
	 */
	private WordNodeSet processPOSTagging(JianaInput input) {
		char[] inputRegular = input.getCurLineRegular();
		WordNodeSet wns = new WordNodeSet();
		wns.setDics(lexiconDic, transProbDic);
		wns.clear();

		Eoj eoj = new Eoj(inputRegular);
		while (input.setNextEoj()) {
			SeparationOfWord sep = new SeparationOfWord(lexiconDic);
			int start = input.getCurEojStart(), length = input.getCurEojLen();
			eoj.addEoj(start, start + length);

			sep.findSeparations(inputRegular, start, length);
			wns.buildWordNodes(sep, inputRegular);
		}

		wns.doSequenceDetection();

		wns.setEoj(eoj);

		return wns;
	}
}
