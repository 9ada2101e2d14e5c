/*
 * Stores pre-analysed splits for surface strings of two or more characters in the chained hash
 * table inherited from DQHashDic. Each split is a list of pieces, and each piece has a length and
 * a left and a right tag. regist must run first, because it loads DQTagDic.tag, which makeMorphArr
 * needs to turn tag names into numbers. Each accepted text line goes through makeMorphArr and then
 * addDic, which finds or creates the hash entry; fillPreMorphInfo then appends the pieces to flat
 * pools that morphInfoStarts and morphCnts address per entry. Flags for the first and second key
 * characters let searchWord reject a key before hashing, and serialize and deserialize share one
 * field order.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.CottonPreMorphInfo;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DQUniCottonPartPreDic extends DQHashDic {
	
	/**
	 * Indexed by entry link: the offset of that entry's first piece in the pool arrays below, or
	 * -1 until pieces are added.
	 */
	public int[] morphInfoStarts;
	public int[] morphCnts;
	/**
	 * Shared pools with one slot per piece; the pieces of entry e sit at morphInfoStarts[e] up to
	 * morphInfoStarts[e] + morphCnts[e] - 1.
	 */
	public int[] morphLens;
	public int[] morphLTags;
	public int[] morphRTags;
	/**
	 * Pool size and fill level; morphInfosUsed is also the offset at which the next entry's pieces
	 * are written.
	 */
	private int morphInfosCapacity;
	private int morphInfosUsed;
	//char단위로 해당 글자가 사전에 들어있는지 여부를 확인해주는 배열
	//사전에 들어있다면 true, 없다면 false
	private boolean[] firstCharChecks;
	//bigram처럼 첫 글자와 두 글자가 사전에 등록되어있는지 여부만 우선 빠르게 확인
	private boolean[] secondCharChecks;
	//'^'로 등록된 단어처럼 첫 위치에서만 허용되어야 할 경우 true임.
	private boolean[] mustBeFirstData;
	
	public DQUniCottonPartPreDic(){
		init(0);
	}
	
	public DQUniCottonPartPreDic(int bucketSize){
		init(bucketSize);
	}

	/**
	 * Sizes the piece pools at three slots per entry of capacity, so a capacity of 1000 gives 3000
	 * slots before fillPreMorphInfo must grow them.
	 */
	@Override
	protected void init(int bucketSize) {
		super.init(bucketSize);
		morphInfosCapacity = capacity * 3;
		morphInfosUsed = 0;
		morphInfoStarts = new int[capacity];
		morphCnts = new int[capacity];
		morphLens = new int[morphInfosCapacity];
		morphLTags = new int[morphInfosCapacity];
		morphRTags = new int[morphInfosCapacity];
		for (int i = 0; i < capacity; i++) {
			morphInfoStarts[i] = -1;
			morphCnts[i] = 0;
		}
		for (int i = 0; i < morphInfosCapacity; i++) {
			morphLens[i] = 0;
			morphLTags[i] = -1;
			morphRTags[i] = -1;
		}
		// 65536 slots cover every char value, so a key character indexes the flag arrays directly.
		firstCharChecks = new boolean[65536];
		secondCharChecks = new boolean[65536];
		mustBeFirstData = new boolean[capacity];
	}
	
	/**
	 * Returns false only when registDic does, which happens for a null delimiter; a read failure
	 * surfaces as a RuntimeException instead.
	 */
	public boolean regist(String fileName, String delim,	String dataDir) {
		DQTagDic.tag.init(dataDir + "/" + JianaProperties.tagdic);
		System.out.println("part_predic_file : " + fileName);
		if (!registDic(fileName, delim)) {
			return false;
		}
		return true;
	}
	
	private boolean registDic(String fileName, String delim) {
		BufferedReader br = null;
		
		String line = null;
		String eoj = null;
		String resultStr = null;
		char[] key = null;
		boolean mustBeFirstLine=false; //'^'로 시작하는 항목인지..
		
		try {
			br = FileUtil.getFileReader(fileName, "utf8");
				while ((line = br.readLine()) != null) {
					line = line.trim();
					if(line.length() == 0) continue;//빈줄일때는 패스..
					if(line.charAt(0) == '#') continue;//주석이면 스킵
					//'^'로 시작하는 항목인지..
					if(line.charAt(0) == '^'){
						mustBeFirstLine = true;
						line = line.substring(1);
					} else {
						mustBeFirstLine = false;
					}
					// The null delimiter is only noticed once a data line is reached, so a file
					// holding only blank and '#' lines returns true.
					if (delim == null) {
						return false;
					}
					else {
						// Only the first character of delim is used, and the split is at its first
						// occurrence, so the analysis part may contain that character again.
						int whPos = -1; //구분자 위치
						for(int i=0;i<line.length();i++){
							if(line.charAt(i)==delim.charAt(0)){
								whPos = i;
								break;
							}
						}
						// A line without the delimiter is rejected like a malformed result.
						if(whPos == -1){
							System.out.println("[JIANA]잘못된 사전 입력입니다. : " + line);
							continue;
						}
						//어절
						eoj = line.substring(0,whPos);
						//'/'가 들어간 키는 건너뛴다.
						if(eoj.indexOf('/') != -1){
							continue;
						}
						// Requiring two characters keeps key[1] valid for secondCharChecks here
						// and in both search methods.
						if(eoj.length() < 2){
							System.out.println("[JIANA]어절 부분 한글자 짜리 키를 허용하지 않습니다. : key = " + eoj);
							continue;
						}
						if(eoj.indexOf(' ') != -1){
							System.out.println("[JIANA]어절 부분 기분석은 공백을 허용하지 않습니다. : key = " + eoj);
							continue;
						}
						key = eoj.toCharArray();
						resultStr = line.substring(whPos + 1);
						CottonPreMorphInfo morphs = makeMorphArr(resultStr);
						if (morphs == null) {
							System.out.println("[JIANA]잘못된 사전 입력입니다. : " + line);
							continue;
						}
						// The piece lengths must add up to the key length: for the four-character
						// key 하나은행 split into two pieces whose surfaces have two characters each,
						// totLen is 2 + 2 = 4 and the line is accepted.
						int totLen = 0;
						for(int i=0, morphsCount=morphs.lens.length;i<morphsCount;i++){
							totLen += morphs.lens[i];
						}
						if(totLen != key.length){
							System.out.println("[JIANA]Jiana Cotton은 분석결과가 연결된 문자열의 길이가 key의 길이와 같아야 합니다. : key = "+eoj);
							continue;
						}
						addDic(key, morphs,mustBeFirstLine);
						// The flags are set only for accepted keys, and they are set per position,
						// not per character pair.
						firstCharChecks[key[0]]=true;
						secondCharChecks[key[1]]=true;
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
	 * Splits the analysis at tabs into pieces of the form surface/LTAG/RTAG. The surface length is
	 * the offset of the first '/', and the two tag names become numbers packed as left << 16 |
	 * right. For example, left 3 and right 5 pack to 196613, which fillPreMorphInfo unpacks as
	 * 196613 >> 16 = 3 and 196613 & 0xFFFF = 5. A piece without two slashes, or with an unknown
	 * tag, makes the whole line return null.
	 */
	private CottonPreMorphInfo makeMorphArr(String resultStr){
		String[] morphStrs = resultStr.split("\t");
		CottonPreMorphInfo preMorph = new CottonPreMorphInfo();
		int length = morphStrs.length;
		preMorph.lens = new int[length];
		preMorph.morphTags = new int[length];
		preMorph.resultTags = new int[length];
		for(int i=0;i<length;i++){
			int idx1 = morphStrs[i].indexOf('/');
			int idx2 = morphStrs[i].indexOf('/',idx1 + 1);
			if(idx1 == -1 || idx2 == -1) return null;
			preMorph.lens[i] = idx1;
			int tempTag = DQTagDic.tag.getIntL(morphStrs[i].substring(idx1+1, idx2));
			if(tempTag == -1) return null;
			preMorph.morphTags[i] = tempTag<<16;
			tempTag = DQTagDic.tag.getIntR(morphStrs[i].substring(idx2+1));
			if(tempTag == -1) return null;
			preMorph.morphTags[i] = preMorph.morphTags[i] | tempTag;		
		}
		return preMorph;
	}
	
	
	/**
	 * Walks the bucket's chain comparing stored words; a new key is appended at the chain's tail,
	 * or becomes the bucket head when the chain is empty.
	 */
	private void addDic(char[] key, CottonPreMorphInfo value, boolean mustBeFirst) {
		
		int hashValue = bitwisehash(key), currentLink = -1, previousLink = -1;

		currentLink = hashHeadPosition[hashValue];

		while ((currentLink != -1) && (!matchWord(key, currentLink))) {
			previousLink = currentLink;
			currentLink = next[currentLink];
		}

		// For a repeated key the new pieces are appended to the pool and the entry is pointed at
		// them, so the last registration's analysis is the one found on lookup. The earlier pieces
		// stay in the pool and are serialized along with it.
		if (currentLink > -1) {
			fillPreMorphInfo(value,currentLink);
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
			fillPreMorphInfo(value, currentLink);
		}
		// Only a new key reaches this, since an existing key returns above, so the '^' flag from
		// the first registration of a key is the one that holds.
		mustBeFirstData[currentLink] = mustBeFirst;
		return;
	}

	/**
	 * Appends the pieces at the end of the pool and records where they start and how many there
	 * are.
	 */
	private void fillPreMorphInfo(CottonPreMorphInfo morphInfo, int link){
		morphInfoStarts[link] = morphInfosUsed;
		morphCnts[link] = morphInfo.morphTags.length;
		//공간의 증설이 필요한 경우
		if(morphInfosUsed + morphCnts[link] > morphInfosCapacity){
			morphInfosCapacity = (int)(morphInfosUsed + morphCnts[link] * 1.5);
			int[] newMorphLens = new int[morphInfosCapacity];
			System.arraycopy(morphLens, 0, newMorphLens, 0, morphInfosUsed);
			int[] newMorphLTags = new int[morphInfosCapacity];
			System.arraycopy(morphLTags, 0, newMorphLTags, 0, morphInfosUsed);
			int[] newMorphRTags = new int[morphInfosCapacity];
			System.arraycopy(morphRTags, 0, newMorphRTags, 0, morphInfosUsed);
			morphLens = newMorphLens;
			morphLTags = newMorphLTags;
			morphRTags = newMorphRTags;
		}
		for(int i=0;i<morphCnts[link];i++){
			morphLens[morphInfosUsed + i] = morphInfo.lens[i];
			morphLTags[morphInfosUsed + i] = morphInfo.morphTags[i]>>16;
			morphRTags[morphInfosUsed + i] = (morphInfo.morphTags[i]&0xFFFF);
		}
		morphInfosUsed += morphCnts[link];
	}
	
		
	/**
	 * Resizes the per-entry arrays to the value already held in capacity, copying the first used
	 * entries; the pool arrays are left alone because fillPreMorphInfo grows them separately.
	 */
	protected void increaseData() {
		int[] newMorphInfoStarts = new int[capacity];
		System.arraycopy(morphInfoStarts, 0, newMorphInfoStarts, 0, used);
		morphInfoStarts = newMorphInfoStarts;
		int[] newMorphCnts = new int[capacity];
		System.arraycopy(morphCnts, 0, newMorphCnts, 0, used);
		morphCnts = newMorphCnts;
		boolean[] newMustBeFirstData = new boolean[capacity];
		System.arraycopy(mustBeFirstData, 0, newMustBeFirstData, 0, used);
		mustBeFirstData = newMustBeFirstData;
	}
	
	/**
	 * The key needs at least two characters. A result of -2 means the flag check ruled the key out
	 * without hashing; otherwise the result comes from getCurrent. The two flags are independent,
	 * so after registering AB and CD the key AD passes them and still goes to getCurrent.
	 */
	public int searchWord(char[] key){
        if (secondCharChecks[key[1]] && firstCharChecks[key[0]]) {
            return getCurrent(key);
        } else {
            return -2;
        }
	}
	
	/**
	 * For a match away from the first position: an entry registered with '^' is reported as -1,
	 * the same as an absent key, and -2 still marks a key ruled out by the flags.
	 */
	public int searchWordAndComfirmNotFirst(char[] key){
        if (secondCharChecks[key[1]] && firstCharChecks[key[0]]) {
            int result = getCurrent(key);
            if (result != -1) {
                if (mustBeFirstData[result])
                    return -1;
            }
            return result;
        } else {
            return -2;
        }
	}
	
	/**
	 * Out-of-range positions, including the -1 and -2 search results, return false.
	 */
	public boolean isMustBeFirst(int pos){
		if(pos > -1 && pos < used) return mustBeFirstData[pos];
		return false;
	}
	
	public boolean isNull() {
		return false;
	}
	
	/**
	 * Writes only the used part of each array, in this order: bucket heads, entry word offsets and
	 * links, piece starts and counts, word chars, the three pools, both 65536-entry character flag
	 * tables, and the '^' flags. deserialize must read them in the same order.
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
			ByteUtil.writeInt(fos, next[i]);
		}
		for (int i=0 ; i<used ; i++) {
			ByteUtil.writeInt(fos, morphInfoStarts[i]);
		}
		for (int i=0 ; i<used ; i++) {
			ByteUtil.writeInt(fos, morphCnts[i]);
		}
		
		ByteUtil.writeInt(fos, wordDataUsed);
		for (int i=0 ; i<wordDataUsed; i++) {
			ByteUtil.writeChar(fos, wordData[i]);
		}
		
		ByteUtil.writeInt(fos, morphInfosUsed);
		for(int i=0;i<morphInfosUsed;i++){
			ByteUtil.writeInt(fos, morphLens[i]);
		}
		for(int i=0;i<morphInfosUsed;i++){
			ByteUtil.writeInt(fos, morphLTags[i]);
		}
		for(int i=0;i<morphInfosUsed;i++){
			ByteUtil.writeInt(fos, morphRTags[i]);
		}
		//첫글자 두글자 check
		for (int i=0 ; i<65536; i++) {
			ByteUtil.writeBoolean(fos, firstCharChecks[i]);
		}
		for (int i=0 ; i<65536; i++) {
			ByteUtil.writeBoolean(fos, secondCharChecks[i]);
		}
		
		
		for (int i=0 ; i<used; i++) {
			ByteUtil.writeBoolean(fos, mustBeFirstData[i]);
		}
		fos.flush();
	}
	
	/**
	 * Each array is sized exactly to its stored count, with used and capacity both set to the
	 * entry count. secondCharChecks is filled in place, so it relies on the 65536-entry array that
	 * init made in the constructor.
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
		next = new int[used];
		for (int i=0 ; i<used ; i++) {
			next[i] = ByteUtil.readInt(fis);
		}
		morphInfoStarts = new int[used];
		for (int i=0 ; i<used ; i++) {
			morphInfoStarts[i] = ByteUtil.readInt(fis);
		}
		morphCnts = new int[used];
		for (int i=0 ; i<used ; i++) {
			morphCnts[i] = ByteUtil.readInt(fis);
		}
		
		wordDataUsed = ByteUtil.readInt(fis);
		wordData = new char[wordDataUsed];
		for (int i=0 ; i<wordDataUsed; i++) {
			wordData[i] = ByteUtil.readChar(fis);
		}
		
		morphInfosUsed = ByteUtil.readInt(fis); 
		morphLens = new int[morphInfosUsed];
		for(int i=0;i<morphInfosUsed;i++){
			morphLens[i] = ByteUtil.readInt(fis);
		}
		morphLTags = new int[morphInfosUsed];
		for(int i=0;i<morphInfosUsed;i++){
			morphLTags[i] = ByteUtil.readInt(fis);
		}
		morphRTags = new int[morphInfosUsed];
		for(int i=0;i<morphInfosUsed;i++){
			morphRTags[i] = ByteUtil.readInt(fis);
		}
		
		//첫글자 두글자 check
		firstCharChecks=new boolean[65536];
		for (int i=0 ; i<65536; i++) {
			firstCharChecks[i] = ByteUtil.readBoolean(fis);
		}
		for (int i=0 ; i<65536; i++) {
			secondCharChecks[i] = ByteUtil.readBoolean(fis);
		}
		
		mustBeFirstData = new boolean[used];
		for (int i=0 ; i<used; i++) {
			mustBeFirstData[i] = ByteUtil.readBoolean(fis);
		}
		
	}
	
	public Transmitable getInstance(){
		return new DQUniCottonPartPreDic();
	}
	
	public static void main(String[] args) throws IOException { 
		// The lookup result is used directly as an index, so the sample word must be present in
		// the loaded dictionary.
		DQUniCottonPartPreDic dic = (DQUniCottonPartPreDic) Transmitable.readFrom(new BufferedInputStream(new FileInputStream("./data/" + JianaProperties.l_part_predic)));
		char[] key = "하나은행".toCharArray();
		int link = dic.searchWord(key);
		int infoStart = dic.morphInfoStarts[link];
		for(int i=0;i< dic.morphCnts[link];i++){
			System.out.println(i + "th morph");
			System.out.println("length : " + dic.morphLens[infoStart+i]);
			System.out.println("lTag : " + dic.morphLTags[infoStart+i]);
			System.out.println("rTag : " + dic.morphRTags[infoStart+i]);
		}
	}
}
