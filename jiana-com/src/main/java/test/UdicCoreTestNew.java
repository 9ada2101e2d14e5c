/*
 * Initializes both the Jiana and JianaCotton analyzers from the current directory, then compiles a
 * user dictionary from two one-entry in-memory strings.
 */
package test;

import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.IOException;
import java.io.StringReader;

public class UdicCoreTestNew {

	/** user dic */
	static String userDicStr = "108번뇌";

	static String cnDicStr = "가미산업";

	static String JIANA_HOME = ".";

	public static void main(String[] args) throws IOException {

		Jiana j = new Jiana();
		j.init(JIANA_HOME);
		JianaCotton jc = new JianaCotton();
		jc.init(JIANA_HOME);

		// Output goes to JIANA_HOME itself, not a data subdirectory.
		DQUniUserDic.compile(new StringReader(userDicStr),
							 new StringReader(cnDicStr),
							 JianaProperties.udic,
							 JIANA_HOME);	
	}

}
