/*
 * Analyzes a UTF-8 text file one trimmed line at a time and writes each line followed by a
 * per-word morpheme breakdown. makeOrigin opens the reader and writer, times the run and closes
 * both. make feeds each line to Jiana.analyze and writes a header plus the text built by
 * toStringForGramma from the Result.
 */
package com.seldatix.jiana.runner;

import com.seldatix.dqdic.util.CharVector;
import com.seldatix.jiana.hdic.DQTagDic;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.Result;
import com.seldatix.jiana.util.ChannelInputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MakeOrigin {
	public static void makeOrigin(Jiana jiana, String inFile, String outFile, 
    		int lineLength) throws IOException{
    	/* file extracting */
    	
		BufferedReader br = new BufferedReader(new InputStreamReader(new ChannelInputStream(
				inFile), "utf8"));
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(outFile), "utf8"));
		
		
		if (br != null && bw != null) {
			long start = System.currentTimeMillis();
			System.out.println("make " + outFile + " file started.");
			make(br, bw, jiana, lineLength);
			bw.flush();
			bw.close();
			br.close();
			System.out.println("make " + outFile + " file ended.");
			long end = System.currentTimeMillis();
			System.out.println("taken time : " + (((float)(end - start))/1000)+" sec");
		}
		
	}

	private static void make(BufferedReader br, BufferedWriter bw,
			Jiana jiana, int lineLength) throws IOException {
		String line = null;
		String out = null;
		Result result;
		
		for (line = br.readLine() ; line != null ; line = br.readLine()){
			line = line.trim();
			if(line == null) break;
			result = jiana.analyze(line);
			
			out = toStringForGramma(result);
			if(out != null){
				bw.write("line   : \t" + line + "\r\n");
				bw.write(out);
			}
		}
	}
	
	/**
	 * Morphemes are numbered across the whole sentence and getEojEnd(i) is the last index of word
	 * i, so mStart continues from the previous end plus one. If word 0 ends at 1 and word 1 at 3,
	 * they get morphemes 0–1 and 2–3. Each word line is its text, a tab, then tab-separated
	 * morphemes, and a blank line ends the sentence.
	 */
	private static String toStringForGramma(Result result)  {
		StringBuffer sb = new StringBuffer();
		int mStart = 0;
		int mEnd = 0;
		
		for (int i = 0; i < result.getEojCnt(); i++) {
			CharVector eojCv = result.getEojCv(i);
			sb.append(eojCv.vector, eojCv.start, eojCv.length);
			sb.append("\t");
			mEnd = result.getEojEnd(i);
			for (int j = mStart; j <= mEnd; j++) {
				CharVector morCv = result.getMorphCv(j);

				// When eojSrcs is nonzero, the morpheme sits between its lowercased left and right
				// tag names; otherwise it is followed by its main tag name as stored.
				if (result.eojSrcs[i] != 0) {
					sb.append(DQTagDic.tag.left.getName(result.getMorphTag(j, 0)).toLowerCase());
					sb.append(" ");
					sb.append(morCv.vector, morCv.start, morCv.length);
					sb.append(" " + DQTagDic.tag.right.getName(result.getMorphRTag(j, 0)).toLowerCase());
				} else {
					sb.append(morCv.vector, morCv.start, morCv.length);
					sb.append(" "+DQTagDic.tag.main.getName(result.getMorphTag(j, 0)));
				}
				if (j != mEnd)
					sb.append("\t"); // field-delimiter
			}
			sb.append("\n");
			mStart = mEnd+1;
		}
		sb.append("\n");
		return new String(sb);
	}

}
