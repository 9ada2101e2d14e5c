/*
 * Starts THREAD_NUM JianaThread benchmark workers over one shared input file, then recompiles and
 * reloads dictionaries from the current directory. All workers are constructed before any starts,
 * so analyzer setup and file opening happen in the first loop.
 */
package test;

import com.seldatix.jiana.hdic.DQKimmoDic;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.DQUniCottonPreDic;
import com.seldatix.jiana.hdic.DQUniDic;
import com.seldatix.jiana.hdic.DQUniFullPreDic;
import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.IOException;
import java.io.StringReader;

public class MultiThreadSearchTimeTest {
	/**
	 * Read by each JianaThread constructor as its input file, relative to the working directory.
	 */
	public static final String inputFileName = "100,000_test.txt";
	public static int THREAD_NUM = 3;
	public static void main(String[] args) throws IOException {
		long startTime = 0;
		long endTime = 0;
		// args[0], when given, replaces the default of three threads; a non-numeric value throws
		// NumberFormatException before any thread is built.
		if( args != null && args.length >= 1) {
			THREAD_NUM = Integer.parseInt(args[0]);
		}
		Thread[] threads = new Thread[THREAD_NUM];

		startTime = System.currentTimeMillis();

		// create threads first
		for (int i = 0; i < THREAD_NUM; i++) {
			threads[i] = new Thread(new JianaThread(i));
		}

		// start threads
		for (int i = 0; i < THREAD_NUM; i++) {
			threads[i].start();
		}

		// This total covers constructing and starting the threads, not their completion, since
		// nothing joins them.
		endTime = System.currentTimeMillis();
		System.out.println("\ntotal time: \t"+  (endTime - startTime)/1000f);

		// recompileAndReloadDics runs while worker threads may still be analyzing.
		recompileAndReloadDics();
	}

	private static void recompileAndReloadDics() throws IOException {
		// "." as in JianaThread, so the reloads below also reach the threads' analyzers.
		String JIANA_HOME = ".";
		Jiana j = new Jiana();
		j.init(JIANA_HOME,11);

		String cnDic = "신발\n운동화\n컴플랙스\n아무라깐이\n1860문헨\n명함전화기";
		String uDic = "있다.\n운동화\n컴플랙스\n아무라깐이";
		JianaCotton jianacotton = new JianaCotton();
		jianacotton.init2(JIANA_HOME+"/data", (byte) 3);

		// Removes the cnDic words from the fsdic and lsdic files, compiles uDic, reloads user
		// dictionaries in both analyzers, conditionally rebuilds big predic files, then compiles
		// cnDic and reloads cn dictionaries last.
		DQKimmoDic.removeDicEntry( new StringReader(cnDic), j.prop.fsdic_core_file, j.prop.fsdic_file);
		DQUniDic.removeDicEntry( new StringReader(cnDic),j.prop.lsdic_core_file, j.prop.lsdic_file);


		DQUniUserDic.compileDic(new StringReader(uDic), j.prop.udic_file, JIANA_HOME);

		j.reloadSysUserDics();
		jianacotton.reloadSysUserDics();

		// The 2 bit of each analyzer's jianaFlag gates its predic rebuild; the JianaCotton branch
		// still takes its file names from j.prop.
		if((j.jianaFlag & 2) != 0) {
			DQUniFullPreDic	fpredic=new DQUniFullPreDic();
			fpredic.removeFromPredic(j.prop.f_big_predic_core_file, j.prop.f_big_predic_file, JIANA_HOME);
			j.reloadPreDics();
		}


		if((jianacotton.jianaFlag & 2) != 0) {
			DQUniCottonPreDic lpredic=new DQUniCottonPreDic();
			lpredic.removeFromPredic(j.prop.l_big_predic_core_file, j.prop.l_big_predic_file, JIANA_HOME);
			jianacotton.reloadPreDics();
		}

		DQUniCnDic.compileDic(new StringReader(cnDic),j.prop.fcndic_file, j.prop.lcndic_file, JIANA_HOME, 3);

		j.reloadCnDics();
		jianacotton.reloadCnDics();
	}
}
