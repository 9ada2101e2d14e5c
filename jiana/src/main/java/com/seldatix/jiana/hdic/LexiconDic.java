/*
 * Builds and serves a hashed English lexicon. regist reads word, tag and stem lines and passes
 * each word to addDic, which finds or creates the word's slot in the hashHeadPosition/next chains.
 * addDic then appends the word's whole tag block at the end of the parallel tag arrays.
 * loadObsProb overwrites the placeholder scores of (word, tag) pairs already present, and
 * searchObsProb reads them back. compress repacks live blocks and stems in slot order and trims
 * every array. serialize and deserialize share one field order, and deserialize sizes each array
 * to exactly what it reads.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.core.english.TagSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * 영어 어휘 사전: 대문자 단어 -> 후보 태그(TagSet 코드), 태그마다 원형과 관측 확률(ln).<br>
 * 단어 슬롯 idx 의 태그들은 posTagData[posPos[idx] .. posPos[idx]+posCounts[idx]-1] 이고,
 * 같은 자리의 obsProbs, stemDataStarts, stemDataLengths 가 그 태그의 관측 확률과 stemData 안의 원형이다.<br>
 * 원형은 "=" (표층형 그대로), 한 글자 절단 코드(S,T: 1자, D,R: 2자, G,E: 3자를 뗀다), 또는 원형 문자열이다.
 */
public class LexiconDic extends DQHashDic {

	/** 학습 말뭉치에 없는 (단어, 태그) 의 관측 확률 */
	public static final double MIN_OBS_PROB = -20.0;

	// 단어 슬롯별
	public int[] posCounts;
	/**
	 * Start of the slot's tag block in the per-tag arrays; addDic moves it every time the slot
	 * gains tags.
	 */
	public int[] posPos;

	// 태그별
	public byte[] posTagData;
	/**
	 * Parallel with posTagData: index k of each per-tag array describes the same tag.
	 */
	public double[] obsProbs;
	public int[] stemDataStarts;
	public int[] stemDataLengths;
	/**
	 * End of the written region of the per-tag arrays; it also counts blocks left behind by addDic
	 * until compress runs.
	 */
	private int posUsed;

	/**
	 * Stems of all tags back to back with no separator, so a stem is read only through its start
	 * and length.
	 */
	public char[] stemData;
	/**
	 * Next free index in stemData; storeStem appends here.
	 */
	private int stemDataUsed;

	public LexiconDic() {
		init(1);
	}

	public LexiconDic(int entries) {
		init(entries);
	}

	@Override
	protected void init(int bucketSize) {
		// The per-slot arrays take capacity, as left by super.init, as their length; the per-tag
		// arrays and stemData start at twice that and grow on their own.
		super.init(bucketSize);
		posCounts = new int[capacity];
		posPos = new int[capacity];
		posTagData = new byte[capacity * 2];
		obsProbs = new double[capacity * 2];
		stemDataStarts = new int[capacity * 2];
		stemDataLengths = new int[capacity * 2];
		posUsed = 0;
		stemData = new char[capacity * 2];
		stemDataUsed = 0;
	}

	@Override
	protected void increaseData() {
		// Only the per-slot arrays follow capacity here; tag arrays grow through ensurePosCapacity
		// and stems through storeStem.
		posCounts = Arrays.copyOf(posCounts, capacity);
		posPos = Arrays.copyOf(posPos, capacity);
	}

	private void ensurePosCapacity(int restSize) {
		if (posUsed + restSize > posTagData.length) {
			// Doubling alone can fall short: after compress trims posTagData to length 0, doubling
			// still gives 0, so the max with posUsed + restSize guarantees room for the whole
			// block.
			int newLen = Math.max(posTagData.length * 2, posUsed + restSize);
			posTagData = Arrays.copyOf(posTagData, newLen);
			obsProbs = Arrays.copyOf(obsProbs, newLen);
			stemDataStarts = Arrays.copyOf(stemDataStarts, newLen);
			stemDataLengths = Arrays.copyOf(stemDataLengths, newLen);
		}
	}

	private int storeStem(String stem) {
		// Same growth rule as ensurePosCapacity; the returned start is paired by the caller with
		// stem.length().
		if (stemDataUsed + stem.length() > stemData.length)
			stemData = Arrays.copyOf(stemData, Math.max(stemData.length * 2, stemDataUsed + stem.length()));
		int start = stemDataUsed;
		stem.getChars(0, stem.length(), stemData, start);
		stemDataUsed += stem.length();
		return start;
	}

