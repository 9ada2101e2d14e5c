/*
 * Runs the full analyzer and the lighter cotton analyzer on the sample dictionaries that
 * SampleData prepares once per class. The tests check the formatted output, the Result accessors
 * and how each flag value changes the analysis. Each test builds its analyzer through jiana or
 * cotton and releases it with fine. cotton feeds one line through a CottonBuffer and returns the
 * buffer's text. The expected strings pin the exact output format, so any format change breaks
 * many assertions at once.
 */
package com.seldatix.jiana.morph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldatix.jiana.SampleData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jiana and JianaCotton on the sample dictionaries (txt_resrc, built by bin/make-data.sh).
 */
public class AnalyzerTest {
	/**
	 * Hangul, digits, Hanja, Latin letters and a compound noun all appear in one line, so a single
	 * analyze call reaches the num, hanja, eng and comp paths.
	 */
	static final String SENTENCE = "가미산업은 2024년 日本 학교에서 Java로 정보검색을 공부";
	static String home;

	@BeforeClass
	public static void build() {
		home = SampleData.home();
	}

	/**
	 * The caller owns the returned analyzer and must call fine on it when done.
	 */
	static Jiana jiana(int flag) {
		Jiana j = new Jiana();
		j.init(home, flag);
		return j;
	}

	/**
	 * The flag is cast to byte, so only its low eight bits reach JianaCotton. fine runs before the
	 * buffer is read, and the buffer's text is still available afterwards.
	 */
	static String cotton(int flag, String line) {
		JianaCotton jc = new JianaCotton();
		jc.init(home, (byte) flag);
		CottonBuffer cb = new CottonBuffer();
		cb.init(line.toCharArray());
		jc.analyze(cb);
		jc.fine();
		return cb.toString();
	}

	@Test
	public void jianaSentence() {
		Jiana j = jiana(3);
		Result r = j.analyze(SENTENCE);
		// Each eojeol line shows the eojeol, a value in parentheses, then tab-separated morph-tag
		// pairs. The trailing lines give additional results as morph index ranges. Counting morphs
		// from 0 (가미산업 0, 은 1, 2024 2, 년 3, 일본 4, 학교 5, 에서 6, Java 7, 로 8, 정보 9, 검색 10) gives 日本
		// 4-4 and 정보검색 9-10.
		assertEquals("가미산업은(1)\t가미산업 nc ( nc )\t은 jx ( jx )\n"
				+ "2024년(1)\t2024 num ( num )\t년 nc ( nc )\n"
				+ "日本(1)\t일본 nc ( nc )\n"
				+ "학교에서(0)\t학교 nc ( nc )\t에서 jc ( jc )\n"
				+ "Java로(1)\tJava eng ( eng )\t로 jc ( jc )\n"
				+ "정보검색을(3)\t정보 nc ( nc )\t검색 nc ( nc )\t을 jc ( jc )\n"
				+ "공부(1)\t공부 nc ( nc )\n"
				+ "日本\t4-4 hanja\n"
				+ "정보검색\t9-10 comp\n\n", r.toString());
		assertEquals(7, r.getEojCnt());
		assertEquals("정보검색을", r.getEojString(5));
		// Eojeol 5 spans morphs 9 to 11 (정보, 검색, 을), so getEojEnd returns the index of its last
		// morph, 11.
		assertEquals(11, r.getEojEnd(5));
		assertEquals("검색", r.getMorphString(10));
		assertEquals("nc", mainName(r.getMorphTag(10, 0)));
		// Additional 0 is the hanja entry and additional 1 is the compound, whose tag value is 2.
		assertEquals(2, r.getAddTag(1));
		j.fine();
	}

	/**
	 * Maps the int returned by getMorphTag to its main tag name through the tag dictionary.
	 */
	static String mainName(int mainTag) {
		return com.seldatix.jiana.hdic.DQTagDic.tag.main.getName(mainTag);
	}

