/*
 * Interactive console check that dictionary reloads affect only the chosen analyzer. It starts
 * five JianaCotton analyzers from the JIANA_HOME argument, each paired with its own CottonBuffer.
 * It then reads commands from standard input: "change dic" reloads one chosen instance's system
 * and user dictionaries, and "compile dic" rebuilds the user dictionary file. Any other line is
 * analyzed by all five instances and printed in turn, so reloaded and untouched instances can be
 * compared on the same input.
 */
package test;

import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * test for dynamic reloading of jiana instances.
 */
public class ChangeDicTest {
    public static void main(String args[]) throws IOException {
	if (args.length != 1) {
	    System.out.println("usage : java ChangeDicTest JIANA_HOME");
	    System.exit(0);
	}
	
	
	// The two arrays are index-aligned: cb[i] is always filled by jc[i], so instance results never
	// mix.
	JianaCotton jc[] = new JianaCotton[5];
	CottonBuffer cb[] = new CottonBuffer[5];
	
	for (int i = 0; i < 5; i++) {
	    jc[i] = new JianaCotton();
	    cb[i] = new CottonBuffer();
	    System.out.println("jiana no. "+i+" start.");
	    // Every instance is initialized from the same JIANA_HOME, so they differ only after a
	    // "change dic" reload.
	    jc[i].init(args[0]);
	}
	
	BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
	String line;
	while (true) {
	    System.out.print("입력 : ");
	    line = br.readLine();
	    if (line == null || line.equals("quit")) {
		break;
	    } else if (line.equals("change dic")) {
		System.out.println("사전 교체를 실행할 jiana 번호(0-4) :");
		line = br.readLine();
		if (line == null)
		    break;
		// The index is not checked; text that is not a number throws NumberFormatException, and a
		// value outside 0-4 throws ArrayIndexOutOfBoundsException, and either one ends main
		// because nothing catches it.
		int jianaIdx = Integer.parseInt(line);
		// Only this one instance reloads, so the other four keep their old dictionaries until
		// their own index is chosen.
		jc[jianaIdx].reloadSysUserDics();
	    } else if (line.equals("compile dic")) {
		// user.ks is read relative to the working directory; the user dic goes under JIANA_HOME/data.
		DQUniUserDic.compileDic(new FileReader("./txt_resrc/udic/user.ks"), jc[0].prop.udic_file, args[0]);
	    } else {
		// A new writer over System.out is made for each analyzed line; printResult flushes it, so
		// nothing is left buffered between prompts.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
		
		for (int i = 0; i < 5; i++) {
		    // init loads the new characters into the reused buffer before analyze, so the previous
		    // line's terms are not read back.
		    cb[i].init(line.toCharArray());
		    jc[i].analyze(cb[i]);
		    System.out.println("instance "+i+" 결과");
		    printResult(cb[i], line, bw);
		}
	    }
	}
    }
    
    /**
     * Writes the input line, then each term as the slice of cb.input at termStart[i] with length
     * termLength[i] plus its tag. After that it writes each additional entry from cb.additional
     * with its additionalMFrom-additionalMTo range. Only tag 2 gets a label ("comp"); any other
     * tag prints an empty label before the colon.
     */
    private static void printResult(CottonBuffer cb, String line, BufferedWriter bw) throws IOException {
	bw.write(line+"\n");
	for (int i = 0; i < cb.nTerm; i++) {
	    bw.write(new String(cb.input, cb.termStart[i], cb.termLength[i]) + " " + cb.termTag[i] + "\n");
	}
	for (int i = 0; i < cb.nAdditional; i++) {
	    String tag = "";
	    if (cb.additionalTag[i] == 2) { 
		tag = "comp"; 
	    }
	    
	    bw.write(tag + " : " 
	             + new String(cb.additional, cb.additionalStart[i], cb.additionalLength[i])
	             + " " + cb.additionalMFrom[i] + " - " + cb.additionalMTo[i]+"\n");
	}
	bw.flush();
    }
}
