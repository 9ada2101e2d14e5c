/*
 * Prepares the working directory for dictionary tests. It copies settings and English sample texts
 * from two levels up, runs make-symbolmap.sh, and compiles every dictionary with the ALL option.
 * The synchronized prepared flag makes later calls in the same JVM return at once. load reads one
 * serialized dictionary from a file and closes the stream.
 */
package com.seldatix.jiana;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.jiana.hdic.english.EnglishDicCompiler;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * 저장소의 설정과 영어 견본을 작업 디렉토리(target)에 두고, README 와 같이 심볼맵 원본을 만들어 EnglishDicCompiler . ALL 을 돌린다.
 */
public class EnglishSample {
	public static final String TXT = "./resources/jiana/dic/english/txt";
	public static final String DCD = "./resources/jiana/dic/english/dcd";
	private static boolean prepared;

	public static synchronized void prepare() throws IOException, InterruptedException {
		if (prepared)
			return;
		String[] files = { "resources/resources.properties", "resources.jiana.properties",
				"resources/jiana/dic/english/txt/lexicon", "resources/jiana/dic/english/txt/TRAIN.CORPUS",
				"resources/jiana/dic/english/txt/user.txt", "resources/jiana/dic/english/txt/cnlist.txt" };
		for (String f : files) {
			Path to = Paths.get(f);
			Files.createDirectories(to.toAbsolutePath().getParent());
			// REPLACE_EXISTING overwrites older copies, so each JVM starts from the repository
			// texts; a file a test changes stays changed for the rest of the JVM, because this
			// runs only once.
			Files.copy(Paths.get("../..", f), to, StandardCopyOption.REPLACE_EXISTING);
		}
		// A nonzero exit status throws before prepared is set, so the next call tries again.
		if (new ProcessBuilder("sh", "../make-symbolmap.sh", ".").inheritIO().start().waitFor() != 0)
			throw new IOException("make-symbolmap.sh failed");
		EnglishDicCompiler.main(new String[] { ".", "ALL" });
		prepared = true;
	}

	public static Transmitable load(String path) throws IOException {
		try (BufferedInputStream is = new BufferedInputStream(new FileInputStream(path))) {
			return Transmitable.readFrom(is);
		}
	}
}
