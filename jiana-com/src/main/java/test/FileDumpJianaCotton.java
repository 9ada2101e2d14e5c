/*
 * Same batch dump as FileDumpJiana, but it uses JianaCotton. One CottonBuffer is reused for every
 * line of 100,000_test.txt; each trimmed line is loaded into it, analyzed in place, and the
 * buffer's toString() is written after a "line   : " header to result_cotton.txt. FileDumpTest
 * compares this output with a stored reference file.
 */
package test;

import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileDumpJianaCotton {
    public static final String inputFile = "100,000_test.txt";
    public static final String outputFile = "result_cotton.txt";
    
    public static void main(String[] args) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), "utf8"));
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), "utf8"));
        
        if (br == null || bw == null) { 
            return;
        }
        
        JianaCotton jiana = new JianaCotton();
        // A single buffer serves the whole file; analyze writes its results into it, so it must be
        // re-initialized for each line.
        CottonBuffer cb = new CottonBuffer();
        String jianaHome = "./";
        jiana.init(jianaHome);
        String line = null;
        String out = null;
        System.out.println("test started:");
        for (line = br.readLine(); line != null; line = br.readLine()) {
            line = line.trim();
            if (line == null) {
                break;
            }
            // Loading the new line here resets the buffer's input before analyze, so terms from
            // the previous line do not leak into this record.
            cb.init(line.toCharArray());
            
            jiana.analyze(cb);
            out = cb.toString();
            if (out != null) {
                bw.write("line   : \t" + line + "\r\n");
                bw.write(out);
            }
         }
        
        bw.flush();
        bw.close();
        br.close();
        System.out.println("test ended:");
    }
}