	@Test
	public void cottonSentence() {
		// Cotton prints each morph followed by a 1 or 0 mark: content morphs get 1 and particles
		// such as 은, 에서 and 로 get 0. It keeps 日本 as written and emits only the comp additional
		// line.
		assertEquals("가미산업 1 은 0 2024 1 년 1 日本 1 학교 1 에서 0 Java 1 로 0 정보 1 검색 1 을 0 공부 1 "
				+ "comp : 정보검색 9 - 10 \n", cotton(3, SENTENCE));
		// 0x20: an eojeol JianaCotton cannot parse (말뭉치 is in the #FULL part of the sdic only)
		// goes to a nested full Jiana.
		assertEquals("말뭉치를 0 \n", cotton(0, "말뭉치를"));
		// With flag 0 the eojeol comes back whole with mark 0. With 0x20 it is split into a noun
		// marked 1 and a particle marked 0.
		assertEquals("말뭉치 1 를 0 \n", cotton(0x20, "말뭉치를"));
		// 8: post dictionary joins 형태소+분석; 2: big pre-analysis dictionary
		assertEquals("형태소분석 1 \n", cotton(8, "형태소분석"));
		assertEquals("학교 1 는 0 \n", cotton(2, "학교는"));
	}

	@Test
	public void flagBits() {
		Jiana j = jiana(0);
		assertEquals("정보검색을(3)\t정보 nc ( nc )\t검색 nc ( nc )\t을 jc ( jc )\n\n", j.analyze("정보검색을").toString());
		// With flag 0 the source value of 학교는 is nonzero; with flag 2 it becomes 0.
		assertTrue(j.analyze("학교는").eojSrcs[0] != 0);
		j.fine();
		j = jiana(1);
		Result r = j.analyze("정보검색을 신사전");
		assertEquals("정보검색", r.getAddString(0));
		assertEquals(2, r.getAddTag(0));
		assertEquals(0, r.getAddFrom(0));
		assertEquals(1, r.getAddTo(0));
		assertEquals("신사전\t3-4 xpnoun", r.toString().split("\n")[3]);
		j.fine();
		j = jiana(2);
		assertEquals(0, j.analyze("학교는").eojSrcs[0]);
		j.fine();
		j = jiana(4);
		// Flag 4 inserts the detail tag after the main tag, but the 학교에서 line, whose source is 0,
		// prints without detail tags.
		assertEquals("정보검색을(3)\t정보 nc nc_n ( nc )\t검색 nc nc_y ( nc )\t을 jc jc ( jc )\n"
				+ "학교에서(0)\t학교 nc ( nc )\t에서 jc ( jc )\n\n", j.analyze("정보검색을 학교에서").toString());
		j.fine();
		j = jiana(8);
		assertEquals("형태소분석(3)\t형태소분석 nc ( nc )\n\n", j.analyze("형태소분석").toString());
		j.fine();
		j = jiana(0x40);
		assertEquals("すし(1)\tすし jpn ( jpn )\n\n", j.analyze("すし").toString());
		j.fine();
	}

	@Test
	public void preAnalysedEojeol() {
		Jiana j = jiana(0);
		// Even with flag 0, the two eojeols get different source values: 0 for 학교에서 and 1 for 학교의.
		Result r = j.analyze("학교에서 학교의");
		assertEquals(0, r.eojSrcs[0]);
		assertEquals(1, r.eojSrcs[1]);
		j.fine();
	}

