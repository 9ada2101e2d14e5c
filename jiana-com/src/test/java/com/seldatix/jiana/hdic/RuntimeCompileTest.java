/*
 * Compiles user and compound-noun dictionaries while analyzers built on a JIANA_HOME are already
 * running, then checks that running Jiana and JianaCotton instances see the change. Each test
 * works on its own copy of the sample data from SampleData.copy, since the compile steps rewrite
 * files under data. The helpers build a Jiana or JianaCotton on a home, run JianaCotton over a
 * CottonBuffer, and cut a term out of the buffer's input by its start and length. Some compile
 * calls reach the analyzers directly, while compileDic only writes the file and needs a reload
 * call afterwards.
 */
package com.seldatix.jiana.hdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.jiana.SampleData;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.Result;

import java.io.StringReader;

import org.junit.Test;

/**
 * 분석기가 도는 중에 사용자/복합명사 사전을 컴파일하고 리로드한다. 사전 파일을 고쳐 쓰므로 테스트마다
 * target 아래 자기 data 복사본을 쓴다.
 */
public class RuntimeCompileTest {

	static Jiana jiana(String home) {
		Jiana j = new Jiana();
		j.init(home);
		return j;
	}

	static JianaCotton cotton(String home) {
		JianaCotton jc = new JianaCotton();
		jc.init(home);
		return jc;
	}

	static CottonBuffer analyze(JianaCotton jc, String line) {
		CottonBuffer cb = new CottonBuffer();
		cb.init(line.toCharArray());
		jc.analyze(cb);
		return cb;
	}

	/**
	 * A term is a slice of the input array given by termStart and termLength.
	 */
	static String term(CottonBuffer cb, int i) {
		return new String(cb.input, cb.termStart[i], cb.termLength[i]);
	}

	@Test
	public void userNounReachesRunningAnalyzers() throws Exception {
		// a JIANA_HOME with a trailing "/", as in "./"
		String home = SampleData.copy("rt-user") + "/";
		Jiana j = jiana(home);
		JianaCotton jc = cotton(home);
		// Before the compile, the first morpheme is the whole eojeol.
		assertEquals("108번뇌를", j.analyze("108번뇌를").getMorphString(0));

		// test.UdicCoreTestNew
		DQUniUserDic.compile(new StringReader("108번뇌"), new StringReader("가미산업"), JianaProperties.udic, home);
		assertEquals("108번뇌", j.analyze("108번뇌를").getMorphString(0));
		assertEquals("108번뇌", term(analyze(jc, "108번뇌를"), 0));
	}

	@Test
	public void compoundNounReachesRunningAnalyzers() throws Exception {
		String home = SampleData.copy("rt-cn");
		Jiana j = jiana(home);
		JianaCotton jc = cotton(home);
		assertEquals(0, j.analyze("연구사전을").getAddCnt());
		// An eojSrcs value of 0 is the state before the compile, compared with the nonzero value
		// later.
		assertEquals(0, j.analyze("일본의").eojSrcs[0]);

		// FullTest cndic; 일본 leaves the system dic, so the big pre-analysis dic drops 일본의
		DQUniCnDic.compile2(new StringReader("연구사전\n일본"), j.prop.fcndic_file, j.prop.lcndic_file, j.prop.dataDir,
				true, true);
		Result r = j.analyze("연구사전을");
		assertEquals(1, r.getAddCnt());
		assertEquals("연구사전", r.getAddString(0));
		assertEquals(2, r.getAddTag(0));
		CottonBuffer cb = analyze(jc, "연구사전을");
		// The additional compound 연구사전 spans morphemes 0 to 1 of the eojeol.
		assertEquals("연구사전 0 - 1", new String(cb.additional, cb.additionalStart[0], cb.additionalLength[0]) + " "
				+ cb.additionalMFrom[0] + " - " + cb.additionalMTo[0]);
		assertEquals(2, cb.additionalTag[0]);
		assertTrue(j.analyze("일본의").eojSrcs[0] != 0);
		assertEquals("일본의", term(analyze(jc, "일본의"), 0));
	}

