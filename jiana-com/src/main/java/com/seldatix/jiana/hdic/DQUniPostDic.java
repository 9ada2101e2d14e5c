/*
 * Keeps a hash dictionary that maps each word, held as a char array, to a PostInfo with a value
 * and, when that value is 1, a list of MorphInfo entries. regist loads the tag dictionary and then
 * reads a UTF-8 text file line by line. Each line is split into a key and a value, parsed into a
 * PostInfo and stored through addDic, which chains words under a bucket head and keeps valuePos
 * aligned by index with the inherited word slots. Alongside the table, headCharContains flags
 * every character that begins a stored word, so containsHead can answer without a lookup.
 * serialize and deserialize write and read the whole structure in one fixed field order.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.MorphInfo;
import com.seldatix.jiana.morph.PostInfo;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;
import com.seldatix.jiana.util.LiteTokenizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DQUniPostDic extends DQHashDic {
	/**
	 * Value for each stored word, indexed by the same link number as the inherited wordPos and
	 * next arrays.
	 */
	private PostInfo[] valuePos;
	/**
	 * Upper bound on morph/tag tokens per line; it is the size of makeMorphArr's scratch array.
	 */
	private static final int MAX_MORPH_NUM = 32;
	/**
	 * One flag per UTF-16 char value, so it needs all 65536 entries; 1 marks a char that starts at
	 * least one added key.
	 */
	private byte[] headCharContains;
	
	public DQUniPostDic()
	{
		init(0);
	}

	public DQUniPostDic(int bucket) 
	{
		init(bucket);
	}

	@Override
	protected void init(int bucket) {
		super.init(bucket);
		// Sized from capacity as set by super.init, so each word slot has a matching value slot.
		valuePos = new PostInfo[capacity];
		headCharContains = new byte[65536];// Base on Unicode
		for (int i = 0; i < capacity; i++)
			valuePos[i] = null;
	}

	/**
	 * Drops the references to the arrays; any later lookup or getMemorySize call then meets null
	 * arrays.
	 */
	public boolean freeMemory() 
	{
		hashHeadPosition = null;
		valuePos = null;
		wordPos = null;
		valuePos = null;
		next = null;
		return true;
	}

	@Override
	public int getMemorySize() {
		// Rough byte count: 4 per int or reference slot and 2 per char. headCharContains and the
		// PostInfo objects themselves are not counted.
		int hHP = hashHeadPosition.length * 4;
		int wP = wordPos.length * 4;
		int wD = wordData.length * 2;
		int ne = next.length * 4;
		int vP = valuePos.length * 4;

		return hHP + wP + wD + ne + vP;
	}

	/**
	 * The tag dictionary is loaded first because makeMorphArr resolves tag names through it while
	 * lines are read. delim is the field delimiter.
	 */
	public boolean regist(String dicFullPathName, String delim,	String dataDir) 
	{
		DQTagDic.tag.init(dataDir + "/" + JianaProperties.tagdic);
		System.out.println("postdic_path : " + dicFullPathName);
		if (!registDic(dicFullPathName, delim)) {
			return false;
		}
		return true;
	}

	private boolean registDic(String dicFullPathName, String delim) 
	{
		BufferedReader br = null;
		try {
			br = FileUtil.getFileReader(dicFullPathName, "utf8");
			String line = null;
			int idx = -1;
			String key = null;
			String value = null;

			// line: key<delim>value[<delim>morph/tag morph/tag ...]
			while ((line = br.readLine()) != null) 
			{
				line = line.trim();
				if(line.equals("")){
					continue;
				}
				// A null delimiter stops loading and returns false at the first non-blank line,
				// before anything is added.
				if (delim == null) 
				{
					return false;
				} 
				else 
				{
					PostInfo post = new PostInfo();
					// Example: with a tab as delim, the line 'ab<tab>1<tab>a/X b/Y' gives key 'ab'
					// and value '1<tab>a/X b/Y'. val is 1, and makeMorphArr receives 'a/X b/Y'.
					idx = line.indexOf(delim);
					key = line.substring(0, idx).trim();
					value = line.substring(idx + 1).trim();
					// Only the first character of value is parsed, so a value starting '12' yields
					// 1, and a non-digit there throws NumberFormatException.
					post.val = Integer.parseInt(value.substring(0, 1).trim());

					if(post.val == 1){ 
						// value가 1 이면 복합 형태소의 형태소 분석 결과가 값에 들어감
						idx = value.indexOf(delim);
						//Morpheme/Tag ~~Morpheme/Tag을 만들어줌
						post.morphs = makeMorphArr(value.substring(idx + 1).trim());
					}

					char[] word = key.toCharArray();
					//word의 사전 내 위치
					int link = searchWord(word);
					if(link != -1){ // word가 dic에 포함 여부
						// Together with addDic, this makes the higher val win while a tie keeps
						// the earlier entry. If the existing val is 2 and the new one is 1, post
						// is lifted to 2 and addDic keeps the old entry. If the existing val is 0
						// and the new one is 1, post stays 1 and addDic replaces the entry.
						if(valuePos[link].val > post.val){
							post.val = valuePos[link].val;
						}
					}
					
					addDic(word, post);
				}
			}

			return true;
		} 
		catch (IOException e) {
			// The IOException is printed and rethrown unchecked; the finally block still closes
			// the reader.
			System.out.println("파일 등록시 문제가 발생했습니다. : " + dicFullPathName);
			e.printStackTrace();
			throw new RuntimeException();
		} 
		finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// 공백으로 구분된 Morpheme/Tag 목록 => 각각 MorphInfo로 등록함
	private MorphInfo[] makeMorphArr(String value) {
		short morphCnt = 0;
		// A value may carry at most MAX_MORPH_NUM tokens; the returned array is cut to the count
		// actually read.
		MorphInfo[] morphsTemp = new MorphInfo[MAX_MORPH_NUM];
		LiteTokenizer tokens = new LiteTokenizer(value, ' ');

		while(tokens.hasMoreTokens()){
			String token = tokens.nextToken();

			// Each token splits at '/' into the morph text and the tag name; only the first two
			// parts are used.
			LiteTokenizer parts = new LiteTokenizer(token, '/');
			String morphStr = parts.nextToken();
			char[] morphChars = morphStr.toCharArray();
			short[] tags = new short[1];
			// An unknown tag name gets -1 from getTagNum, stored as short -1.
			tags[0] = (short) getTagNum(parts.nextToken());
			MorphInfo morph = new MorphInfo(morphChars, tags);
			morphsTemp[morphCnt++] = morph;
		}

		MorphInfo[] morphs = new MorphInfo[morphCnt];
		System.arraycopy(morphsTemp, 0, morphs, 0, morphCnt);
		return morphs;
	}

	//dic_data에서 tag에 대한 Id
	//tag에 대한 position return
	private int getTagNum(String tagName) {
		// Linear scan of the loaded tag list, so the returned number is the tag's position in
		// DQTagDic.tag.main, or -1 when no name matches.
		int tagCnt = DQTagDic.tag.main.size;
		for(int i = 0; i < tagCnt; i++){
			if(DQTagDic.tag.main.getName(i).equals(tagName)){
				return i;
			}
		}

		return -1;
	}

	private void addDic(char[] key, PostInfo value) 
	{
		int hashValue = bitwisehash(key);
		int previousLink = -1;
		int currentLink = hashHeadPosition[hashValue];
		// key must be non-empty. Its first char is flagged before the duplicate check, so it is
		// marked whether the entry is added, kept or replaced.
		headCharContains[key[0]] = 1;

		// Walks the bucket chain until the key matches or the chain ends, remembering the last
		// node so a new word can be linked at the tail.
		while (currentLink != -1 && !matchWord(key, currentLink)) {
			previousLink = currentLink;
			currentLink = next[currentLink];
		}
		if (currentLink > -1) {
			// On a duplicate, the stored PostInfo is swapped only for a strictly larger val.
			if(valuePos[currentLink].val < value.val){
				valuePos[currentLink] = value;
			}
		} else if (currentLink == -1) {
			// New word: take a fresh slot, store its chars and end the chain there. It becomes the
			// bucket head if the chain was empty.
			currentLink = getNextBucket();
			storeWord(currentLink, key);
			next[currentLink] = -1;
			if (previousLink == -1) {
				hashHeadPosition[hashValue] = currentLink;
			} else {
				next[previousLink] = currentLink;
			}
			valuePos[currentLink] = value;
		}
	}
	public boolean containsHead(char headChar) {
		// Any char is a valid index, since the array covers the full char range.
		if(headCharContains[headChar] == 1)
			return true;
		return false;
	}

	protected void increaseData() {
		// Rebuilds valuePos at the length now held in capacity, copying the first used entries so
		// values stay aligned with word slots.
		PostInfo[] newValuePos = new PostInfo[capacity];
		System.arraycopy(valuePos, 0, newValuePos, 0, used);
		valuePos = newValuePos;
	}

	@Override
	public int searchWord(char[] cs) 
	{
		// getCurrent's -1 for an absent word passes through unchanged. Otherwise the result is the
		// word's slot index, which getMorphInfo accepts.
		int currentLink = getCurrent(cs);
		if (currentLink == -1) return -1;
		else return currentLink;
	}

	public PostInfo getMorphInfo(int idx) 
	{
		return valuePos[idx];
	}

	public void serialize(OutputStream os) throws IOException {
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);

		// Order: bucket count and heads, used count, word offsets, PostInfo records, next links,
		// char count and chars, then the 65536 head flags. deserialize reads in exactly this
		// order.
		ByteUtil.writeInt(fos, bucketSize);
		for (int i = 0; i < bucketSize; i++) {
			ByteUtil.writeInt(fos, hashHeadPosition[i]);
		}

		ByteUtil.writeInt(fos, used);

		for (int i = 0; i < used; i++) {
			ByteUtil.writeInt(fos, wordPos[i]);
		}

		for (int i = 0; i < used; i++) {
			valuePos[i].serialize(fos);
		}

		for (int i = 0; i < used; i++) {
			ByteUtil.writeInt(fos, next[i]);
		}

		ByteUtil.writeInt(fos, wordDataUsed);

		for (int i = 0; i < wordDataUsed; i++) {
			ByteUtil.writeChar(fos, wordData[i]);
		}
		
		for (int i = 0; i < 65536; i++) {
			ByteUtil.writeByte(fos, headCharContains[i]);
		}

		fos.flush();
	}

	public void deserialize(InputStream is) throws IOException {
		FastBufferedInputStream fis = new FastBufferedInputStream(is);

		bucketSize = ByteUtil.readInt(fis);
		hashHeadPosition = new int[bucketSize];

		for (int i = 0; i < bucketSize; i++) {
			hashHeadPosition[i] = ByteUtil.readInt(fis);
		}

		// capacity and wordDataCapacity are set to the exact counts read, so the arrays are full
		// after loading.
		used = capacity = ByteUtil.readInt(fis);
		wordPos = new int[used];

		for (int i = 0; i < used; i++) {
			wordPos[i] = ByteUtil.readInt(fis);
		}

		valuePos = new PostInfo[used];
		for (int i = 0; i < used; i++) {
			valuePos[i] = new PostInfo();
			valuePos[i].deserialize(fis);
		}

		next = new int[used];
		for (int i = 0; i < used; i++) {
			next[i] = ByteUtil.readInt(fis);
		}

		wordDataUsed = wordDataCapacity = ByteUtil.readInt(fis);
		wordData = new char[wordDataUsed];
		
		for (int i = 0; i < wordDataUsed; i++) {
			wordData[i] = ByteUtil.readChar(fis);
		}
		
		headCharContains = new byte[65536];
		for (int i = 0; i < 65536; i++) {
			headCharContains[i] = ByteUtil.readByte(fis);
		}
	}

	public Transmitable getInstance() {
		// A new, empty instance of this class.
		return new DQUniPostDic();
	}

	public boolean isNull() {
		return false;
	}
	
}