	@Test
	public void analyzeFile() throws Exception {
		File in = new File(home, "af_in.txt"), o = new File(home, "af_out.txt");
		// The blank middle line checks that empty input lines are carried through to the output
		// file.
		Files.write(in.toPath(), "정보검색을 日本 신사전을\n\n학교에서\n".getBytes(StandardCharsets.UTF_8));
		Jiana j = jiana(3);
		String counts = SampleData.out(new SampleData.Main() {
			public void run() throws Exception {
				j.analyzeFile(in.getPath(), o.getPath());
			}
		});
		// Of the four eojeols read, only 학교에서 counts as pre-analysed.
		assertEquals("총 어절 : 4\n기분석 어절 : 1\n", counts);
		// The file format has no eojeol header or parentheses. Additional ranges count morphs per
		// line: 정보 0, 검색 1, 을 2, 일본 3, 신 4, 사전 5, so the ranges are 3-3, 0-1 and 4-5. The blank
		// input line adds the extra empty lines.
		assertEquals("정보검색을\t정보 nc\t검색 nc\t을 jc\n日本\t일본 nc\n신사전을\t신 xp\t사전 nc\t을 jc\n"
				+ "日本 3-3 hanja\n정보검색 0-1 comp\n신사전 4-5 xpnoun\n\n\n"
				+ "학교에서\t학교 nc\t에서 jc\n\n", new String(Files.readAllBytes(o.toPath()), StandardCharsets.UTF_8));
		j.fine();
		Jiana j4 = jiana(4);
		j4.analyzeFile(in.getPath(), o.getPath());
		String detail = new String(Files.readAllBytes(o.toPath()), StandardCharsets.UTF_8);
		// In the file output, detail mode writes the main tag and the detail tag with no space
		// between them.
		assertTrue(detail, detail.startsWith("정보검색을\t정보 ncnc_n\t검색 ncnc_y\t을 jcjc\n"));
		assertTrue(detail, detail.endsWith("학교에서\t학교 nc\t에서 jc\n\n"));
		j4.fine();
	}

	@Test
	public void addUserDic() {
		Jiana j = jiana(3);
		// The unregistered word is kept whole as ukall with value 31 until addUserDic registers
		// its stem. Afterwards it splits into a noun and a particle.
		assertEquals("가미전자를(31)\t가미전자를 ukall ( ukall )\n\n", j.analyze("가미전자를").toString());
		j.addUserDic("가미전자", "noun");
		assertEquals("가미전자를(1)\t가미전자 nc ( nc )\t를 jc ( jc )\n\n", j.analyze("가미전자를").toString());
		assertEquals(0, j.analyze("사전형태소").getAddCnt());
		// In a comp entry, the space marks the parts; after adding it, 사전형태소 yields an additional
		// result where it had none before.
		j.addUserDic("사전 형태소", "comp");
		assertEquals("사전형태소", j.analyze("사전형태소").getAddString(0));
		j.fine();
	}

	@Test
	public void emptyAndLongEojeols() {
		Jiana j = jiana(3);
		// An empty line yields no eojeols and a single newline.
		Result r = j.analyze("");
		assertEquals(0, r.getEojCnt());
		assertEquals("\n", r.toString());
		// Over 32 chars: cut after the last of "/,.])" in the first 32, else at 32.
		r = j.analyze("정보/검색,정보검색,정보검색,정보검색,정보검색,정보검색,정보검색");
		assertEquals(2, r.getEojCnt());
		assertEquals("정보/검색,정보검색,정보검색,정보검색,정보검색,정보검색,", r.getEojString(0));
		assertEquals("정보검색", r.getEojString(1));
		// There is no delimiter in 35 characters, so the cut falls at 32 and 마바사 remains.
		r = j.analyze("가나다라마바사아자차카타파하가나다라마바사아자차카타파하가나다라마바사");
		assertEquals(32, r.getEojString(0).length());
		assertEquals("마바사", r.getEojString(1));
		j.fine();
		assertEquals("\n", cotton(3, ""));
		// Cotton cuts at 32 the same way but marks both pieces 0.
		assertEquals("가나다라마바사아자차카타파하가나다라마바사아자차카타파하가나다라 0 마바사 0 \n",
				cotton(3, "가나다라마바사아자차카타파하가나다라마바사아자차카타파하가나다라마바사"));
	}