	/** core 사전을 기준으로 다시 만든다: 앞 호출의 단어는 남지 않는다. */
	@Test
	public void cnCompileDicRebuildsOnTheCoreDictionaries() throws Exception {
		String home = SampleData.copy("rt-core");
		String fcndic = home + "/data/" + JianaProperties.fcndic, lcndic = home + "/data/" + JianaProperties.lcndic;
		// The second call rebuilds from the core dictionaries, so 연구사전 from the first call is
		// gone.
		DQUniCnDic.compileDic(new StringReader("연구사전"), fcndic, lcndic, home);
		DQUniCnDic.compileDic(new StringReader("일본학교"), fcndic, lcndic, home);
		String r = jiana(home).analyze("연구사전을 일본학교에서 정보검색을").toString();
		// After 을 jc only 일본학교 and 정보검색 are listed as compounds, with none for 연구사전.
		assertTrue(r, r.endsWith("\t을 jc ( jc )\n일본학교\t3-4 comp\n정보검색\t6-7 comp\n\n"));
	}

	@Test
	public void reloadThroughOneInstanceReachesTheOthers() throws Exception {
		String home = SampleData.copy("rt-reload");
		JianaCotton jc1 = cotton(home), jc2 = cotton(home);
		Jiana j1 = jiana(home), j2 = jiana(home);

		// compileDic writes the file only (test.ChangeDicTest "compile dic", then "change dic")
		DQUniUserDic.compileDic(new StringReader("108번뇌"), jc1.prop.udic_file, home);
		// jc2 still gives the old analysis because the new file is not loaded yet.
		assertEquals("108번뇌를", term(analyze(jc2, "108번뇌를"), 0));
		// Reloading through jc1 is expected to reach jc2 as well, and j1 in turn reaches j2.
		assertTrue(jc1.reloadSysUserDics());
		assertEquals("108번뇌", term(analyze(jc2, "108번뇌를"), 0));
		assertTrue(j1.reloadSysUserDics());
		assertEquals("108번뇌", j2.analyze("108번뇌를").getMorphString(0));
	}

	@Test
	public void reloadAllWithUnchangedFilesKeepsAnalysis() throws Exception {
		String home = SampleData.copy("rt-all");
		Jiana j = jiana(home);
		JianaCotton jc = cotton(home);
		String line = "정보검색을 학교는 日本 가미산업은";
		String full = j.analyze(line).toString(), lite = analyze(jc, line).toString();
		// Kept to show that reloadAll replaces the loaded system dictionary with a new object.
		Object sdic = DicRepo.getDic(j.prop.fsdic_file);
		assertTrue(j.reloadAll());
		assertTrue(jc.reloadAll());
		assertTrue(j.reloadTagDic());
		// After reloadTagDic the repository's tag dictionary is the shared DQTagDic.tag instance.
		assertSame(DicRepo.getDic(j.prop.tagdic_file), DQTagDic.tag);
		assertNotSame(sdic, DicRepo.getDic(j.prop.fsdic_file));
		// With unchanged files, both analyzers must give exactly the same output as before the
		// reloads.
		assertEquals(full, j.analyze(line).toString());
		assertEquals(lite, analyze(jc, line).toString());
	}

	/** core 사전을 읽지 못한 removeDicEntry 는 성공한 듯 돌아오지 않는다. */
	@Test
	public void removeDicEntryFailsOnAMissingCore() throws Exception {
		// none.dcd is never written, so the core dictionary cannot be read and a RuntimeException
		// is expected.
		final String d = SampleData.home() + "/";
		try {
			DQKimmoDic.removeDicEntry(new StringReader("학교"), d + "none.dcd", d + "fsdic.dcd");
			fail();
		} catch (RuntimeException e) {
		}
		try {
			DQUniDic.removeDicEntry(new StringReader("학교"), d + "none.dcd", d + "lsdic.dcd");
			fail();
		} catch (RuntimeException e) {
		}
	}

	/** core 사전이 접두어로만 가진 단어도 복합명사 자료와 함께 들어간다. */
	@Test
	public void cnCompileDicGivesACorePrefixItsCnData() throws Exception {
		String home = SampleData.copy("rt-prefix");
		String fcndic = home + "/data/" + JianaProperties.fcndic, lcndic = home + "/data/" + JianaProperties.lcndic;
		// 정보 is expected to get val 1 and the compound data 정보 itself.
		DQUniCnDic.compileDic(new StringReader("정보"), fcndic, lcndic, home);
		DQUniCnDic cn = (DQUniCnDic) DicRepo.getDic(fcndic);
		int i = cn.searchWord("정보");
		assertEquals("1 정보", cn.vals[i] + " " + new String(cn.cnData, cn.cnDataStarts[i], cn.cnDataLens[i]));
	}
}