	/**
	 * 한 줄에 한 단어: 단어 태그1 원형1 [태그2 원형2 ...], delim 의 글자들로 나눈다. 단어는 대문자로 바꾼다.
	 * 관측 확률은 MIN_OBS_PROB 로 두고 loadObsProb 가 채운다. 빈 줄은 건너뛰고, 태그-원형 짝이 없거나 모르는 태그가 있는 줄은 출력하고 건너뛴다.
	 */
	public boolean regist(String fileName, String delim) {
		try {
			BufferedReader br = FileUtil.getFileReader(fileName, "utf8");
			String line = null;
			while ((line = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(line, delim);
				// A line with no tokens (empty, or only delimiter characters) is skipped without a
				// message.
				if (!st.hasMoreTokens())
					continue;
				char[] word = st.nextToken().toUpperCase().toCharArray();
				// After the word, tokens must come in tag/stem pairs, so zero or an odd count is
				// rejected; for example "walked VBD walk VBN walk" leaves 4 tokens, giving n = 2.
				if (st.countTokens() == 0 || st.countTokens() % 2 != 0) {
					System.out.println("wrong format : " + line);
					continue;
				}
				int n = st.countTokens() / 2;
				byte[] tags = new byte[n];
				String[] stems = new String[n];
				double[] scores = new double[n];
				boolean wrongTag = false;
				for (int i = 0; i < n; i++) {
					// getTagNum gives -1 for an unknown tag; the whole line is then dropped, so
					// none of its tags reach addDic.
					tags[i] = TagSet.getTagNum(st.nextToken());
					stems[i] = st.nextToken();
					scores[i] = MIN_OBS_PROB;
					if (tags[i] == -1) {
						wrongTag = true;
						break;
					}
				}
				if (wrongTag) {
					System.out.println("wrong format : " + line);
					continue;
				}
				// If the word was already added from an earlier line, its existing tags keep their
				// stems and scores.
				addDic(word, tags, stems, scores);
			}
			br.close();
			return true;
		} catch (IOException e) {
			System.out.println("파일 등록시 문제가 발생했습니다. : " + fileName);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * word 의 후보에 tags 를 더한다. 이미 있는 태그는 그대로 둔다. 압축된 사전에도 더할 수 있다.
	 */
	public void addDic(char[] word, byte[] tags, String[] stems, double[] scores) {
		int hashValue = bitwisehash(word);
		// When the word is missing, the walk leaves previousLink on the chain's last slot (or -1
		// for an empty bucket), which is where the new slot gets linked.
		int previousLink = -1, currentLink = hashHeadPosition[hashValue];

		while (currentLink != -1) {
			if (matchWord(word, currentLink))
				break;
			previousLink = currentLink;
			currentLink = next[currentLink];
		}

		int oldPos = 0, oldCnt = 0;
		if (currentLink == -1) {
			// A new slot starts with no tags, so oldPos and oldCnt stay 0 and the copies below
			// move nothing.
			currentLink = getNextBucket();
			storeWord(currentLink, word);
			next[currentLink] = -1;

			if (previousLink == -1)
				hashHeadPosition[hashValue] = currentLink;
			else
				next[previousLink] = currentLink;
		} else {
			oldPos = posPos[currentLink];
			oldCnt = posCounts[currentLink];
		}

		// 태그 묶음은 끝에 새로 놓는다. 비워진 옛 자리는 compress 가 없앤다.
		ensurePosCapacity(oldCnt + tags.length);
		// Example: a word with tag NN at index 0 (count 1) and posUsed 5 gets [NN, VB]. Room for 3
		// is ensured and NN is copied to 5. The repeated NN is skipped and VB goes to 6. posUsed
		// becomes 7, and index 0 is left stale.
		int newPos = posUsed;
		System.arraycopy(posTagData, oldPos, posTagData, newPos, oldCnt);
		System.arraycopy(obsProbs, oldPos, obsProbs, newPos, oldCnt);
		System.arraycopy(stemDataStarts, oldPos, stemDataStarts, newPos, oldCnt);
		System.arraycopy(stemDataLengths, oldPos, stemDataLengths, newPos, oldCnt);
		int cnt = oldCnt;
		for (int i = 0; i < tags.length; i++) {
			// The search covers the growing new block, so a tag repeated inside tags itself is
			// added once, and the later copy's stem and score are ignored.
			if (indexOfTag(newPos, cnt, tags[i]) != -1)
				continue;
			posTagData[newPos + cnt] = tags[i];
			obsProbs[newPos + cnt] = scores[i];
			// Copied tags keep their old stem starts; only newly added tags append to stemData.
			stemDataStarts[newPos + cnt] = storeStem(stems[i]);
			stemDataLengths[newPos + cnt] = stems[i].length();
			cnt++;
		}
		posPos[currentLink] = newPos;
		posCounts[currentLink] = cnt;
		posUsed = newPos + cnt;
	}

	/**
	 * Returns an absolute index into the per-tag arrays, not an offset within the block, so
	 * callers index obsProbs with it directly.
	 */
	private int indexOfTag(int pos, int cnt, byte tag) {
		for (int i = pos; i < pos + cnt; i++) {
			if (posTagData[i] == tag)
				return i;
		}
		return -1;
	}

	/**
	 * Training 의 관측 확률 "WORD|TAG" -> ln P 를 사전에 있는 (단어, 태그) 에 넣는다. 나머지는 버린다.
	 */
	public void loadObsProb(Map map) {
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			// A key must contain '|'. The word part is looked up as given, and words stored
			// through regist are uppercase.
			int idx = key.indexOf('|');
			int slot = searchWord(key.substring(0, idx).toCharArray());
			byte tag = TagSet.getTagNum(key.substring(idx + 1));
			if (slot == -1 || tag == -1)
				continue;
			// Pairs whose word or tag is not already in the lexicon are dropped; loadObsProb adds
			// no entries.
			int k = indexOfTag(posPos[slot], posCounts[slot], tag);
			if (k != -1)
				obsProbs[k] = ((Double) entry.getValue()).doubleValue();
		}
	}

	/**
	 * word 가 tag 일 관측 확률(ln). 사전에 없으면 MIN_OBS_PROB.
	 */
	public double searchObsProb(char[] word, byte tag) {
		int slot = searchWord(word);
		if (slot == -1)
			return MIN_OBS_PROB;
		int k = indexOfTag(posPos[slot], posCounts[slot], tag);
		return k == -1 ? MIN_OBS_PROB : obsProbs[k];
	}

	/**
	 * 태그 묶음과 원형을 슬롯 순서로 빈틈없이 다시 놓고, 모든 배열을 쓰는 크기로 줄인다.
	 */
	public void compress() {
		// Sized by posUsed, which also counts stale blocks, so every live entry fits; the copies
		// below trim to what was actually written.
		byte[] newTagData = new byte[posUsed];
		double[] newObsProbs = new double[posUsed];
		int[] newStemStarts = new int[posUsed];
		int[] newStemLengths = new int[posUsed];
		char[] newStemData = new char[stemDataUsed];
		int pos = 0, stemPos = 0;
		// Walks slots 0..used-1 in order, placing each block right after the previous one and
		// updating posPos to the new start.
		for (int i = 0; i < used; i++) {
			int oldPos = posPos[i];
			posPos[i] = pos;
			for (int k = 0; k < posCounts[i]; k++, pos++) {
				newTagData[pos] = posTagData[oldPos + k];
				newObsProbs[pos] = obsProbs[oldPos + k];
				newStemStarts[pos] = stemPos;
				newStemLengths[pos] = stemDataLengths[oldPos + k];
				// Copying stems one by one into newStemData drops any stem text that only stale
				// entries pointed to.
				System.arraycopy(stemData, stemDataStarts[oldPos + k], newStemData, stemPos, newStemLengths[pos]);
				stemPos += newStemLengths[pos];
			}
		}
		posTagData = Arrays.copyOf(newTagData, pos);
		obsProbs = Arrays.copyOf(newObsProbs, pos);
		stemDataStarts = Arrays.copyOf(newStemStarts, pos);
		stemDataLengths = Arrays.copyOf(newStemLengths, pos);
		posUsed = pos;
		stemData = Arrays.copyOf(newStemData, stemPos);
		stemDataUsed = stemPos;

		// The hash arrays are trimmed to used too, so capacity equals used afterwards.
		capacity = used;
		wordPos = Arrays.copyOf(wordPos, used);
		next = Arrays.copyOf(next, used);
		posCounts = Arrays.copyOf(posCounts, used);
		posPos = Arrays.copyOf(posPos, used);
		wordData = Arrays.copyOf(wordData, wordDataUsed);
		wordDataCapacity = wordDataUsed;
	}

	static void writeDouble(OutputStream os, double v) throws IOException {
		// Writes the 64 bits as two 32-bit words, high word first; readDouble reverses this.
		long bits = Double.doubleToLongBits(v);
		ByteUtil.writeInt(os, (int) (bits >>> 32));
		ByteUtil.writeInt(os, (int) bits);
	}

	static double readDouble(InputStream is) throws IOException {
		long high = ByteUtil.readInt(is);
		// The low word is masked because readInt yields a signed int. Without the mask, a low word
		// 0x80000000 would sign-extend and set all 32 high bits. The high word needs no mask,
		// since the shift by 32 drops its extension.
		long low = ByteUtil.readInt(is) & 0xffffffffL;
		return Double.longBitsToDouble((high << 32) | low);
	}

	@Override
	public boolean isNull() {
		return false;
	}

	/**
	 * bucketSize, hashHeadPosition, used, wordPos, next, posCounts, posPos, wordDataUsed, wordData,
	 * posUsed, (posTagData, obsProbs, stemDataStarts, stemDataLengths), stemDataUsed, stemData 순.
	 */
	@Override
	public void serialize(OutputStream os) throws IOException {
		// deserialize reads the fields back in exactly this order, so any change must be made in
		// both methods.
		ByteUtil.writeInt(os, bucketSize);
		for (int i = 0; i < bucketSize; i++)
			ByteUtil.writeInt(os, hashHeadPosition[i]);

		ByteUtil.writeInt(os, used);
		for (int i = 0; i < used; i++) {
			ByteUtil.writeInt(os, wordPos[i]);
			ByteUtil.writeInt(os, next[i]);
			ByteUtil.writeInt(os, posCounts[i]);
			ByteUtil.writeInt(os, posPos[i]);
		}

		ByteUtil.writeInt(os, wordDataUsed);
		for (int i = 0; i < wordDataUsed; i++)
			ByteUtil.writeChar(os, wordData[i]);

		ByteUtil.writeInt(os, posUsed);
		// Writes every entry up to posUsed, including stale blocks if compress has not run.
		for (int i = 0; i < posUsed; i++) {
			ByteUtil.writeByte(os, posTagData[i]);
			writeDouble(os, obsProbs[i]);
			ByteUtil.writeInt(os, stemDataStarts[i]);
			ByteUtil.writeInt(os, stemDataLengths[i]);
		}

		ByteUtil.writeInt(os, stemDataUsed);
		for (int i = 0; i < stemDataUsed; i++)
			ByteUtil.writeChar(os, stemData[i]);

		os.flush();
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		bucketSize = ByteUtil.readInt(is);
		hashHeadPosition = new int[bucketSize];
		for (int i = 0; i < bucketSize; i++)
			hashHeadPosition[i] = ByteUtil.readInt(is);

		// capacity is set to used, so a loaded dictionary has no spare slots, as after compress.
		used = capacity = ByteUtil.readInt(is);
		wordPos = new int[used];
		next = new int[used];
		posCounts = new int[used];
		posPos = new int[used];
		for (int i = 0; i < used; i++) {
			wordPos[i] = ByteUtil.readInt(is);
			next[i] = ByteUtil.readInt(is);
			posCounts[i] = ByteUtil.readInt(is);
			posPos[i] = ByteUtil.readInt(is);
		}

		wordDataUsed = wordDataCapacity = ByteUtil.readInt(is);
		wordData = new char[wordDataUsed];
		for (int i = 0; i < wordDataUsed; i++)
			wordData[i] = ByteUtil.readChar(is);

		posUsed = ByteUtil.readInt(is);
		posTagData = new byte[posUsed];
		obsProbs = new double[posUsed];
		stemDataStarts = new int[posUsed];
		stemDataLengths = new int[posUsed];
		for (int i = 0; i < posUsed; i++) {
			posTagData[i] = ByteUtil.readByte(is);
			obsProbs[i] = readDouble(is);
			stemDataStarts[i] = ByteUtil.readInt(is);
			stemDataLengths[i] = ByteUtil.readInt(is);
		}

		stemDataUsed = ByteUtil.readInt(is);
		stemData = new char[stemDataUsed];
		for (int i = 0; i < stemDataUsed; i++)
			stemData[i] = ByteUtil.readChar(is);
	}

	@Override
	public Transmitable getInstance() {
		// An empty dictionary built through init(1).
		return new LexiconDic();
	}
}
