package com.seldatix.jiana;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Builds the sample dictionaries of txt_resrc with bin/make-data.sh, once per test JVM, into
 * jiana-com/target/data. The analyzers then take jiana-com/target (Surefire's working directory, so
 * also "./") as JIANA_HOME.
 */
public class SampleData {
	private static File home;

	/** JIANA_HOME holding the freshly built data/ (shared: tests that change dictionaries use copy). */
	public static synchronized String home() {
		if (home == null) {
			try {
				File target = new File(SampleData.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
				File root = target.getParentFile().getParentFile();
				Process p = new ProcessBuilder("bash", new File(root, "bin/make-data.sh").getPath(),
						new File(root, "txt_resrc").getPath(), new File(target, "data").getPath())
						.directory(root).redirectErrorStream(true)
						.redirectOutput(new File(target, "make-data.log")).start();
				if (p.waitFor() != 0)
					throw new IllegalStateException("bin/make-data.sh failed, see " + new File(target, "make-data.log"));
				home = target;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return home.getPath();
	}

	/** The sample sources, txt_resrc of the repository. */
	public static String source() {
		return new File(home()).getAbsoluteFile().getParentFile().getParent() + "/txt_resrc";
	}

	/** Writes text as UTF-8 to f, making its folders, and returns its path. */
	public static String write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	/** A private JIANA_HOME target/NAME whose data/ is a copy of the sample data (work/ left out). */
	public static synchronized String copy(String name) throws IOException {
		File src = new File(home(), "data");
		Path dst = new File(home(), name + "/data").toPath();
		Files.createDirectories(dst);
		for (File f : src.listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), dst.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		return dst.getParent().toString();
	}

	/** A program run whose standard output a test reads. */
	public interface Main {
		void run() throws Exception;
	}

	/** What m prints to System.out, read as UTF-8. */
	public static String out(Main m) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bo, true, StandardCharsets.UTF_8));
		try {
			m.run();
		} finally {
			System.setOut(old);
		}
		return bo.toString(StandardCharsets.UTF_8);
	}
}
