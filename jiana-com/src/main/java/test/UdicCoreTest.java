/*
 * Compiles a four-entry user dictionary held in a string into a dictionary file under ./data via
 * DQUniUserDic.compileDic.
 */
package test;

import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.IOException;
import java.io.StringReader;

public class UdicCoreTest {

	/**
	 * The last entry has no trailing newline.
	 */
	static String userDicStr = "신발\n" +
								"운동화\n" +
								"컴플랙스\n" + 
								"아무라까";

	/**
	 * Used both for the output path and as the base directory argument.
	 */
	static String JIANA_HOME = ".";

	public static void main(String[] args) throws IOException {

		// Entries are newline-separated; output goes to JIANA_HOME plus /data/udic_1.5.dcd, here
		// ./data/udic_1.5.dcd.
		DQUniUserDic.compileDic(new StringReader(userDicStr), JIANA_HOME + "/data/" + JianaProperties.udic,
					JIANA_HOME);
			
	}

}
