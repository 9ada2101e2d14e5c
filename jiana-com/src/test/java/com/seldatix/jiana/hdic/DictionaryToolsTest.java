/*
 * Runs the dictionary compilers and editing tools through their mains, then checks what they wrote
 * by loading it with DicRepo.getDic and searching for words that must and must not be present.
 * build sets the shared paths home, data and src once per class from SampleData, so the sample
 * dictionaries are built before any test. outDir gives a test a fresh output folder seeded with
 * the tag and symbol dictionaries, and write puts small input lists under the temporary root.
 * kimmo and inUserDic wrap the two lookups that need a conversion or a merge first. Some tests
 * also build dictionaries directly with tiny capacities to reach growth and chain cases.
 */
package com.seldatix.jiana.hdic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.jiana.SampleData;
import com.seldatix.jiana.morph.CodeConverter;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.MakePostList;
import com.seldatix.jiana.morph.RemoveCnListFromPredic;
import com.seldatix.jiana.morph.RemoveCnListFromSdic;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dictionary compilers and editing tools on the sample sources (txt_resrc), run through their mains.
 */
public class DictionaryToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String home, data, src;

	@BeforeClass
	public static void build() {
		// The first call in the JVM runs the sample build; later calls reuse it.
		home = SampleData.home();
		data = home + "/data";
		src = SampleData.source();
	}

	/** 태그 사전이 든 빈 출력 폴더. 컴파일러는 출력 파일의 폴더에서 태그 사전을 읽는다. */
	String outDir() throws Exception {
		// The folder comes from TemporaryFolder and starts empty, so the plain copies below cannot
		// clash with existing files.
		File d = tmp.newFolder();
		Files.copy(new File(data, "tag_1.5.dcd").toPath(), new File(d, "tag_1.5.dcd").toPath());
		Files.copy(new File(data, "SymbolMap_1.5.dcd").toPath(), new File(d, "SymbolMap_1.5.dcd").toPath());
		return d.getPath();
	}

	String write(String name, String text) throws Exception {
		// SampleData.write makes missing folders, so names with a folder part, such as
		// toy/tag.list, work.
		return SampleData.write(new File(tmp.getRoot(), name), text);
	}

	static int kimmo(Object fsdic, String word) {
		// The Kimmo dictionary is keyed by Kimmo code, so the Hangul word is converted first.
		return ((DQKimmoDic) fsdic).searchWord(new CodeConverter().uni2Kimmo(word, null, null));
	}

	static boolean inUserDic(Object udic, String word) {
		// A user dictionary is checked by merging it into a fresh empty DQUniDic and searching
		// that, so nothing carries over between calls.
		DQUniDic sdic = new DQUniDic();
		((DQUniUserDic) udic).mergeToSdic(sdic);
		return sdic.searchWord(word.toCharArray()) >= 0;
	}

	/** 태그 이름의 번호는 마지막에 읽은 태그 사전을 따른다 (컴파일러마다 출력 폴더의 태그 사전을 읽는다). */
	@Test
	public void tagNamesFollowTheTagDictionaryLoadedLast() throws Exception {
		// A toy list with a single tag on each side, each at number 0.
		String toy = write("toy/tag.list", "left 0 nc 0 0 0\nright 0 nc_n -1 -1\nmain 0 nc 1\n");
		RegistTagDic.main(new String[] { toy, tmp.getRoot() + "/toy/tag_1.5.dcd" });
		// DQTagDic.tag is one shared instance; init replaces its tables with those of the given
		// file.
		DQTagDic.tag.init(tmp.getRoot() + "/toy/tag_1.5.dcd");
		assertEquals(0, DQTagDic.tag.getIntL("nc"));
		// Ends on the sample tag dictionary again, which the other tests' dictionaries are built
		// against.
		DQTagDic.tag.init(data + "/tag_1.5.dcd");
		assertEquals("nc", DQTagDic.tag.left.getName(DQTagDic.tag.getIntL("nc")));
		assertEquals("nc_n", DQTagDic.tag.right.getName(DQTagDic.tag.getIntR("nc_n")));
	}

	@Test
	public void systemAndUserDictionaryCompilers() throws Exception {
		String d = outDir();
		RegistKimmoDic.main(new String[] { src + "/sdic", d + "/fsdic_1.5.dcd" });
		RegistUniDic.main(new String[] { src + "/sdic", d + "/lsdic_1.5.dcd" });
		// Arguments are the source folder, the source extension, the output file and the folder
		// holding the tag dictionaries.
		RegistUniUserDic.main(new String[] { src + "/udic", ".ks", d + "/udic_1.5.dcd", d });

		Object fsdic = DicRepo.getDic(d + "/fsdic_1.5.dcd");
		assertTrue(kimmo(fsdic, "학교") >= 0);
		// 바다 is absent from the sample system sources, so both lookups give -1.
		assertEquals(-1, kimmo(fsdic, "바다"));
		DQUniDic lsdic = (DQUniDic) DicRepo.getDic(d + "/lsdic_1.5.dcd");
		assertTrue(lsdic.searchWord("학교".toCharArray()) >= 0);
		assertEquals(-1, lsdic.searchWord("바다".toCharArray()));
		Object udic = DicRepo.getDic(d + "/udic_1.5.dcd");
		assertTrue(inUserDic(udic, "가미산업"));
		// 학교 is a system word but not a user word, so the merge must not contain it.
		assertFalse(inUserDic(udic, "학교"));
	}

	/** 목록 둘이면 둘 다 들어가고, 같은 어절은 첫 목록의 분석을 따른다. */
	@Test
	public void preDictionaryCompilersWithOneListAndWithTwo() throws Exception {
		String d = outDir();
		// Each line is an eojeol followed by its morphemes as word/tag, tab separated.
		String big = write("big.list", "공부를\t공부/nc\t를/jc\n학교에서\t학교에서/nc\n");
		// The cotton form adds a third field to each morpheme, such as /1 or /0.
		String cbig = write("cbig.list", "공부를\t공부/nc/1\t를/jc/0\n학교에서\t학교에서/nc/1\n");
		RegistUniFullPreDic.main(new String[] { src + "/grammar/prefer.list", d + "/fpredic_1.5.dcd" });
		// With three arguments the middle one is the extra list merged into the output.
		RegistUniFullPreDic.main(new String[] { src + "/grammar/prefer.list", big, d + "/fbigpredic_1.5.dcd" });
		RegistUniCottonPreDic.main(new String[] { src + "/grammar/cotton_prefer.list", d + "/lpredic_1.5.dcd" });
		RegistUniCottonPreDic.main(new String[] { src + "/grammar/cotton_prefer.list", cbig, d + "/lbigpredic_1.5.dcd" });

		DQUniFullPreDic f = (DQUniFullPreDic) DicRepo.getDic(d + "/fpredic_1.5.dcd");
		assertTrue(f.searchWord("학교에서") >= 0);
		// 공부를 comes only from the extra list, so the one-list dictionary lacks it.
		assertEquals(-1, f.searchWord("공부를"));
		DQUniFullPreDic fb = (DQUniFullPreDic) DicRepo.getDic(d + "/fbigpredic_1.5.dcd");
		assertTrue(fb.searchWord("공부를") >= 0);
		// The extra list gives 학교에서 one morpheme, yet 2 is expected: the entry from prefer.list is
		// the one kept.
		assertEquals(2, fb.morphCnt[fb.searchWord("학교에서")]);
		assertEquals(-1, fb.searchWord("바다를"));

		DQUniCottonPreDic l = (DQUniCottonPreDic) DicRepo.getDic(d + "/lpredic_1.5.dcd");
		assertTrue(l.searchWord("학교에서") >= 0);
		assertEquals(-1, l.searchWord("공부를"));
		DQUniCottonPreDic lb = (DQUniCottonPreDic) DicRepo.getDic(d + "/lbigpredic_1.5.dcd");
		assertTrue(lb.searchWord("공부를") >= 0);
		assertEquals(2, lb.morphCnts[lb.searchWord("학교에서")]);
	}

	@Test
	public void partPreDictionaryCompilers() throws Exception {
		String d = outDir();
		RegistUniFullPartPreDic.main(new String[] { src + "/grammar/part_prefer.list", d + "/fpartpredic_1.5.dcd" });
		RegistUniCottonPartPreDic.main(new String[] { src + "/grammar/cotton_part_prefer.list", d + "/lpartpredic_1.5.dcd" });

		DQUniPartPreDic f = (DQUniPartPreDic) DicRepo.getDic(d + "/fpartpredic_1.5.dcd");
		assertTrue(f.searchWord("공부에서".toCharArray()) >= 0);
		// 학교에서 is not in the part lists, so both lookups are negative.
		assertTrue(f.searchWord("학교에서".toCharArray()) < 0);
		DQUniCottonPartPreDic l = (DQUniCottonPartPreDic) DicRepo.getDic(d + "/lpartpredic_1.5.dcd");
		assertTrue(l.searchWord("공부에서".toCharArray()) >= 0);
		assertTrue(l.searchWord("학교에서".toCharArray()) < 0);
	}

	@Test
	public void postListMakerAndPostCompilers() throws Exception {
		String d = outDir();
		String p = tmp.getRoot() + "/post.tmp", cp = tmp.getRoot() + "/cotton_post.tmp";
		// MakePostList turns each grammar list into a temporary list that the post compilers then
		// read.
		MakePostList.main(new String[] { src + "/grammar/post.list", p });
		MakePostList.main(new String[] { src + "/grammar/cotton_post.list", cp });
		RegistUniPostDic.main(new String[] { p, d + "/fpostdic_1.5.dcd" });
		RegistUniCottonPostDic.main(new String[] { cp, d + "/lpostdic_1.5.dcd" });

		DQUniPostDic f = (DQUniPostDic) DicRepo.getDic(d + "/fpostdic_1.5.dcd");
		// Keys are space-separated word/tag sequences; the single 분석/nc is not a key in the sample
		// list.
		assertTrue(f.searchWord("형태소/nc 분석/nc".toCharArray()) >= 0);
		assertEquals(-1, f.searchWord("분석/nc".toCharArray()));
		DQUniCottonPostDic l = (DQUniCottonPostDic) DicRepo.getDic(d + "/lpostdic_1.5.dcd");
		assertTrue(l.searchWord("형태소/nc 분석/nc".toCharArray()) >= 0);
		assertEquals(-1, l.searchWord("분석/nc".toCharArray()));
	}

	/** 이미 갖춘 출력 폴더를 다시 만든 뒤 두 분석기가 그 사전을 읽어 쓴다 (JianaCotton 은 후처리 사전, flag 8). */
	@Test
	public void jianaDicMakerRebuildsWhatBothAnalyzersLoad() throws Exception {
		// A private copy, because this test deletes and rebuilds files under data.
		String h = SampleData.copy("rebuild");
		// Removing these seven files makes JianaDicMaker produce them anew.
		for (String name : new String[] { "udic", "fcndic", "lcndic", "fbigpredic", "lbigpredic", "fpostdic", "lpostdic" })
			new File(h + "/data/" + name + "_1.5.dcd").delete();
		Path s = tmp.newFolder("src").toPath();
		// Copies the source tree with its relative layout, leaving out paths containing .ks. and
		// file names containing big_; try-with-resources closes the walk.
		try (Stream<Path> files = Files.walk(new File(src).toPath())) {
			for (Path f : (Iterable<Path>) files::iterator)
				if (Files.isRegularFile(f) && !f.toString().contains(".ks.") && !f.getFileName().toString().contains("big_")) {
					Files.createDirectories(s.resolve(new File(src).toPath().relativize(f)).getParent());
					Files.copy(f, s.resolve(new File(src).toPath().relativize(f)), StandardCopyOption.REPLACE_EXISTING);
				}
		}
		// Arguments are the source folder and the output data folder.
		JianaDicMaker.main(new String[] { s.toString(), h + "/data" });

		Jiana ja = new Jiana();
		ja.init(h);
		String r = ja.analyze("가미산업의 정보검색을").toString();
		ja.fine();
		// 가미산업 comes from the user dictionary and 정보검색 is reported as a compound over eojeol 2 to
		// 3.
		assertTrue(r, r.contains("가미산업 nc") && r.contains("정보 nc") && r.contains("정보검색\t2-3 comp"));

		JianaCotton jc = new JianaCotton();
		jc.init(h, (byte) 8);
		CottonBuffer cb = new CottonBuffer();
		cb.init("형태소분석".toCharArray());
		jc.analyze(cb);
		jc.fine();
		// The whole five-letter input must come back as a single term.
		assertEquals(1, cb.nTerm);
		assertEquals(5, cb.termLength[0]);
	}

	@Test
	public void addRegisterAddsTheNamedEntriesOfEachType() throws Exception {
		String o = tmp.getRoot().getPath();
		// System source lines give a word and two tags, compound lines a word and a val, user
		// lines a word alone.
		write("add/sdic/more.dic", "바다 nc nc_n\n공부 nc nc_y\n");
		write("add/cn/more.ks", "바다\t0\n");
		write("add/udic/more.ks", "바다상사\n");
		// Each row is the dictionary type, the base name of the dictionary and the input, either a
		// folder under the temporary root or a list written here.
		String[][] runs = { { "FULL_S", "fsdic", "add/sdic" }, { "COTTON_S", "lsdic", "add/sdic" }, { "CN", "fcndic", "add/cn" },
				{ "FULL_PRE", "fpredic", write("fpre.list", "바다에서\t바다/nc\t에서/jc\n") },
				{ "COTTON_PRE", "lpredic", write("lpre.list", "바다에서\t바다/nc/1\t에서/jc/0\n") },
				{ "POST", "fpostdic", write("post.list", "바다/nc\t0\n") }, { "USER", "udic", "add/udic" } };
		for (String[] run : runs) {
			// Inputs starting with add/ are relative to the temporary root; the others are already
			// full paths from write.
			String in = run[2].startsWith("add/") ? o + "/" + run[2] : run[2];
			// Arguments are the type, the sample dictionary to extend, the input, the output file
			// and the tag folder.
			AddRegister.main(new String[] { run[0], data + "/" + run[1] + "_1.5.dcd", in, o + "/" + run[1] + ".dcd", data });
		}
		Object fs = DicRepo.getDic(o + "/fsdic.dcd");
		// The sample word 학교 must survive, the new 바다 must appear and the never-added 하늘 must not.
		assertTrue(kimmo(fs, "바다") >= 0 && kimmo(fs, "학교") >= 0 && kimmo(fs, "하늘") == -1);
		DQUniDic ls = (DQUniDic) DicRepo.getDic(o + "/lsdic.dcd");
		assertTrue(ls.searchWord("바다".toCharArray()) >= 0 && ls.searchWord("학교".toCharArray()) >= 0);
		DQUniCnDic cn = (DQUniCnDic) DicRepo.getDic(o + "/fcndic.dcd");
		assertTrue(cn.searchWord("바다") >= 0 && cn.searchWord("정보검색") >= 0 && cn.searchWord("하늘") == -1);
		DQUniFullPreDic fp = (DQUniFullPreDic) DicRepo.getDic(o + "/fpredic.dcd");
		assertTrue(fp.searchWord("바다에서") >= 0 && fp.searchWord("학교에서") >= 0 && fp.searchWord("하늘에서") == -1);
		DQUniCottonPreDic lp = (DQUniCottonPreDic) DicRepo.getDic(o + "/lpredic.dcd");
		assertTrue(lp.searchWord("바다에서") >= 0 && lp.searchWord("학교에서") >= 0);
		DQUniPostDic post = (DQUniPostDic) DicRepo.getDic(o + "/fpostdic.dcd");
		assertTrue(post.searchWord("바다/nc".toCharArray()) >= 0 && post.searchWord("형태소/nc 분석/nc".toCharArray()) >= 0);
		Object udic = DicRepo.getDic(o + "/udic.dcd");
		assertTrue(inUserDic(udic, "바다상사") && inUserDic(udic, "가미산업") && !inUserDic(udic, "하늘상사"));
	}

	/** RemoveCnListFromSdic 은 목록의 단어만, RemoveCnListFromPredic 은 지금 분석과 다른 어절만 지운다. */
	@Test
	public void removeToolsDropOnlyTheNamedEntries() throws Exception {
		String o = tmp.getRoot().getPath(), list = write("list.txt", "학교\n");
		// The last argument picks the dictionary kind the file holds.
		RemoveCnListFromSdic.main(new String[] { data + "/fsdic_1.5.dcd", list, o + "/fsdic.dcd", "FULL" });
		RemoveCnListFromSdic.main(new String[] { data + "/lsdic_1.5.dcd", list, o + "/lsdic.dcd", "COTTON" });
		Object fs = DicRepo.getDic(o + "/fsdic.dcd");
		assertTrue(kimmo(fs, "학교") == -1 && kimmo(fs, "공부") >= 0);
		DQUniDic ls = (DQUniDic) DicRepo.getDic(o + "/lsdic.dcd");
		assertTrue(ls.searchWord("학교".toCharArray()) == -1 && ls.searchWord("공부".toCharArray()) >= 0);

		String d = outDir();
		// 학교는 is split as 학 plus 교는, which is expected to differ from the analysis under home,
		// while 공부를 matches it.
		String big = write("big.list", "공부를\t공부/nc\t를/jc\n학교는\t학/nc\t교는/jx\n");
		String cbig = write("cbig.list", "공부를\t공부/nc/1\t를/jc/0\n학교는\t학/nc/1\t교는/jx/0\n");
		RegistUniFullPreDic.main(new String[] { src + "/grammar/prefer.list", big, d + "/fbig.dcd" });
		RegistUniCottonPreDic.main(new String[] { src + "/grammar/cotton_prefer.list", cbig, d + "/lbig.dcd" });
		// The first argument is the JIANA_HOME whose analysis the entries are compared with.
		RemoveCnListFromPredic.main(new String[] { home, d + "/fbig.dcd", o + "/fbig.dcd", "FULL" });
		RemoveCnListFromPredic.main(new String[] { home, d + "/lbig.dcd", o + "/lbig.dcd", "COTTON" });
		DQUniFullPreDic f = (DQUniFullPreDic) DicRepo.getDic(o + "/fbig.dcd");
		assertTrue(f.searchWord("공부를") >= 0 && f.searchWord("학교에서") >= 0 && f.searchWord("학교는") == -1);
		DQUniCottonPreDic l = (DQUniCottonPreDic) DicRepo.getDic(o + "/lbig.dcd");
		assertTrue(l.searchWord("공부를") >= 0 && l.searchWord("학교에서") >= 0 && l.searchWord("학교는") == -1);
	}

	/** 인자 수가 틀리면 JVM 을 끝내지 않는 main 들은 사용법만 출력하고 아무것도 쓰지 않는다. */
	@Test
	public void wrongArgumentCountPrintsUsage() throws Exception {
		// One argument is too few for every main called below.
		final String[] one = { tmp.getRoot() + "/x.dcd" };
		String printed = SampleData.out(new SampleData.Main() {
			public void run() throws Exception {
				RegistUniFullPartPreDic.main(one);
				RegistUniCottonPartPreDic.main(one);
				JianaDicMaker.main(one);
				AddRegister.main(one);
				// Four arguments for AddRegister must give the five-argument message instead of
				// writing the output.
				AddRegister.main(new String[] { "USER", data + "/udic_1.5.dcd", src + "/udic", one[0] });
				RemoveCnListFromSdic.main(one);
				RemoveCnListFromPredic.main(one);
			}
		});
		// The usage texts are searched in order, each after the end of the previous match, so the
		// repeated line must really appear twice.
		for (String usage : new String[] { "usage : RegistUniCottonPartPreDic part_predic_file output_file",
				"usage : RegistUniCottonPartPreDic part_predic_file output_file",
				"USAGE: JianaDicMaker [JIANA_SRCDIR] [OUTPUT_DIR]", "At least 4 arguments are needed.",
				"5 arguments are needed.", "usage : java RemoveCnListFromSdic sdic_file list_file sdic_file2 [FULL|COTTON]",
				"usage : java RemoveCnListFromPredic jianaHome predic_file predic_file2 [FULL|COTTON]" }) {
			assertTrue(printed, printed.contains(usage));
			// Cutting off everything up to this match keeps a later search from hitting the same
			// text again.
			printed = printed.substring(printed.indexOf(usage) + usage.length());
		}
		// No main may have created the output file.
		assertFalse(new File(one[0]).exists());
	}

	/** 지운 단어를 다시 넣어도 같은 체인에서 그 뒤의 단어는 남는다 (버킷 하나: 모든 단어가 한 체인). */
	@Test
	public void readdingARemovedWordKeepsTheWordsAfterIt() throws Exception {
		CodeConverter cc = new CodeConverter();
		String[] words = { "바다", "하늘", "학교" };
		// Capacity 1 for all three dictionaries; f is keyed by Kimmo code, l and ls by the char[]
		// and String forms.
		DQKimmoDic f = new DQKimmoDic(1);
		DQUniDic l = new DQUniDic(1), ls = new DQUniDic(1);
		for (String w : words) {
			f.addDic(cc.uni2Kimmo(w, null, null), 1, 2, 1);
			l.addDic(w.toCharArray(), 1, 2, 1);
			ls.addDic(w, 1, 2, 1);
		}
		f.removeKey("바다".toCharArray());
		l.removeKey("바다".toCharArray());
		ls.removeKey("바다".toCharArray());
		// 바다 comes back with other tags, 3 and 4, after its removal.
		f.addDic(cc.uni2Kimmo("바다", null, null), 3, 4, 1);
		l.addDic("바다".toCharArray(), 3, 4, 1);
		ls.addDic("바다", 3, 4, 1);
		for (String w : words)
			assertTrue(w, kimmo(f, w) >= 0 && l.searchWord(w.toCharArray()) >= 0 && ls.searchWord(w.toCharArray()) >= 0);
	}

	/** DQKimmoDic.addDic 의 k=0 은 단어에 이미 있는 태그를 그대로 둔다. */
	@Test
	public void kimmoAddDicWithKeepModeKeepsTheTags() throws Exception {
		// A single-bucket Kimmo dictionary with one word added in mode 1.
		DQKimmoDic f = new DQKimmoDic(1);
		char[] w = new CodeConverter().uni2Kimmo("바다", null, null);
		f.addDic(w, 1, 2, 1);
		int tags = f.searchWord(w);
		// Adding again with tags 3 and 4 in mode 0 must leave the value searchWord gives
		// unchanged.
		f.addDic(w, 3, 4, 0);
		assertEquals(tags, f.searchWord(w));
	}

	/** 두 줄에 나온 키는 저장된 val 을 지킨다. */
	@Test
	public void postCompilersKeepTheValOfARepeatedKey() throws Exception {
		// head registers the two single morphemes first; the key then appears twice with val 1.
		String key = "형태소/nc 분석/nc", head = "형태소/nc\t0\n분석/nc\t0\n";
		DQUniPostDic f = new DQUniPostDic();
		// regist takes the list, the field delimiter and the folder holding the tag dictionaries.
		assertTrue(f.regist(write("p.list", head + key + "\t1\t형태소분석/nc\n" + key + "\t1\t형태소분석/nc\n"), "\t", data));
		assertEquals(1, f.getMorphInfo(f.searchWord(key.toCharArray())).val);
		DQUniCottonPostDic l = new DQUniCottonPostDic();
		assertTrue(l.regist(write("cp.list", head + key + "\t1\t형태소분석/nc/1\n" + key + "\t1\t형태소분석/nc/1\n"), "\t", data));
		assertEquals(1, l.getMorphInfo(l.searchWord(key.toCharArray())).val);
	}

	/** JianaCotton 후처리 목록에서 태그 이름이 틀린 줄은 건너뛴다. */
	@Test
	public void cottonPostCompilerSkipsALineWithAnUnknownTag() throws Exception {
		DQUniCottonPostDic l = new DQUniCottonPostDic();
		// nx is not a known tag, so the compound line is dropped while the single-morpheme line
		// stays.
		assertTrue(l.regist(write("cp.list", "형태소/nc 분석/nc\t1\t형태소분석/nx/1\n분석/nc\t0\n"), "\t", data));
		assertEquals(-1, l.searchWord("형태소/nc 분석/nc".toCharArray()));
		assertTrue(l.searchWord("분석/nc".toCharArray()) >= 0);
	}

	/** 읽어 들인 기분석 사전에 형태소 하나짜리 어절을 더한다. */
	@Test
	public void addRegisterFullPreTakesAOneMorphEntry() throws Exception {
		String o = tmp.getRoot() + "/fpredic.dcd";
		// The added eojeol has a single morpheme, and the sample entry 학교에서 must remain.
		AddRegister.main(new String[] { "FULL_PRE", data + "/fpredic_1.5.dcd", write("fpre.list", "학교는\t학교는/nc\n"), o, data });
		DQUniFullPreDic fp = (DQUniFullPreDic) DicRepo.getDic(o);
		assertTrue(fp.searchWord("학교는") >= 0 && fp.searchWord("학교에서") >= 0);
	}

	/** 구분자나 '/' 가 빠진 줄은 그 줄만 버린다. */
	@Test
	public void cottonPreCompilerSkipsLinesWithoutDelimiterOrSlash() throws Exception {
		String d = outDir();
		// The second line has no tab and the third has no '/', so only the first and last lines
		// count.
		String pre = write("bad.list", "학교에서\t학교/nc/1\t에서/jc/0\n구분자없는줄\n학교는\t학교는\n공부를\t공부/nc/1\t를/jc/0\n");
		RegistUniCottonPreDic.main(new String[] { pre, d + "/lpredic_1.5.dcd" });
		DQUniCottonPreDic l = (DQUniCottonPreDic) DicRepo.getDic(d + "/lpredic_1.5.dcd");
		assertTrue(l.searchWord("학교에서") >= 0 && l.searchWord("공부를") >= 0 && l.searchWord("학교는") == -1);
	}

	/** 읽어 온 사전의 형태소 칸이 꽉 차 있어도 형태소 하나짜리 어절이 더해진다. */
	@Test
	public void addRegisterAddsAOneMorphEojeolToTheCottonPreDictionary() throws Exception {
		String o = tmp.getRoot().getPath();
		AddRegister.main(new String[] { "COTTON_PRE", data + "/lpredic_1.5.dcd", write("one.list", "바다\t바다/nc/1\n"), o + "/lp.dcd", data });
		DQUniCottonPreDic l = (DQUniCottonPreDic) DicRepo.getDic(o + "/lp.dcd");
		assertTrue(l.searchWord("바다") >= 0 && l.searchWord("학교에서") >= 0);
	}

	/** 구분자가 빠진 줄은 그 줄만 버리고, 처음 크기보다 많은 키도 '^' 표시와 함께 들어간다. */
	@Test
	public void cottonPartPreCompilerSkipsLinesWithoutDelimiterAndGrows() throws Exception {
		String d = outDir();
		// Fields are word/tag/tag; the ^ before 학교에서 marks it must-be-first.
		String part = write("part.list", "공부에서\t공부/nc/nc_n\t에서/jc/jc\n구분자없는줄\n^학교에서\t학교/nc/nc_n\t에서/jc/jc\n");
		// Capacity 1 with two valid keys forces the table to grow.
		DQUniCottonPartPreDic p = new DQUniCottonPartPreDic(1);
		assertTrue(p.regist(part, "\t", d));
		assertTrue(p.searchWord("공부에서".toCharArray()) >= 0 && !p.isMustBeFirst(p.searchWord("공부에서".toCharArray())));
		assertTrue(p.isMustBeFirst(p.searchWord("학교에서".toCharArray())));
	}
}
