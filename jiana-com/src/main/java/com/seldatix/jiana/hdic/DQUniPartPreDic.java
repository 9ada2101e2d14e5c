/*
 * Loads a pre-analysis dictionary from a text file: each line holds a key of two or more chars, a
 * delimiter, then tab-separated 'morpheme/leftTag/rightTag' parts, and each key gets a list of
 * analyses. makeMorphArr turns the parts into kimmo lengths and packed tag ids. addDic finds or
 * creates the key's hash-chain entry, using the hashHeadPosition and next arrays from DQHashDic,
 * and fillPreMorphInfo appends the analyses to three shared pool arrays that each entry points
 * into through morphInfoStarts and morphCnts. Lookups first check per-char flag tables built
 * during loading. serialize and deserialize write and read all of this state in one fixed order,
 * so the two must change together.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.CodeConverter;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.PartPreMorphInfo;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DQUniPartPreDic extends DQHashDic{

	/**
	 * Indexed by entry link: offset of the entry's first analysis in the pool arrays, or -1 while
	 * the entry has none.
	 */
	public int[] morphInfoStarts;
	/**
	 * Number of consecutive pool slots, starting at morphInfoStarts[link], that belong to the
	 * entry.
	 */
	public int[] morphCnts;
	/**
	 * The pool arrays: slot morphInfoStarts[link] + i holds the kimmo length, left tag id and
	 * right tag id of the entry's i-th analysis.
	 */
	public int[] kimmoMorphLens;
	public int[] morphLTags;
	public int[] morphRTags;
	
	/**
	 * Pool size, which starts at three slots per bucket and only grows in fillPreMorphInfo.
	 */
	private int morphInfosCapacity;
	/**
	 * Next free pool slot; analyses are only ever appended here.
	 */
	private int morphInfosUsed;
	
	/**
	 * Indexed by char value, so 65536 slots cover every char; true when some registered key has
	 * that char first (or second, for the table below).
	 */
	private boolean[] firstCharChecks;
	private boolean[] secondCharChecks;
	/**
	 * Per entry link: true when the key came from a line starting with '^', meaning it may only
	 * match a sentence's first word.
	 */
	private boolean[] mustBeFirstData;
	
	public DQUniPartPreDic(){
		init(0);
	}
	
	public DQUniPartPreDic(int bucketSize){
		init(bucketSize);
	}
	
	@Override
	protected void init(int bucketSize){
		super.init(bucketSize);
		
		// Room for three analyses per bucket before the pool has to grow.
		morphInfosCapacity = capacity * 3;
		morphInfosUsed = 0;
		
		morphInfoStarts = new int[capacity];
		morphCnts = new int[capacity];
		kimmoMorphLens = new int[morphInfosCapacity];
		morphLTags = new int[morphInfosCapacity];
		morphRTags = new int[morphInfosCapacity];
		
		// Every bucket starts with no analyses attached.
		for ( int i = 0; i < capacity; i++ ) {
			morphInfoStarts[i] = -1;
			morphCnts[i] = 0;
		}
		
		for ( int i = 0; i < morphInfosCapacity; i++ ) {
			kimmoMorphLens[i] = 0;
			morphLTags[i] = -1;
			morphRTags[i] = -1;
		}
		
		firstCharChecks = new boolean[65536];
		secondCharChecks = new boolean[65536];
		
		mustBeFirstData = new boolean[capacity];
	}
	

	/**
	 * 사전을 등록한다.
	 * @param fileName 사전 파일명
	 * @param delim 사전 파일의 필드구분자
	 * @param dataDir 태그 사전이 있는 데이터 디렉터리
	 * @return 성공 여부
	 */
	public boolean regist(String fileName, String delim, String dataDir) {
		// The tag dictionary must be loaded first, because makeMorphArr resolves every tag name
		// through DQTagDic.tag.
		DQTagDic.tag.init(dataDir + "/" + JianaProperties.tagdic);
		
		System.out.println("part_predic_file : " + fileName);
		if(!registDic(fileName, delim)) return false;		
		
		return true;
	}
	
	private boolean registDic(String fileName, String delim) {		
		BufferedReader br = null;
		String line = null;
		String eoj = null;
		String resultStr = null;
		
		int whPos = 0;
		
		char[] key = null;
		boolean mustBeFirstLine = false;
		
		try{
			br = FileUtil.getFileReader(fileName, "utf8");
			while((line = br.readLine()) != null){
				line = line.trim();
				
				// Blank lines and lines starting with '#' are comments and are skipped.
				if(line.length() == 0 || line.charAt(0) == '#') continue;
				
				//^로 시작되는 줄은 첫 낱말에서만 사용가능 함. 
				if(line.charAt(0) == '^'){
					mustBeFirstLine = true;
					line = line.substring(1);
				}else{
					mustBeFirstLine = false;
				}
				
				// Checked only once a non-comment line is read, so an empty file returns true even
				// when delim is null.
				if (delim == null) {
					return false;
				}
				else {
					// Only the first char of delim is used, and the line is split at its first
					// occurrence; a line without it registers nothing and prints no message.
					for(int i=0; i<line.length(); i++){				
						if(line.charAt(i) == delim.charAt(0)){
							whPos = i;
							
							eoj = line.substring(0, whPos);
	
							//어절 부분기분석에 '/'가 있으면 안되 때문에 이런 경우가 존재하지 않음을 보장
							if(eoj.indexOf('/') != -1) {
								// Each break here drops the line and moves on to the next one.
								break;
							}
							
							//어절 부분 기분석 검색키의 길이는 2이상
							if(eoj.length() < 2){
								System.out.println("[JIANA]어절 부분 한글자 짜리 키를 허용하지 않습니다. : key = " + eoj);
								break;
							}
							
							//어절 부분 기분석은 공백을 허용하지 않음
							if(eoj.indexOf(' ') != -1) {
								System.out.println("[JIANA]어절 부분 기분석은 공백을 허용하지 않습니다. : key = " + eoj);								
								break;
							}
							
							// for UNICODE
							key = eoj.toCharArray();
							
							// For example, with delim "," the line "^AB,a/L/R\tb/L/R" gives key
							// "AB", the '^' flag and two analyses.
							resultStr = line.substring(whPos+1);
							
							// for UNICODE
							PartPreMorphInfo morphs = null;
							try {
								morphs = makeMorphArr(resultStr);
							}
							catch ( ArrayIndexOutOfBoundsException e ) {
								System.out.println("[Jiana] 키모코드 변환이 실패했습니다. '" + resultStr + "'");
								// Rethrown, so a bad conversion stops the whole load instead of
								// skipping the line.
								throw e;
							}
							
							// makeMorphArr returns null when a part lacks two '/' or names a tag
							// the tag dictionary does not know.
							if(morphs == null){
								System.out.println("[JIANA]잘못된 사전 입력입니다. : " + line);
								break;
							}						
							
							addDic(key, morphs, mustBeFirstLine);
							
							// The length check above guarantees at least two chars, so key[1]
							// exists. These flags let searchWord reject a key before hashing.
							firstCharChecks[key[0]] = true;
							secondCharChecks[key[1]] = true;
							
							break;
						}
					}
				}
			}
			
			return true;
		}catch(IOException e){
			System.out.println("파일 등록시 문제가 발생했습니다. : " + fileName);
			e.printStackTrace();
			throw new RuntimeException();
		}finally{
			try{
				if(br != null)
					br.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * @param resultStr : '형태소/왼쪽태그/오른쪽태그' 항목들을 탭으로 구분한 문자열
	 */
	private PartPreMorphInfo makeMorphArr(String resultStr){
		int idx1;
		int idx2;
		
		int tempTag;
		String uniStr;
		
		char[] kimmoStr;
		
		CodeConverter cc = new CodeConverter();
		
		// One analysis per tab-separated part; the number of parts sets the length of both result
		// arrays.
		String[] morphStrs = resultStr.split("\t");
		
		PartPreMorphInfo preMorph = new PartPreMorphInfo();
		
		int length = morphStrs.length;
		
		preMorph.kimmoLens = new int[length];
		preMorph.morphTags = new int[length];
		
		// Scratch buffers for uni2Kimmo, sized five bytes per part; an overflow surfaces as the
		// ArrayIndexOutOfBoundsException that registDic reports.
		byte[] whereList = new byte[length * 5];
		byte[] kimmoLens = new byte[length * 5];
		
		for(int i=0; i<length; i++){
			idx1 = morphStrs[i].indexOf('/');
			// Searched from just after the first '/', so the tag names sit between the first and
			// second '/' and after the second.
			idx2 = morphStrs[i].indexOf('/', idx1+1);
			
			if(idx1 == -1 || idx2 == -1) return null;
			
			// for UNICODE
			uniStr = morphStrs[i].substring(0,idx1);
			kimmoStr = cc.uni2Kimmo(uniStr,whereList, kimmoLens);
			// Only the length of the kimmo form is kept, not its chars.
			preMorph.kimmoLens[i] = kimmoStr.length;
			
			tempTag = DQTagDic.tag.getIntL(morphStrs[i].substring(idx1+1, idx2));
			if(tempTag == -1) return null;
			// Left tag goes in the high 16 bits and the right tag is OR-ed into the low 16; left 3
			// and right 7 give 0x00030007, which fillPreMorphInfo splits back with >> 16 and &
			// 0xffff.
			preMorph.morphTags[i] = (tempTag << 16);
			
			
			tempTag = DQTagDic.tag.getIntR(morphStrs[i].substring(idx2+1));
			if(tempTag == -1) return null;
			preMorph.morphTags[i] |= tempTag;
			
		}
		
		return preMorph;
	}
	
	private void addDic(char[] key, PartPreMorphInfo value, boolean mustBeFirst){
		// Walks the bucket's chain until the key matches, keeping previousLink as the last node
		// seen so a new entry can be linked after it.
		int hashValue = bitwisehash(key);
		
		int previousLink = -1;		
		int currentLink = hashHeadPosition[hashValue];
		
		while(currentLink != -1 && !matchWord(key, currentLink)){
			previousLink = currentLink;
			currentLink = next[currentLink];
		}
		
		// The key already exists, so its analyses are replaced by a new run at the end of the
		// pool. The return skips the mustBeFirstData store, so the entry keeps its first line's '^' flag.
		if(currentLink > -1){
			fillPreMorphInfo(value, currentLink);
			return;
		}
		
		if ( currentLink == -1 ) {
			// A new entry takes a fresh bucket slot, stores its chars and becomes the tail of its
			// chain.
			currentLink = getNextBucket();
			
			storeWord(currentLink, key);
			
			next[currentLink] = -1;
			
			// An empty chain makes the new entry its head.
			if (previousLink == -1) {
				hashHeadPosition[hashValue] = currentLink;
			} else {
				next[previousLink] = currentLink;
			}
			 
			fillPreMorphInfo(value, currentLink);
		}
		mustBeFirstData[currentLink] = mustBeFirst;
	}
	
	private void fillPreMorphInfo(PartPreMorphInfo morphInfo, int link){
		// Analyses always go at the end of the pool; when a key is replaced, its earlier run stays
		// in the pool but nothing points to it.
		morphInfoStarts[link] = morphInfosUsed;
		morphCnts[link] = morphInfo.morphTags.length;
		
		if(morphInfosUsed + morphCnts[link] > morphInfosCapacity){
			// The new size is used plus 1.5 times the count, which always fits the run: used 10,
			// count 4 and capacity 12 give (int)(10 + 6) = 16.
			morphInfosCapacity = (int) ( morphInfosUsed + morphCnts[link] * 1.5 );
			
			int[] newMorphLens = new int[morphInfosCapacity];
			// Only the first morphInfosUsed slots hold data, so only they are copied.
			System.arraycopy(kimmoMorphLens, 0, newMorphLens, 0, morphInfosUsed);
			
			int[] newMorphLTags = new int[morphInfosCapacity];
			System.arraycopy(morphLTags, 0, newMorphLTags, 0, morphInfosUsed);
			int[] newMorphRTags = new int[morphInfosCapacity];
			System.arraycopy(morphRTags, 0, newMorphRTags, 0, morphInfosUsed);
			
			kimmoMorphLens = newMorphLens;
			morphLTags = newMorphLTags;
			morphRTags = newMorphRTags;
		}
		
		for(int i=0; i<morphCnts[link]; i++){
			kimmoMorphLens[morphInfosUsed + i] = morphInfo.kimmoLens[i];
			morphLTags[morphInfosUsed + i] = ( morphInfo.morphTags[i] >> 16);
			morphRTags[morphInfosUsed + i] = ( morphInfo.morphTags[i] & 0xffff );
		}
		
		morphInfosUsed += morphCnts[link];
	}
	
	/**
	 * Sizes the per-entry arrays to the current capacity and keeps the first used entries; new
	 * slots hold 0 and false until an entry fills them.
	 */
	protected void increaseData(){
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
	
	// 첫째/둘째 글자가 어떤 키에도 없으면 -2를 반환
	@Override
	public int searchWord(char[] key){		
		// for UNICODE
		if(secondCharChecks[key[1]] && firstCharChecks[key[0]])
			return getCurrent(key);
		else
			return -2;
	}
	
	/**
	 * Like searchWord, but a key flagged with '^' is reported as -1, as if absent, because it may
	 * not match away from the first word; -1 from getCurrent is passed through unchanged. The key
	 * must have at least two chars, since key[1] is read.
	 */
	public int searchWordAndComfirmNotFirst(char[] key){
		// for UNICODE
		if(secondCharChecks[key[1]] && firstCharChecks[key[0]]){
			int result = getCurrent(key);
			if(result != -1 && mustBeFirstData[result]) return -1;
			return result;
		}else
			return -2;
	}
	
	/**
	 * Out-of-range links, such as the -1 and -2 search results, give false.
	 */
	public boolean isMustBeFirst(int pos){
		if(pos > -1 && pos < used) return mustBeFirstData[pos];
		return false;
	}
	
	public boolean isNull() {
		return false;
	}
	
	public void serialize(OutputStream os) throws IOException{
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);
		
		// The field order written here is the exact order deserialize reads back.
		ByteUtil.writeInt(fos, bucketSize);
		
		for(int i=0; i<bucketSize; i++){
			ByteUtil.writeInt(fos, hashHeadPosition[i]);
		}
		
		ByteUtil.writeInt(fos, used);
		
		for(int i=0; i<used; i++){
			ByteUtil.writeInt(fos, wordPos[i]);
		}
		for(int i=0; i<used; i++){
			ByteUtil.writeInt(fos, next[i]);
		}
		for(int i=0; i<used; i++){
			ByteUtil.writeInt(fos, morphInfoStarts[i]);
		}
		for(int i=0; i<used; i++){
			ByteUtil.writeInt(fos, morphCnts[i]);
		}
		
		ByteUtil.writeInt(fos, wordDataUsed);
		
		for(int i=0; i<wordDataUsed; i++){
			ByteUtil.writeChar(fos, wordData[i]);
		}
		
		ByteUtil.writeInt(fos, morphInfosUsed);
		
		for(int i=0; i<morphInfosUsed; i++){
			ByteUtil.writeInt(fos, kimmoMorphLens[i]);
		}
		
		for(int i=0; i<morphInfosUsed; i++){
			ByteUtil.writeInt(fos, morphLTags[i]);
		}
		for(int i=0; i<morphInfosUsed; i++){
			ByteUtil.writeInt(fos, morphRTags[i]);
		}
		
		// Both char flag tables are written in full, 65536 booleans each, whatever the number of
		// keys.
		for(int i=0; i<65536; i++){
			ByteUtil.writeBoolean(fos, firstCharChecks[i]);
		}
		
		for(int i=0; i<65536; i++){
			ByteUtil.writeBoolean(fos, secondCharChecks[i]);
		}
		
		for(int i=0; i<used; i++){
			ByteUtil.writeBoolean(fos, mustBeFirstData[i]);
		}
		
		fos.flush();
	}
	
	public void deserialize(InputStream is) throws IOException{
		FastBufferedInputStream fis = new FastBufferedInputStream(is);
		bucketSize = ByteUtil.readInt(fis);
		
		hashHeadPosition = new int[bucketSize];
		for(int i=0; i<bucketSize; i++){
			hashHeadPosition[i] = ByteUtil.readInt(fis);
		}
		
		// capacity is set to used, so the rebuilt per-entry arrays are exactly full.
		capacity = used = ByteUtil.readInt(fis);
		
		wordPos = new int[used];
		for(int i=0; i<used; i++){
			wordPos[i] = ByteUtil.readInt(fis);
		}
		next = new int[used];
		for(int i=0; i<used; i++){
			next[i] = ByteUtil.readInt(fis);
		}
		morphInfoStarts = new int[used];
		for(int i=0; i<used; i++){
			morphInfoStarts[i] = ByteUtil.readInt(fis);
		}
		morphCnts = new int[used];
		for(int i=0; i<used; i++){
			morphCnts[i] = ByteUtil.readInt(fis);
		}
		
		wordDataUsed = ByteUtil.readInt(fis);
		
		wordData = new char[wordDataUsed];
		
		for(int i=0; i<wordDataUsed; i++){
			wordData[i] = ByteUtil.readChar(fis);
		}
		
		morphInfosUsed = ByteUtil.readInt(fis);
		
		// Pool arrays are sized to exactly the slots in use.
		kimmoMorphLens = new int[morphInfosUsed];
		for(int i=0; i<morphInfosUsed; i++){
			kimmoMorphLens[i] = ByteUtil.readInt(fis);
		}
		morphLTags = new int[morphInfosUsed];
		for(int i=0; i<morphInfosUsed; i++){
			morphLTags[i] = ByteUtil.readInt(fis);
		}
		morphRTags = new int[morphInfosUsed];
		for(int i=0; i<morphInfosUsed; i++){
			morphRTags[i] = ByteUtil.readInt(fis);
		}
		
		firstCharChecks = new boolean[65536];
		for(int i=0; i<65536; i++){
			firstCharChecks[i] = ByteUtil.readBoolean(fis);
		}
		
		for(int i=0; i<65536; i++){
			secondCharChecks[i] = ByteUtil.readBoolean(fis);
		}
		
		mustBeFirstData = new boolean[used];
		for(int i=0; i<used; i++){
			mustBeFirstData[i] = ByteUtil.readBoolean(fis);
		}
	}
	
	/**
	 * Returns an empty dictionary of bucket size 0, for the caller to fill.
	 */
	public Transmitable getInstance(){
		return new DQUniPartPreDic();
	}
	
	public static void main(String[] args) throws IOException{
		// Reads a serialized dictionary from the data directory, looks up one sample key and
		// prints the kimmo length and tag ids of each of its analyses.
		DQUniPartPreDic dic = (DQUniPartPreDic)Transmitable.readFrom(new BufferedInputStream(new FileInputStream("./data/" + JianaProperties.f_part_predic)));
		
		char[] key = "하나은행".toCharArray();
		
		int link = dic.searchWord(key);
		
		// The search result is used directly as the entry link into the per-entry arrays.
		int infoStart = dic.morphInfoStarts[link];
		
		for(int i=0; i<dic.morphCnts[link]; i++){
			System.out.println(i + "th morph");
			System.out.println("length : " + dic.kimmoMorphLens[infoStart + i]);
			System.out.println("lTag : " + dic.morphLTags[infoStart + i]);
			System.out.println("rTag : " + dic.morphRTags[infoStart + i]);
		}
	}
}
