/*
 * Exercises DicCompilerEng on the prepared sample. main with no arguments writes the lexicon,
 * transition, user and compound dictionaries into the dcd directory. The WithOther methods add an
 * extra user list and compound list from the working directory. DQUniCnDicEng.regist is also
 * checked on comma-separated input.
 */
package com.seldatix.jiana.hdic.english.tool;

import static org.junit.Assert.*;

import com.seldatix.jiana.EnglishSample;
import com.seldatix.jiana.core.english.TagSet;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.english.DQUniCnDicEng;
import com.seldatix.jiana.hdic.english.DQUniUserDicEng;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.seldatix.jiana.EnglishSample.load;

public class DicCompilerEngTest {

	@BeforeClass
	public static void prepare() throws Exception {
		EnglishSample.prepare();
	}

	@Test
	public void mainWritesCoreUserAndCompoundDictionariesIntoTheDcdDirectory() throws Exception {
		// Deleting the four outputs first means the loads below read files that main wrote.
		for (String f : new String[] { "lexicon.dcd", "transprob.dcd", "udic.dcd", "cndic.dcd" })
			new File(EnglishSample.DCD, f).delete();
		DicCompilerEng.main(new String[0]);

		LexiconDic lex = (LexiconDic) load(EnglishSample.DCD + "/lexicon.dcd");
		int idx = lex.searchWord("DOGS".toCharArray());
		assertEquals(TagSet.NNS, lex.posTagData[lex.posPos[idx]]);
		// DOGS stores the one-letter cut code S rather than a full stem, which per LexiconDic's
		// rule cuts one letter to give DOG.
		assertEquals("S", new String(lex.stemData, lex.stemDataStarts[lex.posPos[idx]], lex.stemDataLengths[lex.posPos[idx]]));
		assertTrue(new File(EnglishSample.DCD, "transprob.dcd").isFile());
		DQUniCnDicEng cn = (DQUniCnDicEng) load(EnglishSample.DCD + "/cndic.dcd");
		int full = cn.searchWord("NEW YORK CITY");
		// NEW YORK CITY is a full entry with value 1 and its value text; NEW YORK is only a
		// prefix, with value 0 and no text.
		assertEquals(1, cn.valuePos[full].val);
		assertEquals("NEW YORK CITY", new String(cn.valuePos[full].cn));
		assertEquals(0, cn.valuePos[cn.searchWord("NEW YORK")].val);
		assertNull(cn.valuePos[cn.searchWord("NEW YORK")].cn);
		assertTrue(load(EnglishSample.DCD + "/udic.dcd") instanceof DQUniUserDicEng);
	}

	@Test
	public void withOtherAddsTheOtherFileOnce() throws Exception {
		Files.write(Paths.get("other-user.txt"), "kimchi\n".getBytes("UTF-8"));
		Files.write(Paths.get("other-cnlist.txt"), "hot dogs\tHOT DOG\n".getBytes("UTF-8"));
		DicCompilerEng compiler = new DicCompilerEng();
		compiler.compileUserDicWithOther("other-user.txt");
		compiler.compileCompoundNounDicWithOther("other-cnlist.txt");

		// A fresh lexicon holds nothing, so any word found below came from merging the user
		// dictionary.
		LexiconDic lex = new LexiconDic(4);
		((DQUniUserDicEng) load(EnglishSample.DCD + "/udic.dcd")).mergeToLexicon(lex);
		assertNotEquals(-1, lex.searchWord("KIMCHI".toCharArray()));
		// JIANA is not in the other file, so it has to come from the base user list compiled along
		// with it.
		assertNotEquals(-1, lex.searchWord("JIANA".toCharArray()));
		DQUniCnDicEng cn = (DQUniCnDicEng) load(EnglishSample.DCD + "/cndic.dcd");
		assertEquals("HOT DOG", new String(cn.valuePos[cn.searchWord("HOT DOG")].cn));
		// ICE CREAM is not in the other compound file, so finding it shows the base list is still
		// present.
		assertNotEquals(-1, cn.searchWord("ICE CREAM"));
	}

	@Test
	public void aCompoundLineWithAnEmptyValueIsSkipped() throws Exception {
		// NEW YORK has an empty value after the comma and is expected to be skipped, not stored
		// even as a prefix.
		Files.write(Paths.get("cn-comma.txt"), "NEW YORK,\nICE CREAM,1,ICE CREAM\n".getBytes("UTF-8"));
		DQUniCnDicEng cn = new DQUniCnDicEng(4);
		assertTrue(cn.regist("cn-comma.txt", ","));
		assertEquals(-1, cn.searchWord("NEW YORK"));
		assertEquals("ICE CREAM", new String(cn.valuePos[cn.searchWord("ICE CREAM")].cn));
	}
}
