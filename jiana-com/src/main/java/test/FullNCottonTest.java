/*
 * Runs the full analyzer Jiana and the JianaCotton analyzer side by side, in batch or at an
 * interactive prompt. With one argument (JIANA_HOME) it reads lines from standard input; with
 * three it runs j.analyzeFile on the input and output files, prints timing and memory, and exits.
 * At the prompt, plain lines go to both analyzers. The commands cnfc, userfc and fc rebuild
 * dictionary files from the embedded cnDic and uDic strings and reload them into live instances.
 * The static analyzers, buffer and time1/time2 pair are shared by main and recompileAndReloadDics.
 */
package test;

import com.seldatix.jiana.hdic.DQKimmoDic;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.DQUniCottonPreDic;
import com.seldatix.jiana.hdic.DQUniDic;
import com.seldatix.jiana.hdic.DQUniFullPreDic;
import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.Result;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;


public class FullNCottonTest {
    /**
     * Set from args[0] at the start of main; recompileAndReloadDics reads it, so it must not run
     * before main assigns it.
     */
    static String JIANA_HOME;
    static Jiana j = new Jiana();
    static JianaCotton jc = new JianaCotton();
    static CottonBuffer cb = new CottonBuffer();
    /**
     * Newline-separated entries; this same list is removed from the system dictionaries and
     * compiled into the connected-noun dictionary, so each word ends up in only the latter.
     */
    static String cnDic = "신발\n운동화\n컴플랙스\n아무라까이\n1860뮌헨\n명함전화기";
    /**
     * Newline-separated entries compiled into the user dictionary file j.prop.udic_file by userfc
     * and recompileAndReloadDics.
     */
    static String uDic = "있다.\n운동화\n컴플랙스\n아무라까이";
    /**
     * Shared by main and recompileAndReloadDics; the latter overwrites both, using time2 as a
     * running sum of reload intervals.
     */
    static long time1, time2;
    
