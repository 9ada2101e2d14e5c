/*
 * Turns a tab-separated compound noun source of entry and value into the prefix list that the
 * compound noun dictionary loads. Each entry is analysed by a PosTagger, and getMorphChar maps its
 * terms to morph strings. Every leading run of morphs is stored in a map as a key: inner prefixes
 * are flagged 0 and the whole entry is flagged 1 with its value. The map is then written out one
 * tab-separated line per key.
 */
package com.seldatix.jiana.hdic.english.tool;

import com.seldatix.ejiana.core.EJianaBuffer;
import com.seldatix.ejiana.core.PosTagger;
import com.seldatix.jiana.core.english.TagSet;
import com.seldatix.jiana.util.LiteTokenizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 합성명사 & 리스트 생성
 */
public class MakeCnlistEng {

	/**
	 * 합성명사 사전 만들기 
	 * @param jianaHome JIANA_HOME
	 * @param iFile 합성명사 (&) 리스트 txt 파일 path
	 * @param oFile 합성명사 리스트 txt 파일 path
	 */
	public static void makeCnList(String jianaHome, String iFile, String oFile) {
		try {
			// Errors opening the input are printed, and the count returned by the reader overload
			// is discarded.
			makeCnList(jianaHome, new InputStreamReader(new FileInputStream(iFile), "utf8"), oFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Take a morph string from EJianaBuffer: the stem for tags 8-11, otherwise the input term
	 */
	private static String getMorphChar(int index, EJianaBuffer ejb){
		char[] morphChar = null;
		// A stem of exactly one '=' character falls back to the surface term copied from the
		// input.
		if(ejb.stemLength[index] == 1 && ejb.stem[ejb.stemStart[index]] == '='){
			morphChar = new char[ejb.termLength[index]];
			System.arraycopy(ejb.input, ejb.termStart[index], morphChar, 0, ejb.termLength[index]);
		}
		else if(ejb.termTag[index] >= TagSet.NN && ejb.termTag[index] <= TagSet.NNPS){
			morphChar = new char[ejb.stemLength[index]];
			System.arraycopy(ejb.stem, ejb.stemStart[index], morphChar, 0, ejb.stemLength[index]);
		}
		else{
			morphChar = new char[ejb.termLength[index]];
			System.arraycopy(ejb.input, ejb.termStart[index], morphChar, 0, ejb.termLength[index]);
		}
		return new String(morphChar);
	}
	
	/**
	 * 합성명사 사전 만들기
	 * 
	 * @param ejianaHome JIANA_HOME
	 * @param txtDicReader 합성명사 (&) 리스트 txt 파일 Reader
	 * @param oFile 합성명사 리스트 txt 파일 path
	 */
	public static int makeCnList(String ejianaHome, Reader txtDicReader, String oFile) {
		int writtenCount = 0;
		
		// Use HashMap to reduce the number of duplicated entries
		Map cnMap = new HashMap();

		PosTagger tagger = new PosTagger();
		tagger.init(ejianaHome, 0);
		EJianaBuffer ejb = new EJianaBuffer();

		int mCnt = 0;
		String key, tag, stem, line;
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			if (txtDicReader instanceof BufferedReader) br = (BufferedReader) txtDicReader;
			else br = new BufferedReader(txtDicReader);
			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(oFile), "utf8"));
			
			while ((line = br.readLine()) != null) {
				if (line.trim().length() == 0)
					continue;
				// Only a '#' in the first column marks a comment; an indented '#' line is
				// processed.
				if (line.charAt(0) == '#')
					continue;
				
				LiteTokenizer lt = new LiteTokenizer(line, '\t');
				String entry = lt.nextToken();
				String value = lt.nextToken();
				
				ejb.init(entry.toCharArray());
				tagger.analyze(ejb);
				mCnt = ejb.nTerm;
				key = "";
				tag = "";
				// For morphs a, b and c the keys are "a", "a b" and "a b c", and only the last is
				// flagged 1; the trailing space is trimmed before each lookup.
				for (int i = 0; i < mCnt; i++){
					// 형태소 단위로 키 누적
					stem = getMorphChar(i, ejb);
					key += (stem + " ");
					
					if (i == mCnt - 1)
						tag = "1";
					else
						tag = "0";

					TempCottonCn tcn = (TempCottonCn)cnMap.get(key.trim());
					
					if (tcn == null){
						cnMap.put(key.trim(), new TempCottonCn(tag, value));
					}
					else {
						// A key already flagged 1 is never replaced, so the first value of a
						// duplicate entry wins; a key flagged 0 is replaced, which upgrades a
						// prefix when the same string later ends an entry.
						if (tcn.tag.equals("0"))
							cnMap.put(key.trim(), new TempCottonCn(tag, value));					
					}
				}
			}
			
			// 파일 쓰기
			Set entries = cnMap.entrySet();
			// HashMap iteration has no fixed order, so the output lines are unsorted.
			Iterator it = entries.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				// key
				bw.write((String)entry.getKey());
				// Prefix lines carry only the flag, while full entries add the value as a third
				// field.
				if (((TempCottonCn)entry.getValue()).tag.equals("0"))
					bw.write("\t0\n");
				else if (((TempCottonCn)entry.getValue()).tag.equals("1"))
					bw.write("\t1\t" + ((TempCottonCn)entry.getValue()).value + "\n");
				
				writtenCount++;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
				if (bw != null)
					bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// The count equals the number of distinct keys written, or the number written before an
		// IOException stopped the loop.
		return writtenCount;
	}

	public static void main(String[] args) {
		makeCnList(args[0], args[1], args[2]);
	}

}
