/*
 * Deletes the five compiled dictionaries, reruns EnglishDicCompiler with the lowercase "all"
 * argument, then loads each output and checks lookups against counts in the sample corpus.
 */
package com.seldatix.jiana.hdic.english;

import static org.junit.Assert.*;

import com.seldatix.jiana.EnglishSample;
import com.seldatix.jiana.core.english.TagSet;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.TransitionProbDic;

import java.io.File;

import org.junit.Test;

import static com.seldatix.jiana.EnglishSample.load;

public class EnglishDicCompilerTest {

	@Test
	public void allWritesDictionariesThatLoadAndAnswer() throws Exception {
		EnglishSample.prepare();
		// Deleting first makes the assertions depend on files written by this run, not on those
		// left by prepare.
		for (String f : new String[] { "SymbolMap.dcd", "lexicon.dcd", "transprob.dcd", "udic.dcd", "cndic.dcd" })
			new File(EnglishSample.DCD, f).delete();
		EnglishDicCompiler.main(new String[] { ".", "all" });

		assertEquals(131072, new File(EnglishSample.DCD, "SymbolMap.dcd").length());
		LexiconDic lex = (LexiconDic) load(EnglishSample.DCD + "/lexicon.dcd");
		int idx = lex.searchWord("WALKED".toCharArray());
		// WALKED has exactly two candidate tags: VBD first, then VBN.
		assertEquals(2, lex.posCounts[idx]);
		assertEquals(TagSet.VBD, lex.posTagData[lex.posPos[idx]]);
		assertEquals(TagSet.VBN, lex.posTagData[lex.posPos[idx] + 1]);
		// 말뭉치의 VBD 6개 중 4개가 WALKED 이고, WALKED 는 VBN 으로 나오지 않는다.
		assertEquals(Math.log(4.0 / 6), lex.searchObsProb("WALKED".toCharArray(), TagSet.VBD), 1e-9);
		assertEquals(LexiconDic.MIN_OBS_PROB, lex.searchObsProb("WALKED".toCharArray(), TagSet.VBN), 1e-9);
		// 12 문장 중 6 문장이 DT 로 시작한다.
		TransitionProbDic trans = (TransitionProbDic) load(EnglishSample.DCD + "/transprob.dcd");
		assertEquals(Math.log(0.5), trans.search(TagSet.BOS, TagSet.DT), 1e-9);
		assertEquals(TransitionProbDic.MIN_TRANS_PROB, trans.search(TagSet.DT, TagSet.VBD), 1e-9);

		assertTrue(load(EnglishSample.DCD + "/udic.dcd") instanceof DQUniUserDicEng);
		DQUniCnDic cn = (DQUniCnDic) load(EnglishSample.DCD + "/cndic.dcd");
		// Full compound entries hold 1 and prefix-only entries hold 0.
		assertEquals(1, cn.vals[cn.searchWord("BUS STOP")]);
		assertEquals(0, cn.vals[cn.searchWord("BUS")]);
	}
}
