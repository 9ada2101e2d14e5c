/*
 * Checks that DicReloaderEng.reloadJianaDic updates dictionaries held in DicRepo after
 * PosTagger.init has loaded them. User words are merged into the same lexicon object, while the
 * compound dictionary is replaced by a new object.
 */
package com.seldatix.jiana.hdic.english.tool;

import static org.junit.Assert.*;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.ejiana.core.PosTagger;
import com.seldatix.jiana.EnglishSample;
import com.seldatix.jiana.core.english.TagSet;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.english.EnglishDicCompiler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class DicReloaderEngTest {

	@Test
	public void reloadMakesUserWordsKnownToTheLoadedLexicon() throws Exception {
		EnglishSample.prepare();
		new PosTagger().init(".", 0);
		String dcd = "." + File.separator + "resources/jiana/dic/english/dcd";
		LexiconDic lex = (LexiconDic) DicRepo.getDic(dcd + File.separator + "lexicon.dcd");
		Object cn = DicRepo.getDic(dcd + File.separator + "cndic.dcd");
		// SELDATIX must be unknown before the reload, so the merge is what adds it.
		assertEquals(-1, lex.searchWord("SELDATIX".toCharArray()));

		DicReloaderEng.reloadJianaDic(dcd);

		int idx = lex.searchWord("SELDATIX".toCharArray());
		assertEquals(TagSet.NNP, lex.posTagData[lex.posPos[idx]]);
		assertEquals(-5.0, lex.searchObsProb("SELDATIX".toCharArray(), TagSet.NNP), 0);
		assertNotSame(cn, DicRepo.getDic(dcd + File.separator + "cndic.dcd"));

		// 다시 컴파일한 사용자 사전은 리로드 한 번에 병합된다
		Files.write(Paths.get(EnglishSample.TXT, "user.txt"), "JIANA\nSELDATIX\nE-MAIL\n".getBytes(StandardCharsets.UTF_8));
		EnglishDicCompiler.main(new String[] { ".", "USER" });
		DicReloaderEng.reloadJianaDic(dcd);
		assertTrue(lex.searchWord("E-MAIL".toCharArray()) != -1);
	}
}
