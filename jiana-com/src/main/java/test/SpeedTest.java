/*
 * Times analyzing every line of 100,000_test.txt, read as UTF-8, with one Jiana initialized from
 * "./" with option 0, and prints total seconds.
 */
package test;

import com.seldatix.jiana.morph.Jiana;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SpeedTest {

	private static final String inputFile = "100,000_test.txt";

	public static void main(String[] args) throws IOException {

		 BufferedReader br = new BufferedReader(new
		 InputStreamReader(new FileInputStream(inputFile),"utf8"));
		if (br == null) {
			return;
		}

		System.out.println("speed test started:");
		// The start time precedes init, so the reported seconds include analyzer setup but not
		// fine().
		long start = System.currentTimeMillis();

		Jiana jiana = new Jiana();
		 String jianaHome = "./";
		jiana.init(jianaHome, 0);

		String line = br.readLine();
		while (line != null) {
			// Lines are trimmed before analysis, and analyze results are discarded.
			line = line.trim();
			if (line == null) {
				break;
			}
			jiana.analyze(line);
			line = br.readLine();
		}
		br.close();

		long end = System.currentTimeMillis();
		jiana.fine();
		System.out.println("speed test ended:");
		System.out.println("taken time: " + (float) (end - start) / 1000 + " sec");

	}

}
