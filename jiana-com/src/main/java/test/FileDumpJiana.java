/*
 * Batch dump of full-analyzer output. Each line of 100,000_test.txt is read as UTF-8, trimmed and
 * analyzed by a Jiana initialized from the working directory. The line and Result.toString() are
 * appended to result_full.txt. FileDumpTest runs main and diffs this file against a stored
 * reference, so any change to the record layout fails that test.
 */
package test;

import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.Result;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileDumpJiana {
    public static final String inputFile = "100,000_test.txt";
    public static final String outputFile = "result_full.txt";
    
    public static void main(String[] args) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), "utf8"));
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), "utf8"));
        
        if (br == null || bw == null) { 
            return;
        }
                
        Jiana jiana = new Jiana();
        String jianaHome = "./";
        jiana.init(jianaHome);
        String line = null;
        String out = null;
        System.out.println("test started:");
        // Trimming means lines that differ only in surrounding spaces are analyzed and logged
        // identically.
        for (line = br.readLine(); line != null; line = br.readLine()) {
            line = line.trim();
            if (line == null) {
                break;
            }
            Result result = jiana.analyze(line);
            out = result.toString();
            if (out != null) {
                // Each record starts with a "line   : " header and a CRLF, and the reference file
                // must match that exactly.
                bw.write("line   : \t" + line + "\r\n");
                bw.write(out);
            }
         }
        
        // The writer is flushed and closed before main returns, so FileDumpTest can diff the
        // complete file right after calling main.
        bw.flush();
        bw.close();
        br.close();
        System.out.println("test ended:");
    }
}
