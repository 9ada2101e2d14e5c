package com.seldatix.jiana.runner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiffTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	@Test
	public void diffIsDirtyOnlyWhenALineDiffers() throws Exception {
		String origin = write("origin.txt", "학교\t학교 nc\n에서\n");
		assertFalse(new Diff(write("same.txt", "학교\t학교 nc\n에서\n"), origin).run());
		assertTrue(new Diff(write("changed.txt", "학교\t학교 nc\n에서 \n"), origin).run());
		assertTrue(new Diff(write("longer.txt", "학교\t학교 nc\n에서\n더\n"), origin).run());
	}
}
