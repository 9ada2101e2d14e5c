/*
 * Runs the Jiana analyzer from a home directory given as args[0]. With two more arguments it
 * analyzes the input file into the output file, prints elapsed milliseconds and used heap, calls
 * fine() and exits. With no more arguments it loops over console lines, treating a few exact words
 * as dictionary reload or compile commands and analyzing any other line. init must complete before
 * any of these calls.
 */
package test;

import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.Result;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

public class FullTest {
	/**
	 * Kept static so the cndic and userdic commands can build their target paths from the home
	 * directory.
	 */
	static String JIANA_HOME;

	public static void main(String args[]) throws IOException {
		
		Jiana j = new Jiana();
		
		// Any count other than one or three prints usage and exits with status 0 before init runs.
		if (args.length != 1 && args.length != 3) {
			System.out.println("usage : java FullTest [JIANA_HOME] [input_file output_file]");
			System.exit(0);
		}
		JIANA_HOME = args[0];
		j.init(args[0], 11);
		
		
		// System.exit ends the JVM here, so the console loop below is reached only with a single
		// argument.
		if (args.length == 3) {
			long time1 = System.currentTimeMillis();
			j.analyzeFile(args[1], args[2]);
			long time2 = System.currentTimeMillis();
			System.out.println("분석 시간 : " + (time2 - time1));
			System.out.println("메모리 사용량 : " + curMemUse() + "MBytes");
			System.out.println("Jiana 종료");

			j.fine();
			System.exit(0);
		}
		
		String line = "";
		Result result = null;
		
		System.out.println("종료 : quit");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

		while (true) {
			System.out.print("입력 : ");
			try {
				line = br.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Fixed sample sources: cndic compiles cnDic alone, and userdic compiles uDic together
			// with cnDic.
			String cnDic = "가미산업";
			String uDic = "108번뇌";

			// Commands match exactly, so "Quit" or a command with surrounding spaces is analyzed
			// as ordinary text. The end of input quits.
			if (line == null || line.equals("quit"))
				break;
			else if (line.equals("sysuser")) {
				j.reloadSysUserDics();
			}

			else if (line.equals("cdic1")) {
				j.reloadAll();
			} else if (line.equals("cdic2")) {
				j.reloadDic(j.prop.fsdic_file);
			} else if (line.equals("cdic3")) {
				j.reloadCnDics();
			} else if (line.equals("cndic")) {
				long time1 = System.currentTimeMillis();
				DQUniCnDic.compile2(new StringReader(cnDic), j.prop.fcndic_file, j.prop.lcndic_file, JIANA_HOME + "/data", true, true);
				long time2 = System.currentTimeMillis();
				System.out.println("compile & reloading time : " + (time2 - time1));
			} else if (line.equals("userdic")) {
				long time1 = System.currentTimeMillis();
				DQUniUserDic.compile(new StringReader(uDic), new StringReader(cnDic), JianaProperties.udic, JIANA_HOME);
				long time2 = System.currentTimeMillis();
				System.out.println("compile & reloading time : " + (time2 - time1));
			} else if (line.equals("all")) {
				// Only this command reports the boolean from reloadAll; cdic1 calls the same
				// method and drops it.
				if (j.reloadAll())
					System.out.println("reload success!");
				else
					System.out.println("reload fail!");
			}

			else {
				long time1 = System.currentTimeMillis();
				// The printed time also covers building and printing the result string, because
				// time2 is read after println.
				result = j.analyze(line);
				System.out.println(result.toString());
				long time2 = System.currentTimeMillis();
				System.out.println("분석 시간 : " + (time2 - time1));
			}

		}
		
		// Figures below are in KiB; total free adds unused heap to the room left to grow, e.g.
		// free 100 MiB, allocated 256 MiB, max 4096 MiB gives 3940 MiB, printed as 4034560.
		System.out.println("메모리 사용량 : " + curMemUse() + "MBytes");
		Runtime runtime = Runtime.getRuntime();
		// 최대 할당 가능한 메모리 용량
		long maxMemory =runtime.maxMemory();
		// 현재까지 할당된 메모리 용량
		long allocatedMemory = runtime.totalMemory();
		// 현재까지 할당된 메모리 중 사용하지 않는 용량
		long freeMemory = runtime.freeMemory();

		System.out.println("free memory: " + freeMemory/1024);
		System.out.println("allocated memory: " + allocatedMemory/1024);
		System.out.println("max memory: " + maxMemory/1024);
		System.out.println("total free memory: " + (freeMemory + (maxMemory - allocatedMemory))/1024);
		System.out.println("Jiana 종료");

		j.fine();
	}

	/**
	 * Used heap in whole MiB, truncated: 67108864 total minus 11010048 free is 56098816, and
	 * 56098816 / 1048576 gives 53.
	 */
	private static long curMemUse() {
		Runtime runtime = Runtime.getRuntime();
		return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
	}
}