	@Test
	public void examplePrograms() throws Exception {
		// test.FullExample and test.CottonExample use JIANA_HOME "./", Surefire's working directory.
		String full = SampleData.out(new SampleData.Main() {
			public void run() throws Exception {
				test.FullExample.main(new String[0]);
			}
		});
		assertTrue(full, full.contains("日(1)\t일 nc ( nc )\n日\t0-0 hanja\n"));
		String cotton = SampleData.out(new SampleData.Main() {
			public void run() throws Exception {
				test.CottonExample.main(new String[0]);
			}
		});
		assertTrue(cotton, cotton.endsWith("가스 1\n렌지 1\n韓自 1\ncomp : 가스렌지 0 - 1\n"));
		String main = SampleData.out(new SampleData.Main() {
			public void run() throws Exception {
				JianaCotton.main(new String[0]);
			}
		});
		assertTrue(main, main.contains("2 : [8] 공 : 1, nc"));
	}

	@Test
	public void cottonPostLongLines() {
		// 8: a key over 32 chars ("형..." of 32 chars plus "/ukall"), and a REPLACE past 1000 terms
		String w = "형가나다라마바사아자차카타파하가나다라마바사아자차카타파하가나다";
		// A 32-character word passes through the post dictionary unchanged with mark 0.
		assertEquals(w + " 0 \n", cotton(8, w));
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 1000; i++)
			sb.append("가 ");
		// After 1000 single-morph terms, the post dictionary still joins the final 형태소분석.
		assertTrue(cotton(8, sb + "형태소분석").endsWith("가 0 형태소분석 1 \n"));
	}

	@Test
	public void cottonXpNounOverSpace() {
		// The additional line for the prefix-noun join over the space shows an empty label before
		// the colon, with morph range 0-1 (신 0, 사전 1).
		assertEquals("신 0 사전 1 을 0  : 신사전 0 - 1 \n", cotton(3, "신 사전을"));
	}

	@Test
	public void addUserNounLite() {
		// A lite JianaCore is built from the home's data properties. The noun it adds is then seen
		// by a separately created JianaCotton.
		JianaProperties p = new JianaProperties(home + "/data");
		JianaHandle h = new JianaHandle();
		h.grammarFile = p.grammar_file;
		h.udicFile = p.udic_file;
		h.uniSdicFile = p.lsdic_file;
		h.isLite = true;
		JianaCore core = new JianaCore();
		core.init(h);
		core.addUserNounDic("가미화학");
		assertEquals("가미화학 1 을 0 \n", cotton(3, "가미화학을"));
	}

	@Test
	public void jpnMergeStarts() {
		Jiana j = jiana(0x40);
		Result r = j.analyze("日本 すし 학교에서");
		assertEquals("すし", r.getMorphString(1));
		// morphStarts holds character offsets into the input: 日本 plus a space puts すし at 3, すし
		// plus a space puts 학교 at 6, and 에서 follows at 8.
		assertEquals(3, r.morphStarts[1]);
		assertEquals(6, r.morphStarts[2]);
		assertEquals(8, r.morphStarts[3]);
		j.fine();
	}

	/** 낱자모 ㄲ 은 ㄲ 으로 돌아오고, 받침이 없는 ㄸ 은 그대로 지나가며, 낱자모 뒤 음절의 자모 수는 제 것만 센다. */
	@Test
	public void standaloneJamo() {
		CodeConverter cc = new CodeConverter();
		byte[] where = new byte[20], lens = new byte[4];
		assertEquals("ㄲ", new String(cc.kimmo2Uni(cc.uni2Kimmo("ㄲ", where, lens).clone(), "ㄲ".toCharArray(), where, 0)));
		assertEquals("각ㄸ", new String(cc.kimmo2Uni(cc.uni2Kimmo("각ㄸ", where, lens).clone(), "각ㄸ".toCharArray(), where, 0)));
		cc.uni2Kimmo("ㅋ가", where, lens);
		// lens[i] receives the jamo count of syllable i: the lone ㅋ counts 1 and 가 counts 2.
		assertEquals(1, lens[0]);
		assertEquals(2, lens[1]);
	}
}
