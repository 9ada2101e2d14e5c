/*
 * Builds a hash dictionary that maps uppercased keys to CNInfo entries read from a delimited UTF-8
 * text file, and writes and reads it as a binary stream. regist parses each line and hands the
 * entry to addDic, which walks the bucket's chain and either updates the matching slot or appends
 * a new one. Chains live in the inherited hashHeadPosition and next arrays, and valuePos holds the
 * CNInfo for each slot index. When a key repeats, the entry with the highest val is kept.
 */
package com.seldatix.jiana.hdic.english;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.jiana.morph.CNInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class DQUniCnDicEng extends DQHashDic {
	
	// key -> value
	public CNInfo[] valuePos;

	@Override
	protected void increaseData() {

	}

	public DQUniCnDicEng() {
		this.bucketSize = 0;
		init();
	}

	public DQUniCnDicEng(int bucketSize) {
		this.bucketSize = bucketSize;
		init();
	}

	private void init() {
		this.capacity = bucketSize;
		// The key text store averages three chars per slot, so a bucketSize of 1000 gives 3000
		// chars.
		this.wordDataCapacity = capacity * 3; // wordData의 chars의 갯수 제한 3
		this.wordDataUsed = 0;
		this.used = 0;
		this.hashHeadPosition = new int[bucketSize];
		this.wordPos = new int[capacity];
		this.wordData = new char[wordDataCapacity];
		this.next = new int[capacity];
		this.valuePos = new CNInfo[capacity];

		// Every bucket head starts at -1, the empty-chain marker that addDic checks for.
		for (int i = 0; i < bucketSize; i++) {
			hashHeadPosition[i] = -1;
		}
		for (int i = 0; i < capacity; i++) {
			valuePos[i] = null;
		}
	}

	public boolean freeMemory() {
		this.hashHeadPosition = null;
		this.valuePos = null;
		this.wordPos = null;
		this.next = null;
		return true;
	}

	public boolean regist(String fileName, String delim) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					fileName), "utf8"));
			String line = null;

			int idx = -1;
			String key = null;
			String value = null;

			while ((line = br.readLine()) != null) {
				line = line.trim();

				if (line.equals(""))
					continue;

				// A null delim returns false only once the first non-empty line is reached, so an
				// empty or blank file still returns true.
				if (delim == null) {
					br.close();
					return false;
				}

				CNInfo cn = new CNInfo();
				{
					idx = line.indexOf(delim);
					if (idx == -1) {
						System.out.println("worng format : " + line);
						continue;
					}

					// Only the key is uppercased; the value text keeps its case.
					key = line.substring(0, idx).trim();
					char[] keyArr = key.toCharArray();
					for (int i = 0; i < keyArr.length; i++) {
						keyArr[i] = Character.toUpperCase(keyArr[i]);
					}

					value = line.substring(idx + 1).trim();
					try {
						// Only the first character is parsed, so a value of "12" gives val 1; an empty
						// value is a wrong format.
						cn.val = Integer.parseInt(value.substring(0, Math.min(value.length(), 1)).trim());
					} catch (NumberFormatException e) {
						System.out.println("worng format : " + line);
						continue;
					}

					if (cn.val == 1) {
						// For val 1, the compound text is whatever follows the first delim inside
						// the value: "1\tNEW YORK" with delim "\t" gives "NEW YORK". With no
						// further delim, idx is -1 and the whole value, digit included, is taken.
						idx = value.indexOf(delim);
						cn.cn = value.substring(idx + 1).trim().toCharArray();
					}

					CNInfo tempCn = null;
					int currentCn = searchWord(keyArr);

					if (currentCn != -1)
						tempCn = valuePos[currentCn];

					// Raising cn.val to an earlier, larger val makes addDic keep the earlier
					// entry: stored 2 and new 1 gives cn.val 2, and 2 < 2 is false, so nothing is
					// replaced.
					if (tempCn != null) {
						if (tempCn.val > cn.val) {
							cn.val = tempCn.val;
						}
					}
					addDic(keyArr, cn);
				}
			}
			br.close();
			return true;
		} catch (IOException e) {
			System.out.println("파일 등록시 문제가 발생했습니다. : " + fileName);
			e.printStackTrace();
			throw new RuntimeException();
		}

	}

	private void addDic(char[] key, CNInfo value) {
		int hashValue = bitwisehash(key);
		int previousLink = -1, currentLink;

		currentLink = hashHeadPosition[hashValue];

		while (currentLink != -1) {
			if (matchWord(key, currentLink)) {
				break;
			}
			previousLink = currentLink;
			currentLink = next[currentLink];
		}

		// A non-negative link means the key already has a slot, which is overwritten only by a
		// strictly higher val, so among equal vals the first registered entry stays.
		if (currentLink > -1) {
			CNInfo tempCnInfo = valuePos[currentLink];
			if (tempCnInfo.val < value.val) {
				valuePos[currentLink] = value;
			}
		} else if (currentLink == -1) {

			// A new slot is linked at the tail of the chain, or becomes the head when the chain
			// was empty.
			currentLink = getNextBucket();
			storeWord(currentLink, key);
			next[currentLink] = -1;

			if (previousLink == -1)
				hashHeadPosition[hashValue] = currentLink;
			else
				next[previousLink] = currentLink;

			valuePos[currentLink] = value;
		}
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		// bucketSize , hashHeadPosition(int[]), used , wordPos(int[]) ,
		// valuePos , next(int[]), wordDataUsed, wordData(char[])

		ByteUtil.writeInt(os, bucketSize);

		for (int i = 0; i < bucketSize; i++)
			ByteUtil.writeInt(os, hashHeadPosition[i]);

		ByteUtil.writeInt(os, used);

		for (int i = 0; i < used; i++)
			ByteUtil.writeInt(os, wordPos[i]);

		// Each value writes itself through CNInfo.serialize, so every slot below used must hold a
		// non-null entry.
		for (int i = 0; i < used; i++)
			valuePos[i].serialize(os);

		for (int i = 0; i < used; i++)
			ByteUtil.writeInt(os, next[i]);

		ByteUtil.writeInt(os, wordDataUsed);

		for (int i = 0; i < wordDataUsed; i++)
			ByteUtil.writeChar(os, wordData[i]);

		os.flush();
	}

	@Override
	public void deserialize(InputStream iss) throws IOException {
		BufferedInputStream is = new BufferedInputStream(iss);

		bucketSize = ByteUtil.readInt(is);

		hashHeadPosition = new int[bucketSize];
		for (int i = 0; i < bucketSize; i++)
			hashHeadPosition[i] = ByteUtil.readInt(is);

		// Capacity is set to the stored count, and every array is sized to exactly what was read,
		// leaving no spare slots or chars.
		used = capacity = ByteUtil.readInt(is);

		wordPos = new int[used];
		for (int i = 0; i < used; i++)
			wordPos[i] = ByteUtil.readInt(is);

		valuePos = new CNInfo[used];
		for (int i = 0; i < used; i++) {
			valuePos[i] = new CNInfo();
			valuePos[i].deserialize(is);
		}

		next = new int[used];
		for (int i = 0; i < used; i++)
			next[i] = ByteUtil.readInt(is);

		wordDataUsed = ByteUtil.readInt(is);

		wordData = new char[wordDataUsed];
		for (int i = 0; i < wordDataUsed; i++)
			wordData[i] = ByteUtil.readChar(is);
	}

	@Override
	public Transmitable getInstance() {
		// Returns a dictionary built with bucketSize 0, whose arrays deserialize replaces.
		return new DQUniCnDicEng();
	}

}