    public static void main(String[] args) throws IOException {
        if (args.length != 1 && args.length != 3) {
            System.out.println("usage : java FullTest [JIANA_HOME] [input_file output_file]");
            System.exit(0);
        }
        
        JIANA_HOME = args[0];
        // JianaCotton takes the data directory itself, while Jiana takes JIANA_HOME; both receive
        // the same value 3.
        jc.init2(args[0]+"/data", (byte)3);
        j.init(JIANA_HOME, 3);

        String line = "";
        // Batch mode: only the analyzeFile call is timed, and System.exit keeps control from
        // reaching the interactive loop.
        if (args.length == 3) {
            time1 = System.currentTimeMillis();
            j.analyzeFile(args[1], args[2]);
            time2 = System.currentTimeMillis();
            System.out.println("분석 시간 : "+(time2-time1));
            
            System.out.println("메모리 사용량 : " + curMemUse() + "MBytes");
            System.out.println("Jiana 종료");
            j.fine();
            System.exit(0);
        }
        
        Result result = null;
        System.out.println("종료 : quit");
        
        BufferedReader  br = new BufferedReader(new InputStreamReader(System.in));
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
        
        while (true) {
            System.out.print("입력 : ");
            try {
                line = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            // Commands are quit, cnfc, userfc and fc; the end of input quits too. Any other line is
            // analyzed by both analyzers.
            if (line == null || line.equals("quit")) {
                System.out.println("메모리 사용량 : " + curMemUse() + "MBytes");
                Runtime runtime = Runtime.getRuntime();
                long maxMemory = runtime.maxMemory();
                long allocatedMemory = runtime.totalMemory();
                long freeMemory = runtime.freeMemory();
                
                System.out.println("free memory: " + freeMemory / 1024);
                System.out.println("allocated memory: " + allocatedMemory / 1024);
                System.out.println("max memory: " + maxMemory / 1024);
                // Heap not yet allocated counts as free. For example, with max 1048576 KB,
                // allocated 262144 KB and free 102400 KB, this prints 888832 KB.
                System.out.println("total free memory: " + (freeMemory + (maxMemory - allocatedMemory)) / 1024);
                
                System.out.println("Jiana 종료");
                j.fine();
                break;
            } else if (line.equals("cnfc")) {
                time1 = System.currentTimeMillis();
                // A fresh JianaCotton on the same data path is built and reloaded here. DicRepo
                // reloads by path, so the static jc used for normal input sees the reload too.
                JianaCotton jianacotton = new JianaCotton();
                jianacotton.init2(args[0] + "/data", (byte)3);
                
                // Removes cnDic's entries from the system dictionary files under JIANA_HOME/data.
                DQKimmoDic.removeDicEntry(new StringReader(cnDic), j.prop.fsdic_core_file, j.prop.fsdic_file);
                DQUniDic.removeDicEntry(new StringReader(cnDic), j.prop.lsdic_core_file, j.prop.lsdic_file);
                
                // Predic rebuild and reload happen only when bit value 2 of the instance's
                // jianaFlag is set.
                if ((j.jianaFlag & 2) != 0) {
                    DQUniFullPreDic fpredic = new DQUniFullPreDic();
                    fpredic.removeFromPredic(j.prop.f_big_predic_core_file, j.prop.f_big_predic_file, JIANA_HOME);
                    j.reloadPreDics();
                }
                
                if ((jianacotton.jianaFlag & 2) != 0) {
                    DQUniCottonPreDic lpredic = new DQUniCottonPreDic();
                    // The cotton predic file paths are taken from j.prop, not from the new
                    // JianaCotton's properties.
                    lpredic.removeFromPredic(j.prop.l_big_predic_core_file, j.prop.l_big_predic_file, JIANA_HOME);
                    jianacotton.reloadPreDics();
                }
                
                new DQUniCnDic();
                // Compiling must come before the reload calls below, because they read the freshly
                // written fcndic and lcndic files.
                DQUniCnDic.compileDic(new StringReader(cnDic), j.prop.fcndic_file, j.prop.lcndic_file, JIANA_HOME, 3);
                j.reloadCnDics();
                jianacotton.reloadCnDics();
                time2 = System.currentTimeMillis();
                System.out.println("compile & reloading time : "+(time2-time1));
                continue;
            } else if (line.equals("userfc")) {
                time1 = System.currentTimeMillis();
                JianaCotton jianacotton = new JianaCotton();
                jianacotton.init2(args[0] + "/data", (byte)3);
                // The user dictionary is compiled before reloadSysUserDics, so the reload reads
                // the new udic_1.5.dcd.
                DQUniUserDic.compileDic(new StringReader(uDic), j.prop.udic_file, JIANA_HOME);
                j.reloadSysUserDics();
                jianacotton.reloadSysUserDics();
                
                if ((j.jianaFlag & 2) != 0) {
                    DQUniFullPreDic fpredic = new DQUniFullPreDic();
                    fpredic.removeFromPredic(j.prop.f_big_predic_core_file, j.prop.f_big_predic_file, JIANA_HOME);
                    j.reloadPreDics();
                }
                
                if ((jianacotton.jianaFlag & 2) != 0) {
                    DQUniCottonPreDic lpredic = new DQUniCottonPreDic();
                    lpredic.removeFromPredic(j.prop.l_big_predic_core_file, j.prop.l_big_predic_file, JIANA_HOME);
                    jianacotton.reloadPreDics();
                }
                
                new DQUniCnDic();
                DQUniCnDic.compileDic(new StringReader(cnDic), j.prop.fcndic_file, j.prop.lcndic_file, JIANA_HOME, 3);
                j.reloadCnDics();
                jianacotton.reloadCnDics();
                time2 = System.currentTimeMillis();
                System.out.println("compile & reloading time : "+(time2-time1));
                continue;
            } else if (line.equals("fc")) {
                long end = 0L;
                long start = System.currentTimeMillis();
                
                // Analyzes a fixed sentence 200000 times. At i == 100, recompileAndReloadDics()
                // rebuilds and reloads j's dictionaries mid-loop, so the total time includes that reload.
                for (int i = 0; i < 200000; i++) {
                    line = "신발 있다. 아무라까이 그렇게 힘들었던 시절도 있었냐? ";
                    if (i == 100) {
                        recompileAndReloadDics();
                    }
                    result = j.analyze(line);
                }
                
                end = System.currentTimeMillis();
                System.out.println("총 걸린시간 : " + (end-start));
                continue;
            }
            
            // The first printed time spans only j.analyze and cb.init. The second, taken later
            // from the same time1, also includes jc.analyze and printing the cotton result.
            time1 = System.currentTimeMillis();
            result = j.analyze(line);
            cb.init(line.toCharArray());
            time2 = System.currentTimeMillis();
            
            jc.analyze(cb);

            System.out.println("분석 시간 : " + (time2 - time1));
            PrintResult(cb, line, bw);
            
            // Prints one eojEnds entry for each of the result.eojCnt eojeols found by the full
            // analyzer.
            for (int i = 0; i < result.eojCnt; i++) {
                System.out.println("eojEnd[" + i + "] = " + result.eojEnds[i]);
            }
            time2 = System.currentTimeMillis();
            System.out.println("분석 시간 : " + (time2 - time1));
            System.out.println(result.toString());
        }
    }
    
    /**
     * Performs the same steps as cnfc and userfc combined, in this order: remove cnDic from the
     * system dictionaries, compile uDic, reload user dictionaries, rebuild predics, compile cnDic,
     * reload connected-noun dictionaries. The printed time adds up only the intervals around
     * reload calls, so removal and compile work is excluded from it.
     */
    private static void recompileAndReloadDics() throws IOException {
        
        JianaCotton jianacotton = new JianaCotton();
        jianacotton.init2(JIANA_HOME + "/data", (byte)3);
        
        DQKimmoDic.removeDicEntry(new StringReader(cnDic), j.prop.fsdic_core_file, j.prop.fsdic_file);
        DQUniDic.removeDicEntry(new StringReader(cnDic), j.prop.lsdic_core_file, j.prop.lsdic_file);
        DQUniUserDic.compileDic(new StringReader(uDic), j.prop.udic_file, JIANA_HOME);
        
        time1 = System.currentTimeMillis();
        j.reloadSysUserDics();
        jianacotton.reloadSysUserDics();
        
        time2 = System.currentTimeMillis() - time1;
        if ((j.jianaFlag & 2) != 0) {
            DQUniFullPreDic fpredic = new DQUniFullPreDic();
            fpredic.removeFromPredic(j.prop.f_big_predic_core_file, j.prop.f_big_predic_file, JIANA_HOME);
            time1 = System.currentTimeMillis();
            j.reloadPreDics();
            time2 += (System.currentTimeMillis() - time1);
        }
        
        if ((jianacotton.jianaFlag & 2) != 0) {
            DQUniCottonPreDic lpredic = new DQUniCottonPreDic();
            lpredic.removeFromPredic(j.prop.l_big_predic_core_file, j.prop.l_big_predic_file, JIANA_HOME);
            time1 = System.currentTimeMillis();
            jianacotton.reloadPreDics();
            time2 += (System.currentTimeMillis() - time1);
        }
        
        DQUniCnDic.compileDic(new StringReader(cnDic), j.prop.fcndic_file, j.prop.lcndic_file, JIANA_HOME, 3);
        
        time1 = System.currentTimeMillis();
        j.reloadCnDics();
        jianacotton.reloadCnDics();
        time2 += (System.currentTimeMillis() - time1);
        System.out.println("compile & reloading time : "+(time2));
    }
    
    /**
     * Used heap in megabytes; the integer division truncates, so 50,000,000 used bytes prints as
     * 47.
     */
    private static long curMemUse() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
    }
    
    /**
     * Writes the line, its terms and its additional entries like ChangeDicTest.printResult, but it
     * labels tag 1 "hanja", 2 "comp" and 3 "xpnoun", leaves other tags blank, and ends each result
     * with an empty line.
     */
    private static void PrintResult(CottonBuffer cb, String line, BufferedWriter bw) throws IOException {
        bw.write(line + "\n");
        for (int i = 0; i < cb.nTerm; i++) {  
            bw.write(new String(cb.input, cb.termStart[i], cb.termLength[i])+" "+cb.termTag[i]+"\n");
        }
        for (int i = 0; i < cb.nAdditional; i++) {
            String tag = "";
            if (cb.additionalTag[i] == 2) {
                tag = "comp";
            } else if (cb.additionalTag[i] == 1) {
                tag = "hanja";
            } else if (cb.additionalTag[i] == 3) {
                tag = "xpnoun";
            }
            bw.write(tag + " : "+new String(cb.additional, cb.additionalStart[i], cb.additionalLength[i])
                    +" "+cb.additionalMFrom[i]+" - "+cb.additionalMTo[i]+"\n");
        }
        
        bw.write("\n");
        bw.flush();
    }
}
