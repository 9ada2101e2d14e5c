/*
 * Runs the English tagger on sample sentences after EnglishSample.prepare has built the
 * dictionaries, then checks each term's tag and stem.
 */
package com.seldatix.ejiana.core;

import static org.junit.Assert.*;

import com.seldatix.jiana.EnglishSample;
import com.seldatix.jiana.core.english.TagSet;

import org.junit.Test;

public class PosTaggerTest {

	@Test
	public void tagsTheSampleSentence() throws Exception {
		EnglishSample.prepare();
		PosTagger tagger = new PosTagger();
		// The base directory "." is the one prepare populated.
		tagger.init(".", 0);
		EJianaBuffer ejb = new EJianaBuffer();
		ejb.init("The dogs walked in London yesterday.".toCharArray());
		tagger.analyze(ejb);

		StringBuilder sb = new StringBuilder();
		// Formats each term as surface/tag/stem, reading spans of ejb.input and ejb.stem through
		// the start and length arrays.
		for (int i = 0; i < ejb.nTerm; i++) {
			sb.append(new String(ejb.input, ejb.termStart[i], ejb.termLength[i])).append('/')
					.append(TagSet.tagStrings[ejb.termTag[i]]).append('/')
					.append(new String(ejb.stem, ejb.stemStart[i], ejb.stemLength[i])).append(' ');
		}
		// 모르는 단어 London 은 대문자가 있어 NNP, 원형은 "=" 이다.
		assertEquals("The/DT/= dogs/NNS/DOG walked/VBD/WALK in/IN/= London/NNP/= yesterday/NN/= ././= ", sb.toString());
	}

	@Test
	public void anUnknownWordKeepsTheBestTagOfTheWordBefore() throws Exception {
		EnglishSample.prepare();
		PosTagger tagger = new PosTagger();
		tagger.init(".", 0);
		EJianaBuffer ejb = new EJianaBuffer();
		ejb.init("They stop Kim.".toCharArray());
		tagger.analyze(ejb);
		// 모르는 단어 Kim 앞의 stop 은 첫 후보 NN 이 아니라 PRP 뒤의 VBP 이다.
		assertEquals(TagSet.VBP, ejb.termTag[1]);
	}
}
