/*
 * Times how long JianaCotton takes to analyze every line of a text file read as MS949. The
 * analyzer is initialized once, and one CottonBuffer is re-initialized with each trimmed line
 * before analyze. fine is called after the timed loop ends.
 */
package test;

import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SpeedTestCotton {

	private static final String inputFile = "100,000_test.txt";

	public static void main(String[] args) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), "MS949"));
		if (br == null)
			return;

		System.out.println("speed test started:");
		JianaCotton jc = new JianaCotton();
		CottonBuffer cb = new CottonBuffer();

		final String jianaHome = "./";

		jc.init(jianaHome);
		// The clock starts after init, so dictionary loading is not counted.
		long start = System.currentTimeMillis();

		String line = br.readLine();
		while (line != null) {
			line = line.trim();
			if (line == null)
				break;

			cb.init(line.toCharArray());
			jc.analyze(cb);
			line = br.readLine();
		}
		br.close();
		long end = System.currentTimeMillis();
		jc.fine();
		System.out.println("speed test ended:");
		// Milliseconds divided by 1000f give fractional seconds, e.g. 2500 ms prints 2.5 sec.
		System.out.println("taken time: " + ((end - start) / 1000f) + " sec");
	}
}
