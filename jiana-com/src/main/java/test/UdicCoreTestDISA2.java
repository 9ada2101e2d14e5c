/*
 * Compiles the user dictionary into the data directory from one text file, which is opened twice
 * and passed as both input readers.
 */
package test;

import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.FileReader;
import java.io.IOException;

public class UdicCoreTestDISA2 {

	static String dicFile = "fileReaderTest.txt";

	static String JIANA_HOME = ".";

	public static void main(String[] args) throws IOException {

		DQUniUserDic.compile2(new FileReader(dicFile),
							  new FileReader(dicFile),
							  JianaProperties.udic,
							  JIANA_HOME + "/data",
							  true,
							  false);		
	}

}
