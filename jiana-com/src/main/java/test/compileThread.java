/*
 * Runnable that compiles the in-memory cnDic word list twice with DQUniCnDic, printing its thread
 * id before each pass.
 */
package test;

import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.StringReader;

class compileThread implements Runnable {
	int thId;

	String JIANA_HOME = ".";
	
	String cnDic = "신발\n" +
					"운동화\n" +
					"컴플랙스\n" +
					"아무라까이\n" +
					"1860뮌헨\n" +
					"명함전화기";
	
	String uDic = "있다.\n" +
					"운동화\n" +
					"컴플랙스\n" +
					"아무라까이";

	StringReader cn = new StringReader(cnDic);
	StringReader user = new StringReader(uDic);
	
	public compileThread(int id) {
		this.thId = id;
	}

	public void run() {
		for (int i = 0; i < 2; i++) {
			System.out.println("In thread " + thId);
			// A new StringReader on each pass makes each compile read cnDic from its first
			// character.
			DQUniCnDic.compile(new StringReader(cnDic), JianaProperties.fcndic, JianaProperties.lcndic, JIANA_HOME);
		}
	}
}
