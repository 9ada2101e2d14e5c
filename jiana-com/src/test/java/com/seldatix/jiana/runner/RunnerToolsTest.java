/*
 * Runs the runner's corpus regression tools on tagged corpus files in a temporary folder, and the
 * grammar test tool on files it places under the shared sample home. A corpus line holds an
 * eojeol, a tab and the expected morph-tag pairs. The tools analyze each eojeol, write out those
 * whose analysis differs, and sort the mismatched morphs into one list per tag.
 */
package com.seldatix.jiana.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldatix.jiana.SampleData;
import com.seldatix.jiana.morph.Jiana;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The corpus and grammar regression tools of runner on the sample dictionaries.
 */
public class RunnerToolsTest {
	/**
	 * Only 연구는 expects jc where the analyzer yields jx, so it is the single line that should
	 * differ.
	 */
	static final String CORPUS = "학교에서\t학교 nc 에서 jc\n연구는\t연구 nc 는 jc\n공부를\t공부 nc 를 jc\n";
	static String home;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void build() {
		home = SampleData.home();
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void makeDiffListReportsOnlyTheLineWhoseAnalysisDiffers() throws Exception {
		String corpus = SampleData.write(tmp.newFile("corpus.txt"), CORPUS);
		File diff = new File(tmp.getRoot(), "diff.txt");
		MakeDiffList.main(new String[] { home, corpus, diff.getPath() });
		// Each mismatch is written as '#' plus the analyzer's line, a blank line, the corpus line,
		// and another blank line.
		assertEquals("#연구는(1)\t연구 nc \t는 jx \n\n연구는\t연구 nc 는 jc\n\n", read(diff));
	}

	@Test
	public void makeUnregisteredWordListListsTheWordTheDictionaryLacksUnderItsTag() throws Exception {
		String diff = SampleData.write(tmp.newFile("diff.txt"), "#연구는(1)\t연구 nc \t는 jx \n\n연구는\t연구 nc 는 jc\n\n신연구\t신연구 nc\n");
		File list = new File(tmp.getRoot(), "list");
		MakeUnregisteredWordList.main(new String[] { home, diff, list.getPath() });
		// Each list file is the output path plus "." and the tag. 연구 nc already matches the
		// analysis, so it is not listed.
		assertEquals("는 jc\n", read(new File(list.getPath() + ".jc")));
		assertEquals("신연구 nc\n", read(new File(list.getPath() + ".nc")));
	}

	@Test
	public void taggedCorpusAnalyzeWritesOneDiffAndOneListPerTagForFolders() throws Exception {
		File corpus = tmp.newFolder("corpus");
		SampleData.write(new File(corpus, "a.txt"), CORPUS);
		File diffs = tmp.newFolder("diffs");
		File lists = tmp.newFolder("lists");
		// Given folders, the tool names each diff "diff_" plus the input file's name, and names
		// each list by its tag alone.
		TaggedCorpusAnalyze.main(new String[] { home, corpus.getPath(), diffs.getPath(), lists.getPath() });
		assertTrue(read(new File(diffs, "diff_a.txt")).startsWith("#연구는(1)"));
		assertEquals("는 jc\n", read(new File(lists, "jc")));
	}

	/** 메뉴 2: 원본을 만들고 형태소 하나로 찾고, 바꾼 문법을 적용해 비교한 뒤, quit 으로 원래 문법을 되돌린다. */
	@Test
	public void combinationGrammarTestDiffsAChangedGrammarAndRestoresTheOriginal() throws Exception {
		File grammar = new File(home, "txt_resrc/grammar/Grammar.diana");
		grammar.getParentFile().mkdirs();
		Files.copy(Paths.get(SampleData.source(), "grammar/Grammar.diana"), grammar.toPath(), StandardCopyOption.REPLACE_EXISTING);
		new File(home, "grammar_result").mkdirs();
		SampleData.write(new File(home, "100,000_test.txt"), "연구는 학교에서 연구\n");
		StringBuilder test = new StringBuilder();
		// Removing every rule that starts with "nc_n jx" makes the test grammar reject 연구는, which
		// is what the comparison then reports as ukall.
		for (String rule : read(grammar).split("\n"))
			if (!rule.startsWith("nc_n jx"))
				test.append(rule).append('\n');
		SampleData.write(new File(home, "Grammar_test.diana"), test.toString());

		InputStream in = System.in;
		// Scripted menu answers stand in for the console. The finally block restores the real
		// stdin even if main throws.
		System.setIn(new ByteArrayInputStream("2\nmO\nsM\nnc_n\nquit\naD\nquit\nquit\n".getBytes(StandardCharsets.UTF_8)));
		try {
			CombinationGrammarTest.main(new String[0]);
		} finally {
			System.setIn(in);
		}
		// 마지막 토큰이 nc_n 인 줄도 찾는다
		assertEquals("연구는\tnc 연구 nc_n\tjx 는 jx\n연구\tnc 연구 nc_n\n", read(new File(home, "grammar_result/search_gramma_result.txt")));
		String diff = read(new File(home, "grammar_result/difference_compare_result.txt"));
		assertTrue(diff, diff.contains("new  : 연구는\tukall 연구는 boe\norigin     : 연구는\tnc 연구 nc_n\tjx 는 jx\n"));
		Jiana jiana = new Jiana();
		jiana.init(home, 0);
		// A fresh analyzer still splits 연구는 into nc and jx, which shows the original grammar is
		// back in place after quit.
		assertEquals("연구는(1)\t연구 nc ( nc )\t는 jx ( jx )\n\n", jiana.analyze("연구는").toString());
	}
}
