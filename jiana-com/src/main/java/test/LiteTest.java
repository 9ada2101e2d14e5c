/*
 * Runs JianaCotton initialized from home/data with byte option 35 when args[1] is "use" in any
 * case, else 3. With two arguments it analyzes console lines between command words; with four it
 * analyzes file args[2] into args[3] in EUC-KR and prints elapsed milliseconds.
 */
package test;

import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.util.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;

public class LiteTest {
	static String JIANA_HOME;

	public static void main(String args[]) throws IOException {
		// Only two or four arguments pass; others print usage and return before any
		// initialization.
		if (args.length != 4 && args.length != 2) {
			System.out.println("usage : java LiteTest jianaHome useFull file1 file2");
			return;
		}

		JIANA_HOME = args[0];

		JianaCotton jc = new JianaCotton();
		if (args[1].equalsIgnoreCase("use"))
			jc.init2(args[0]+"/data", (byte) 35);
		else
			jc.init2(args[0]+"/data", (byte) 3);

		CottonBuffer cb = new CottonBuffer();
		String line = "";
		
		// This loop leaves only through System.exit on quit, so with two arguments the file
		// section after it never runs.
		if(args.length == 2){
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));

			while(true){
				System.out.print("입력 : ");
				try {
					line = br.readLine();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The end of input quits.
				if (line == null)
					line = "quit";
					
					
				// Commands match exactly except quit, which ignores case; each command branch
				// continues or exits, so only other lines reach the analysis below.
				if (line.equals("cdic3")) {
					jc.reloadCnDics();
					continue;
				}
			
				else if (line.equals("cndic")) {
					String cnDic = "가미산업";

					long time1 = System.currentTimeMillis();
					// Compiles the inline entry into fcndic_1.5.dcd and lcndic_1.5.dcd under home/data.
					// The fifth argument is false here, where FullTest passes true.
					DQUniCnDic.compile2(new StringReader(cnDic), jc.prop.fcndic_file, jc.prop.lcndic_file, JIANA_HOME + "/data", false, true);
					long time2 = System.currentTimeMillis();
					System.out.println("compile & reloading time : " + (time2 - time1));
					continue;
				} else if (line.equals("userdic")) {
					String cnDic = "가미산업";
					String uDic = "108번뇌";
					long time1 = System.currentTimeMillis();
					DQUniUserDic.compile(new StringReader(uDic), new StringReader(cnDic), JianaProperties.udic, JIANA_HOME);
					long time2 = System.currentTimeMillis();
					System.out.println("compile & reloading time : " + (time2 - time1));
					continue;
				} else if (line.equalsIgnoreCase("quit")){
					// Prints used heap in whole MiB and the KiB figures below, calls fine(), then
					// exits with status 0.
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
					jc.fine();
					System.exit(0);
					System.exit(0);
					break;
				}
				
				// The printed time spans only cb.init, because time2 is read before analyze runs.
				long time1 = System.currentTimeMillis();
				
				cb.init(line.toCharArray());
				long time2 = System.currentTimeMillis();
				
				jc.analyze(cb);
				System.out.println("분석 시간 : " + (time2 - time1));
				// Console output goes through a BufferedWriter over System.out, which PrintResult
				// flushes after each line.
				PrintResult(cb, line, bw);
			}
		}

		
		BufferedReader br = FileUtil.getFileReader(args[2], "euckr");
		BufferedWriter bw = FileUtil.getFileWriter(args[3], "euckr");
		
		// Timing covers the whole read, analyze and write loop but not fine() or closing the
		// streams.
		long time1 = System.currentTimeMillis();
		
		while((line = br.readLine()) != null) {
			cb.init(line.toCharArray());
			jc.analyze(cb);
			PrintResult(cb, line, bw);
		}
		long time2 = System.currentTimeMillis();
		System.out.println("시간 : " + (time2 - time1));
		
		

		jc.fine();

		bw.close();
		br.close();
	}

	/**
	 * Used heap in whole MiB, truncated: 53.5 MiB in use reports 53.
	 */
	private static long curMemUse() {
		Runtime runtime = Runtime.getRuntime();
		return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
	}
	
	/**
	 * Writes the input line, one "text tag" line per term cut from input by termStart and
	 * termLength, one line per additional entry with its label, text, MFrom and MTo, then a blank
	 * line, and flushes. Tag 2 labels comp, 1 labels hanja, others get an empty label.
	 */
	private static void PrintResult(CottonBuffer cb, String line, BufferedWriter bw) throws IOException{
		bw.write(line + "\n");
		for(int i=0;i<cb.nTerm;i++){
			bw.write( (new String(cb.input, cb.termStart[i], cb.termLength[i])) + " " + cb.termTag[i] + "\n");
		}
		for(int i=0;i<cb.nAdditional;i++){
			String tag = "";
			if(cb.additionalTag[i]==2)
				tag="comp";
			else if(cb.additionalTag[i]==1)
				tag="hanja";
			bw.write(tag
					+ " : "
					+ new String(cb.additional, cb.additionalStart[i],
							cb.additionalLength[i]) + " "
					+ cb.additionalMFrom[i] + " - " + cb.additionalMTo[i]
					+ "\n");
		}
		bw.write("\n");
		bw.flush();
	}

}
