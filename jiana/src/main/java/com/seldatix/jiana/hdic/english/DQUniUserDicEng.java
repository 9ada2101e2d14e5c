/*
 * Collects user words, one per text line, into a single growing char array with a parallel array
 * of start offsets. It can then add them all to a LexiconDic or write and read them as binary.
 * regist feeds each line to addWord, which grows both arrays on demand and stores the
 * symbol-mapped chars. Word boundaries are implied by consecutive offsets, with wordDataPos ending
 * the last word.
 */
package com.seldatix.jiana.hdic.english;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.jiana.Configuration;
import com.seldatix.jiana.JianaDicResourceType;
import com.seldatix.jiana.JianaProperties;
import com.seldatix.jiana.core.english.TagSet;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.morph.SymbolMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * user dictionary for english analysis
 * @see LexiconDic
 */
public class DQUniUserDicEng extends DQHashDic {

	/**
	 * When full, either array grows to one and a half times the size needed.
	 */
	private static final double expandRate = 1.5;

	// word에 대한 capacity와 갯수를 나타냄
	private int wordCntCapa = 5000;
	/**
	 * The char store starts at five chars per word slot, 25000 for 5000 words.
	 */
	private int wordDataCapa = wordCntCapa * 5;
	private int wordCnt = 0;
	private int wordDataPos = 0;
	private char[] wordData = new char[wordDataCapa];
	private int[] wordPoss = new int[wordCntCapa];

	@Override
	protected void increaseData() {

	}

	public boolean regist(Reader txtDicReader, String jianaDcdDir) {

		// The symbol map file is loaded only when a non-empty directory is given.
		if (jianaDcdDir != null && !jianaDcdDir.isEmpty())
			SymbolMap.load(jianaDcdDir + File.separator + JianaProperties.getProperty(JianaDicResourceType.DIC_DCD_SYMBOL));

		BufferedReader br = null;
		br = new BufferedReader(txtDicReader);

		String line = null;

		try {
			while ((line = br.readLine()) != null) {

				char[] buffer = null;
				// Lines over 64 chars are skipped with a message. Lines are not trimmed, so
				// surrounding spaces count toward the length and are stored.
				if (line.length() > 64) {
					System.out.println(line + " : 단어의 길이는 " + 64
									+ "를 초과할 수 없습니다.\n이 단어를 사전에 추가하지 않습니다.");
					continue;
				}

				buffer = line.toCharArray();
				this.addWord(buffer);
			}
		} catch (IOException e) {
			System.out.println("사용자 사전 등록중 오류발생");
			return false;
		}
		return true;
	}

	private void addWord(char[] buffer) {
		int length = buffer.length;

		// Growth is checked before storing: at wordCnt 4999 with capacity 5000, capacity becomes
		// 7500.
		if (wordCnt + 1 >= wordCntCapa) {
			wordCntCapa = (int) ((wordCnt + 1) * expandRate);
			wordPoss = expandIntArr(wordPoss, wordCntCapa);
		}

		// Likewise for chars: position 24990 plus a 20-char word reaches 25000, so capacity
		// becomes (25010 * 1.5) = 37515.
		if (wordDataPos + length >= wordDataCapa) {
			wordDataCapa = (int) ((wordDataPos + length) * expandRate);
			wordData = expandCharArr(wordData, wordDataCapa);
		}

		// 대표 코드로 치환된 새로운 배열을 반환
		buffer = SymbolMap.getDelegateCode(buffer);

		// wordData
		System.arraycopy(buffer, 0, wordData, wordDataPos, length);

		// wordPos
		wordPoss[wordCnt] = wordDataPos;

		// update
		wordDataPos += length;
		wordCnt++;
	}

	private char[] expandCharArr(char[] src, int newLen) {
		char[] newArr = new char[newLen];
		System.arraycopy(src, 0, newArr, 0, src.length);
		return newArr;
	}

	private int[] expandIntArr(int[] src, int newLen) {
		int[] newArr = new int[newLen];
		System.arraycopy(src, 0, newArr, 0, src.length);
		return newArr;
	}

	public void mergeToLexicon(LexiconDic lexicon) {
		if (wordCnt == 0)
			return;

		// Each word except the last is cut out using the gap to the next offset, and the last is
		// measured against wordDataPos below. Every word is added with tag NNP, the default stem
		// and score -5.0.
		for (int i = 0; i < wordCnt - 1; i++) {	
			int wordLen = wordPoss[i + 1] - wordPoss[i];
			char[] word = new char[wordLen];

			System.arraycopy(wordData, wordPoss[i], word, 0, wordLen);
			lexicon.addDic(word, new byte[] { TagSet.NNP }, new String[] { Configuration.DEFAULT_STEM }, new double[] { -5.0 });
		}

		// last word
		int wordLen = wordDataPos - wordPoss[wordCnt - 1];
		char[] word = new char[wordLen];
		System.arraycopy(wordData, wordPoss[wordCnt - 1], word, 0, wordLen);
		lexicon.addDic(word, new byte[] { TagSet.NNP }, new String[] { Configuration.DEFAULT_STEM }, new double[] { -5.0 });
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		// Format: word count, that many offsets, char count, then the chars. deserialize reads
		// them back in the same order.
		ByteUtil.writeInt(os, wordCnt);

		for (int i = 0; i < wordCnt; i++)
			ByteUtil.writeInt(os, wordPoss[i]);

		ByteUtil.writeInt(os, wordDataPos);

		for (int i = 0; i < wordDataPos; i++)
			ByteUtil.writeChar(os, wordData[i]);

		os.flush();
	}

	@Override
	public void deserialize(InputStream iss) throws IOException {

		BufferedInputStream is = new BufferedInputStream(iss);

		// Capacities are set equal to the counts read, so the first addWord after loading grows
		// both arrays at once.
		wordCnt = wordCntCapa = ByteUtil.readInt(is);
		wordPoss = new int[wordCnt];

		for (int i = 0; i < wordCnt; i++)
			wordPoss[i] = ByteUtil.readInt(is);

		wordDataPos = wordDataCapa = ByteUtil.readInt(is);
		wordData = new char[wordDataPos];

		for (int i = 0; i < wordDataPos; i++)
			wordData[i] = ByteUtil.readChar(is);
	}

	@Override
	public Transmitable getInstance() {
		return new DQUniUserDicEng();
	}

}
