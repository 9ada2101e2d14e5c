/*
 * Runnable that analyzes a UTF-8 input file line by line with its own JianaCotton and
 * CottonBuffer, writing each line with its terms, tags and additional entries to a UTF-8 output
 * file. oFile and iFile must be set before run starts.
 */
package test;

import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.JianaCotton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

class JcThread implements Runnable {
	String oFile;
	String iFile;

	public void run() {

		try {
			JianaCotton jc = new JianaCotton();
			jc.init("./");

			CottonBuffer cb = new CottonBuffer();

			BufferedWriter bw = FileUtil.getFileWriter(oFile, "utf8");
			BufferedReader br = FileUtil.getFileReader(iFile, "utf8");
			String line = "";
			while ((line = br.readLine())!= null){
				cb.init(line.toCharArray());
				jc.analyze(cb);
				printResult(cb,line,bw);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void printResult(CottonBuffer cb, String line,BufferedWriter bw) throws IOException {
		bw.write(line+"\n");
		for(int i=0;i<cb.nTerm;i++){
			bw.write( (new String(cb.input, cb.termStart[i], cb.termLength[i])) + " " + cb.termTag[i] + "\n");
		}
		for(int i=0;i<cb.nAdditional;i++){
			String tag = "";
			// Additional tag 2 prints as comp, 1 as hanja, and any other value as an empty label.
			if(cb.additionalTag[i]==2)	tag="comp";
			else if(cb.additionalTag[i]==1)	tag="hanja";
			bw.write(tag + " : " + new String(cb.additional,cb.additionalStart[i],cb.additionalLength[i]) 
					+ " " + cb.additionalMFrom[i] + " - " +  cb.additionalMTo[i] + "\n");
		}
		bw.flush();
	}
}
