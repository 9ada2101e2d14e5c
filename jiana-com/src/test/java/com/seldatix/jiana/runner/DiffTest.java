/*
 * Checks that Diff.run returns true whenever the two files differ in any line, in line count or in
 * existence, and false only for identical content.
 */
package com.seldatix.jiana.runner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldatix.jiana.SampleData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiffTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void diffIsDirtyOnlyWhenALineDiffers() throws Exception {
		String origin = SampleData.write(tmp.newFile("origin.txt"), "학교\t학교 nc\n에서\n");
		assertFalse(new Diff(SampleData.write(tmp.newFile("same.txt"), "학교\t학교 nc\n에서\n"), origin).run());
		// A single trailing space is enough to make the files differ.
		assertTrue(new Diff(SampleData.write(tmp.newFile("changed.txt"), "학교\t학교 nc\n에서 \n"), origin).run());
		// An extra line counts as a difference even when every shared line matches.
		assertTrue(new Diff(SampleData.write(tmp.newFile("longer.txt"), "학교\t학교 nc\n에서\n더\n"), origin).run());
	}

	/** A missing file is no proof of equal files (test.FileDumpTest deletes its dump on false). */
	@Test
	public void diffIsDirtyWhenAFileIsMissing() throws Exception {
		String origin = SampleData.write(tmp.newFile("origin.txt"), "학교\n");
		assertTrue(new Diff(origin, tmp.getRoot() + "/missing.txt").run());
	}
}
