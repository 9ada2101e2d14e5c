/*
 * Exercises the small utilities one case each: encoding conversion of a folder tree, word
 * counting, particle choice by final consonant, a single-character tokenizer, and a channel-backed
 * output stream.
 */
package com.seldatix.jiana.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldatix.jiana.SampleData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encodingConverterRewritesEveryFileOfTheTreeIntoOneFolder() throws Exception {
		File in = tmp.newFolder("in");
		new File(in, "sub").mkdir();
		// The source sits in a subfolder, uses CRLF line endings and lacks a final newline.
		Files.write(new File(in, "sub/a.txt").toPath(), "학교에서\r\n공부".getBytes(Charset.forName("EUC-KR")));
		File out = tmp.newFolder("out");
		EncodingConverter.main(new String[] { in.getPath(), out.getPath(), "EUC-KR", "UTF-8" });
		// The output is flattened into the target folder as UTF-8, with LF endings and a final
		// newline added.
		assertEquals("학교에서\n공부\n", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void sortedWordNCountsPrintsTheMostFrequentWordFirst() throws Exception {
		File f = tmp.newFile("words.txt");
		Files.write(f.toPath(), "b a b\nc b a\n".getBytes(StandardCharsets.UTF_8));
		String printed = SampleData.out(new SampleData.Main() {
			public void run() throws Exception {
				SortedWordNCounts.main(new String[] { f.getPath() });
			}
		});
		// The input counts are b 3, a 2 and c 1. Stripping '\r' keeps the check independent of the
		// platform line separator.
		assertEquals("b\t3\na\t2\nc\t1\n", printed.replace("\r", ""));
	}

	@Test
	public void addJongSungChoosesTheParticleByTheLastSyllable() {
		// 생 ends in a final consonant, so 은 is chosen; 교 has none, so 는 is chosen.
		assertEquals("학생은", KoreanUtil.addJongSung("학생(은/는/)"));
		assertEquals("학교는", KoreanUtil.addJongSung("학교(은/는/)"));
	}

	@Test
	public void liteTokenizerGivesEmptyTokensBetweenRepeatedDelimiters() {
		LiteTokenizer lt = new LiteTokenizer("a\t\tb", '\t');
		assertEquals("a", lt.nextToken());
		// Two adjacent delimiters produce an empty token between them.
		assertEquals("", lt.nextToken());
		assertTrue(lt.hasMoreTokens());
		assertEquals("b", lt.nextToken());
		assertFalse(lt.hasMoreTokens());
	}

	@Test
	public void liteTokenizerEndsWithAnEmptyTokenAfterATrailingDelimiter() {
		LiteTokenizer lt = new LiteTokenizer("a\t", '\t');
		assertEquals("a", lt.nextToken());
		assertEquals("", lt.nextToken());
		assertFalse(lt.hasMoreTokens());
		// An empty string still yields exactly one empty token.
		lt = new LiteTokenizer("", '\t');
		assertEquals("", lt.nextToken());
		assertFalse(lt.hasMoreTokens());
	}

	/** A write the disk refuses (/dev/full) fails at close, not silently. */
	@Test(expected = IOException.class)
	public void channelOutputStreamCloseReportsAFailedFlush() throws Exception {
		ChannelOutputStream out = new ChannelOutputStream(new FileOutputStream("/dev/full"));
		// Writing a single byte does not throw; the expected IOException has to come from close.
		out.write('a');
		out.close();
	}
}
