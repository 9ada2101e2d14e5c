/*
 * Maps keys to a CottonPostMorphInfo value through the chained hash table of DQHashDic, and
 * records in headCharContains which characters begin some key. regist loads DQTagDic.tag first,
 * because makeMorphArr finds tag numbers by name through it; registDic then reads the text file
 * and calls addDic for each line. A repeated key keeps the value with the strictly higher val, and
 * the earlier value on a tie. serialize and deserialize share one field order.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.CottonPostMorphInfo;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DQUniCottonPostDic extends DQHashDic {

	/**
	 * One value per entry link, null until addDic fills it.
	 */
	private CottonPostMorphInfo[] valuePos;
	/**
	 * Indexed by char; 1 marks a character that begins a registered key.
	 */
	private byte[] headCharContains;

	public DQUniCottonPostDic() {
		init(0);
	}

	public DQUniCottonPostDic(int bucketSize) {
		init(bucketSize);
	}
	
	protected void init(int bucketSize) {
		super.init(bucketSize);
		valuePos = new CottonPostMorphInfo[capacity];
		headCharContains = new byte[65536];
		for (int i = 0; i < capacity; i++) {
			valuePos[i] = null;
		}
	}
	
	/**
	 * Drops the table arrays, while wordData and headCharContains stay; getMemorySize reads the
	 * lengths of the dropped arrays, so it only works before this call.
	 */
	public boolean freeMemory() {
		hashHeadPosition = null;
		valuePos = null;
		wordPos = null;
		valuePos = null;
		next = null;
		return true;
	}
	
	/**
	 * Estimates bytes as 4 per int and per value reference and 2 per char; headCharContains and
	 * the value objects themselves are not counted.
	 */
	public int getMemorySize() {
		int hHP = hashHeadPosition.length * 4;
		int wP = wordPos.length * 4;
		int wD = wordData.length * 2;
		int ne = next.length * 4;
		int vP = valuePos.length * 4;
		return hHP + wP + wD + ne + vP;
	}
	
	public boolean regist(String fileName, String delim,	String dataDir) {
		//태그 사전을 먼저 읽어 둔다.
		DQTagDic.tag.init(dataDir + "/" + JianaProperties.tagdic);
		System.out.println("postdic_path : " + fileName);
		if (!registDic(fileName, delim))
			return false;
		
		return true;
	}
	
	/**
	 * Line format: key, delim, a single-digit val, and, when that digit is 1, delim again followed
	 * by space-separated pieces.
	 */
	private boolean registDic(String fileName, String delim) {
		BufferedReader br = null;
		
		try {
			br = FileUtil.getFileReader(fileName, "utf8");
			String line = null;
			int idx = -1;
			String key = null;
			String value = null;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.equals("")) continue;
				
				if (delim == null) {
					return false;
				}
				else {
					CottonPostMorphInfo post=new CottonPostMorphInfo();
					idx = line.indexOf(delim);
					// The key ends at the first occurrence of delim and the value starts one
					// character after it, so the cut fits a one-character delimiter.
					key = line.substring(0, idx).trim();
					value = line.substring(idx + 1).trim();
					// Only the first character of the value is parsed as val.
					int tempVal=Integer.parseInt(value.substring(0,1).trim());
					if (tempVal == 1) {
						idx = value.indexOf(delim);
						post = makeMorphArr(value.substring(idx + 1).trim(),post);
						// When val is not 1, the info carries no pieces, only val.
						if (post == null) continue;
					}
					post.val = tempVal;
					char[] word = key.toCharArray();
					// Together with addDic, a line replaces a stored entry only if its val is
					// strictly higher. With stored 0 and new 1, the entry is replaced. With stored
					// 1 and new 0, the new val is raised to 1 here, then 1 < 1 fails in addDic and
					// the stored entry stays.
					int link = searchWord(word);
					if(link != -1 && valuePos[link].val > post.val){
						post.val = valuePos[link].val;
					}
					addDic(word, post);
				}
			}
		} catch (IOException e) {
			System.out.println("파일 등록시 문제가 발생했습니다. : " + fileName);
			e.printStackTrace();
			throw new RuntimeException();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Each piece reads surface/TAG/number: the length is the offset of the first '/', the tag is
	 * its index in the tag list, and the number after the second '/' is kept in resultTags. An
	 * unknown tag or a non-numeric number makes the line be skipped.
	 */
	private CottonPostMorphInfo makeMorphArr(String resultStr,CottonPostMorphInfo postMorph){
		String[] morphStrs = resultStr.split(" ");
		int length = morphStrs.length;
		postMorph.lens = new int[length];
		postMorph.morphTags = new int[length];
		postMorph.resultTags = new int[length];
		for(int i=0;i<length;i++){
			int idx1 = morphStrs[i].indexOf('/');
			int idx2 = morphStrs[i].indexOf('/',idx1+1);
			postMorph.lens[i] = idx1;
			postMorph.morphTags[i] = getTagNum(morphStrs[i].substring(idx1+1, idx2));
			if(postMorph.morphTags[i] == -1) return null;
			try{
				postMorph.resultTags[i] = Integer.parseInt(morphStrs[i].substring(idx2+1));
			} catch (NumberFormatException e){
				return null;
			}
		}
		return postMorph;
	}
	
	/**
	 * Scans the tag list in order and returns the first index whose name matches, or -1.
	 */
	private int getTagNum(String tagStr) {
		int tagcnt=DQTagDic.tag.main.size;
		for(int i=0;i<tagcnt;i++){
			if((DQTagDic.tag.main.getName(i)).equals(tagStr))return i;
		}
		return -1;
	}
	
	private void addDic(char[] key, CottonPostMorphInfo value) {
		int hashValue = bitwisehash(key), currentLink = -1, previousLink = -1;

		currentLink = hashHeadPosition[hashValue];
		// Set before the lookup, so it holds for every key passed in, whether its entry is
		// replaced or kept.
		headCharContains[key[0]] = 1;
		
		while ((currentLink != -1) && (!matchWord(key, currentLink))) {
			previousLink = currentLink;
			currentLink = next[currentLink];
		}

		if (currentLink > -1) {
			if(valuePos[currentLink].val<value.val)valuePos[currentLink] = value;
			return;
		}

		if (currentLink == -1) {
			currentLink = getNextBucket();
			
			storeWord(currentLink, key);

			next[currentLink] = -1;
			if (previousLink == -1)
				hashHeadPosition[hashValue] = currentLink;
			else
				next[previousLink] = currentLink;
			
			valuePos[currentLink] = value;
		}
		
		return;
	}
	
	/**
	 * False means no registered key begins with headChar, so a hash lookup for such a key would
	 * miss.
	 */
	public boolean containsHead(char headChar){
		if (headCharContains[headChar] == 1) {
            return true;
        } else {
            return false;
        }
	}

	/**
	 * Resizes the value array to capacity, copying the first used entries.
	 */
	protected void increaseData() {
		CottonPostMorphInfo[] newValuePos = new CottonPostMorphInfo[capacity];
		System.arraycopy(valuePos, 0, newValuePos, 0, used);
		valuePos = newValuePos;
	}

	/**
	 * Returns the entry link, or -1 when getCurrent finds no match.
	 */
	public int searchWord(char[] key) {
		int currentLink = getCurrent(key);
		if (currentLink == -1) return -1;
		return currentLink;
	}
	
	public CottonPostMorphInfo getMorphInfo(int index){
		return valuePos[index];
	}

	/**
	 * Order: bucket heads, entry word offsets, each value through its own serialize, chain links,
	 * word chars, then the head-character flags; deserialize reads them in this order.
	 */
	public void serialize(OutputStream os) throws IOException {
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);
		ByteUtil.writeInt(fos, bucketSize);
		for (int i=0; i<bucketSize; i++) {
			ByteUtil.writeInt(fos, hashHeadPosition[i]);
		}
		
		ByteUtil.writeInt(fos, used);
		for (int i=0 ; i<used ; i++) {
			ByteUtil.writeInt(fos, wordPos[i]);
		}
		for (int i=0 ; i<used ; i++) {
			valuePos[i].serialize(fos);
		}
		for (int i=0 ; i<used ; i++) {
			ByteUtil.writeInt(fos, next[i]);
		}
		ByteUtil.writeInt(fos, wordDataUsed);
		for (int i=0 ; i<wordDataUsed; i++) {
			ByteUtil.writeChar(fos, wordData[i]);
		}
		// This writes 65536 flags, which is the same count deserialize reads back.
		for (int i=0 ; i<65536; i++) {
			ByteUtil.writeByte(fos, headCharContains[i]);
		}
		fos.flush();
	}
	
	/**
	 * Arrays are sized exactly to the stored counts, with used, capacity, wordDataUsed and
	 * wordDataCapacity set to them, so the table is loaded full.
	 */
	public void deserialize(InputStream is) throws IOException {
		FastBufferedInputStream fis = new FastBufferedInputStream(is);
		bucketSize = ByteUtil.readInt(fis);
		hashHeadPosition = new int[bucketSize];
		for (int i=0; i<bucketSize; i++) {
			hashHeadPosition[i] = ByteUtil.readInt(fis);
		}
		
		used = capacity = ByteUtil.readInt(fis);
		wordPos = new int[used];
		for (int i=0 ; i<used ; i++) {
			wordPos[i] = ByteUtil.readInt(fis);
		}
		valuePos = new CottonPostMorphInfo[used];
		for (int i=0 ; i<used ; i++) {
			valuePos[i] = new CottonPostMorphInfo();
			valuePos[i].deserialize(fis);
		}
		next = new int[used];
		for (int i=0 ; i<used ; i++) {
			next[i] = ByteUtil.readInt(fis);
		}
		
		wordDataUsed = wordDataCapacity = ByteUtil.readInt(fis);
		wordData = new char[wordDataUsed];
		for (int i=0 ; i<wordDataUsed; i++) {
			wordData[i] = ByteUtil.readChar(fis);
		}
		headCharContains = new byte[65536];
		for (int i=0 ; i<65536; i++) {
			headCharContains[i] = ByteUtil.readByte(fis);
		}
	}
	
	public Transmitable getInstance() {
		return new DQUniCottonPostDic();
	}
	
	public boolean isNull() {
		return false;
	}
}
