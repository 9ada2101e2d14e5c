/*
 * Analyzes each line of test.txt, read as UTF-8, with a JianaCotton initialized from the current
 * directory, reusing one CottonBuffer and printing its toString after each line.
 */
package test;

import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.util.FileUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;

public class JianaTest {
	public static void main(String[] args) throws FileNotFoundException,
			IOException {
		JianaCotton jc = new JianaCotton();
		
		CottonBuffer cb = new CottonBuffer();

		jc.init(".");
		BufferedReader br = FileUtil.getFileReader("test.txt", "utf8");
		
		String line = null;
		while ((line = br.readLine()) != null) {
			cb.init(line.toCharArray());
			jc.analyze(cb);
			System.out.println(cb.toString());
		}
	}
}
