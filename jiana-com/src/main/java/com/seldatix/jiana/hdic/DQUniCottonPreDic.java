/*
 * Holds a pre-analysis dictionary that maps single-word keys to a fixed split into morphemes, each
 * with a length, a morph tag and a result tag. It builds on the hash dictionary's chained buckets:
 * each bucket link indexes morphInfoStarts and morphCnts, which point into three flat parallel
 * arrays of per-morpheme data. Entries are loaded from delimited text files through regist. They
 * can be pruned by blanking keys against a morpheme list or against fresh analyzer output.
 * serialize and deserialize move the whole table in one fixed field order.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.CottonBuffer;
import com.seldatix.jiana.morph.CottonPreMorphInfo;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.HashSet;

public class DQUniCottonPreDic extends DQHashDic {

	/**
	 * Indexed by bucket link: where that key's run of morpheme data starts in the flat arrays, or
	 * -1 before any data is attached.
	 */
	public int[] morphInfoStarts;
	public int[] morphCnts;
	
	/**
	 * Flat parallel arrays; entries morphInfoStarts[link] through
	 * morphInfoStarts[link]+morphCnts[link]-1 belong to one key.
	 */
	public int[] morphLens;
	public int[] morphTags;
	public int[] resultTags;
 
	private int morphInfosCapacity;
	private int morphInfosUsed;
	
	public DQUniCottonPreDic(){
		super();
		init(0);
	}
	public DQUniCottonPreDic(int  bucketSize){
		super();
		init(bucketSize);
	}
	
	/**
	 * The per-key arrays follow the parent's capacity, and the morpheme arrays get three slots per
	 * key slot to start with; fillPreMorphInfo grows the latter when they fill.
	 */
	protected void init(int bucketSize){
		super.init(bucketSize);
		morphInfosCapacity = capacity*3;
		morphInfosUsed =0;
		morphInfoStarts =new int[capacity];
		morphCnts = new int[capacity];
		morphLens =new int[morphInfosCapacity];
		morphTags =new int[morphInfosCapacity];
		resultTags=new int[morphInfosCapacity];
		
		for(int i =0;i<capacity;i++){
			morphInfoStarts[i] = -1;
			morphCnts[i] = 0;
		}
		for(int i =0;i<morphInfosCapacity;i++){
			morphLens[i] = 0;
			morphTags[i] = -1;
			resultTags[i] = -1;
		}
	}
	
	public boolean regist(String fileName, String delim, String dataDir){
		// The tag dictionary is initialised first because makeMorphArr resolves tag names through
		// it.
		DQTagDic.tag.init(dataDir+"/"+JianaProperties.tagdic);
		System.out.println("predic_file : "+fileName);
		if(!registDic(fileName,delim)) return false;
		
		return true;
	}
	
	public boolean regist(String bigFile, String accFile, String delim, String dataDir){
		DQTagDic.tag.init(dataDir+"/"+JianaProperties.tagdic);
		
		System.out.println("predic_file : "+bigFile);
		System.out.println("predic_file : "+accFile);
		
		// The accuracy file is loaded before the big file, and addDic repoints an existing key at
		// its newest data, so a key found in both ends up with the big file's analysis.
		if(!registDic(accFile,delim)) return false;
		if(!registDic(bigFile,delim)) return false;
		return true;
	}
	
	/**
	 * Reads UTF-8 lines of the form key, delimiter, analysis; lines that fail a check are logged
	 * or skipped and loading goes on. A null delim makes it return false at the first non-blank
	 * line. An IOException is logged and rethrown as an unchecked exception.
	 */
	private boolean registDic(String fileName, String delim){
		BufferedReader br = null;
		String line = null;
		int whPos = 0;
		String key = null, resultStr=null;
		CottonPreMorphInfo morphs;
		char[] keyChar = null;
		try{
			br = FileUtil.getFileReader(fileName, "utf8");
			while((line = br.readLine()) != null){
				line = line.trim();
				if(line.equals("")){
					continue;
				}
				if(delim!=null){
					
					//get key & result
					int i =0;
					// Only the first character of delim counts, and the split is at its first
					// occurrence, so later delimiter characters stay in the result part.
					while(i<line.length()){
						if(line.charAt(i)==delim.charAt(0)){
							whPos = i;
							break;
						}
						i++;
					}
					// A line without the delimiter is rejected like a malformed result.
					if(i==line.length()){
						System.out.println("[JIANA]잘못된 사전 입력입니다. : "+line);
						continue;
					}
					key = line.substring(0, whPos);
					// Keys containing '/' are skipped without a message.
					if(key.indexOf('/')!=-1){//key에 '/'가 있을 경우
						continue;
					}else{
						if(key.indexOf(' ')!=-1){//공백이 있을경우
							System.out.println("[JIANA]Jiana Cotton은 다어절 기분석을 허용하지 않습니다. : key = "+key);
							continue;
						}
					}
					keyChar = key.toCharArray();
					resultStr = line.substring(whPos+1);
					
					//make cotton result
					morphs = makeMorphArr(resultStr);
					
					if(morphs == null){
						System.out.println("[JIANA]잘못된 사전 입력입니다. : "+line);
						continue;
					}
					
					//key의 길이와 결과 형태소 길이의 합이 같은지 확인
					int totLen=0;
					int morphsCount = morphs.lens.length;
					for(int m=0; m<morphsCount; m++){
						totLen += morphs.lens[m];
					}
					if(totLen != key.length()){
						System.out.println("[JIANA]Jiana Cotton은 분석결과가 연결된 문자열의 길이가 key의 길이와 같아야 합니다. : key = "+key);
						continue;
					}
					
		
					addDic(keyChar, morphs);
				}else{
					return false;
				}

			}
		}catch(IOException e){
			System.out.println("파일 등록시 문제가 발생했습니다. : "+fileName);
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
		return true;
	}
	

	
	/**
	 * Each tab-separated item is surface/tag/resultTag. The surface length is the index of the
	 * first '/'; only the length is kept, not the surface text. Example: "ab/X/7" gives idx1=2,
	 * idx2=4, tag "X", result 7.
	 */
	private CottonPreMorphInfo makeMorphArr(String resultStr){
		String[] morphStrs = resultStr.split("\t");
		CottonPreMorphInfo preMorph = new CottonPreMorphInfo();
		
		int length = morphStrs.length;
		preMorph.lens = new int[length];
		preMorph.morphTags = new int[length];
		preMorph.resultTags = new int[length];
		int idx1, idx2;
		for(int i=0; i<length; i++){
			idx1 = morphStrs[i].indexOf('/');
			idx2 = morphStrs[i].indexOf('/',idx1+1);
			if(idx1 == -1 || idx2 == -1){
				return null;
			}
			preMorph.lens[i] = idx1;
			preMorph.morphTags[i] = getTagNum(morphStrs[i].substring(idx1+1, idx2));
			// A missing '/', an unknown tag or a non-integer result tag rejects the whole line.
			if(preMorph.morphTags[i] == -1){
				return null;
			}
			try{
				preMorph.resultTags[i] = Integer.parseInt(morphStrs[i].substring(idx2+1));
			}catch(NumberFormatException e){
				return null;
			}
		}
		return preMorph;
	}
	
	
	private int getTagNum(String tagStr){
		return DQTagDic.tag.getIntM(tagStr);
	}
	
	
	/**
	 * Walks the chain for the key's hash bucket. A match gets its morpheme data replaced.
	 * Otherwise a new bucket is taken, the key is stored, and the bucket is linked at the head or
	 * after the last link visited.
	 */
	private void addDic(char[] key, CottonPreMorphInfo value){
		int hashValue = bitwisehash(key);
		int link, prevLink;
		prevLink = -1;
		for(link=hashHeadPosition[hashValue]; link!= -1;prevLink=link, link=next[link]){
			if(matchWord(key,link)){
				fillPreMorphInfo(value, link);
				break;
			}
		}
		// After the loop, link is either the matched bucket, which is already filled, or -1,
		// meaning the key is new.
		if(link > -1) return;
		if(link == -1){//first inserted
			link = getNextBucket();
			storeWord(link,key);
			next[link]=-1;
			if(prevLink == -1){
				hashHeadPosition[hashValue] = link;
			}else{
				next[prevLink] = link;
			}
			fillPreMorphInfo(value, link);
			return;
		}
	}
	
	/**
	 * Appends the morphemes at the end of the flat arrays and points the key at them. For a key
	 * seen before, its earlier run stays in the arrays but is no longer referenced.
	 */
	private void fillPreMorphInfo(CottonPreMorphInfo morphInfo, int link){
		morphInfoStarts[link] = morphInfosUsed;
		morphCnts[link] = morphInfo.morphTags.length;
		
		//capacity 체크
		if(morphInfosUsed+morphCnts[link] > morphInfosCapacity){
			// The cast applies to the whole sum, so with 30 used and 4 needed the new capacity is
			// (int)(30+6.0)=36.
			morphInfosCapacity = (int)(morphInfosUsed + morphCnts[link] * 1.5);
			int[] newMorphLens =new int[morphInfosCapacity];
			System.arraycopy(morphLens,0,newMorphLens,0,morphInfosUsed);
			int[] newMorphTags =new int[morphInfosCapacity];
			System.arraycopy(morphTags,0,newMorphTags,0,morphInfosUsed);
			int[] newResultTags =new int[morphInfosCapacity];
			System.arraycopy(resultTags,0,newResultTags,0,morphInfosUsed);
			morphLens = newMorphLens;
			morphTags = newMorphTags;
			resultTags = newResultTags;
		}
		
		//데이터 채우기
		for(int i=0; i< morphCnts[link]; i++){
			morphLens[morphInfosUsed+i] = morphInfo.lens[i];
			morphTags[morphInfosUsed+i] = morphInfo.morphTags[i];
			resultTags[morphInfosUsed+i] = morphInfo.resultTags[i];
		}
		morphInfosUsed += morphCnts[link];
		
	}
	
	

	/**
	 * Sizes the per-key arrays to the capacity as it stands when called and copies the first used
	 * entries. Slots past used start at 0, not the -1 that init writes.
	 */
	protected void increaseData(){
		int[] newMorphInfoStarts = new int[capacity];
		System.arraycopy(morphInfoStarts,0,newMorphInfoStarts,0,used);
		morphInfoStarts = newMorphInfoStarts;

		int[] newMorphCnts = new int[capacity];
		System.arraycopy(morphCnts,0,newMorphCnts,0,used);
		morphCnts = newMorphCnts;
	}
	
	

	/**
	 * Blanks every entry whose key, cut into pieces by its stored morpheme lengths, has any piece
	 * equal to a line of the reader. Blanking overwrites the key's first char with a space.
	 * registDic never accepts a key containing a space, so the stored key can no longer equal an
	 * accepted one.
	 */
	public void removeMorphList(Reader txtDicReader)throws IOException{
		HashSet morphSet = new HashSet();
		String line = null;
		BufferedReader br = new BufferedReader(txtDicReader);
		while((line=br.readLine())!=null){
			morphSet.add(line);
		}
		
		// The last entry is handled after the loop because the log line reads wordPos[i+1]; it is
		// blanked there without logging.
		for(int i=0; i<used-1; i++){
			int morphInfoStart = morphInfoStarts[i];
			int morphCnt = morphCnts[i];
			int start = wordPos[i];
			for(int j=0; j<morphCnt; j++){
				int morphLen = morphLens[morphInfoStart+j];
				if(morphSet.contains(new String(wordData, start, morphLen))){
					System.out.println("remove cotton predic : "+new String(wordData, wordPos[i], wordPos[i+1]-wordPos[i]));
					wordData[wordPos[i]] = ' ';
					break;
				}
				start += morphLen;
			}
		}
		int i = used-1;
		int morphInfoStart = morphInfoStarts[i];
		int morphCnt = morphCnts[i];
		int start = wordPos[i];
		for(int j=0; j<morphCnt; j++){
			int morphLen = morphLens[morphInfoStart+j];
			if(morphSet.contains(new String(wordData, start, morphLen))){
				wordData[wordPos[i]] = ' ';
				break;
			}
			start += morphLen;
		}
	}
	


	/**
	 * Runs the analyzer loaded from dcdFolder on each stored key and blanks the entry unless the
	 * analyzer returns the same number of terms, with each length matching morphLens and each tag
	 * matching resultTags.
	 */
	public void removeChangedList2(String dcdFolder)throws IOException{
		JianaCotton jc = new JianaCotton();
		CottonBuffer cb = new CottonBuffer();
		jc.init2(dcdFolder,(byte)0);
		for(int i=0; i<used; i++){
			int morphInfoStart = morphInfoStarts[i];
			int morphCnt = morphCnts[i];
			int start = wordPos[i];
			// The last key has no following wordPos, so its length runs to the end of the used
			// word data.
			int keyLength = (i==used-1?(wordDataUsed-start):(wordPos[i+1]-start));
			String key = new String(wordData, start, keyLength);
			cb.init(key.toCharArray());
			jc.analyze(cb);
			boolean isSame = true;
			if(cb.nTerm == morphCnt){
				for(int j=0; j<morphCnt; j++){
					int morphLen = morphLens[morphInfoStart+j];
					int cottonTag = resultTags[morphInfoStart+j];
					if(morphLen != cb.termLength[j] ||
							cottonTag != cb.termTag[j]){
						isSame = false;
						break;
					}
				}
			}else{
				isSame = false;
			}
			if(!isSame){
				wordData[wordPos[i]] = ' ';
			}
		}
		// Called once after all keys are checked, after init2 and the analyze calls.
		jc.fine();
	}
	
	public void removeChangedList(String jianaHome)throws IOException{
		String dcdFolder = jianaHome+"/data";
		removeChangedList2(dcdFolder);
	}
	
	
	/**
	 * Works on a separate instance read from coreFile, not on this one. It prunes that instance
	 * against the analyzer and writes it to outFile. IOExceptions are only printed.
	 */
	public synchronized void removeFromPredic2(String coreFile, String outFile, String dcdFolder){
		DQUniCottonPreDic lpredic = new DQUniCottonPreDic();
		try {
			lpredic =(DQUniCottonPreDic)Transmitable.readFrom(new BufferedInputStream(new FileInputStream(coreFile)));
			lpredic.removeChangedList2(dcdFolder);
			lpredic.writeTo(new BufferedOutputStream(new FileOutputStream(outFile)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void removeFromPredic(String coreFile, String outFile, String jianaHome){
		String dcdFolder = jianaHome+"/data";
		removeFromPredic2(coreFile, outFile, dcdFolder);
	}

	public boolean isNull() {
		return false;
	}
	/**
	 * The field order here must match deserialize exactly: bucket heads, then the four per-key
	 * arrays, then the key chars, then the three morpheme arrays. Each group is preceded by its
	 * count.
	 */
	public void serialize(OutputStream os) throws IOException {
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);
		//write hashHeadPosition
		ByteUtil.writeInt(fos,bucketSize);
		for(int i=0 ; i< bucketSize; i++){
			ByteUtil.writeInt(fos, hashHeadPosition[i]);
		}

		//write wordPos
		ByteUtil.writeInt(fos,used);
		for(int i=0 ; i< used; i++){
			ByteUtil.writeInt(fos, wordPos[i]);
		}
		for(int i=0 ; i< used; i++){
			ByteUtil.writeInt(fos, next[i]);
		}
		for(int i=0 ; i< used; i++){
			ByteUtil.writeInt(fos, morphInfoStarts[i]);
		}
		for(int i=0 ; i< used; i++){
			ByteUtil.writeInt(fos, morphCnts[i]);
		}
		
		//write wordData
		ByteUtil.writeInt(fos,wordDataUsed);
		for(int i=0 ; i< wordDataUsed; i++){
			ByteUtil.writeChar(fos, wordData[i]);
		}
		
		//write morphInfo
		ByteUtil.writeInt(fos,morphInfosUsed);
		for(int i=0 ; i< morphInfosUsed; i++){
			ByteUtil.writeInt(fos, morphLens[i]);
		}
		for(int i=0 ; i< morphInfosUsed; i++){
			ByteUtil.writeInt(fos, morphTags[i]);
		}
		for(int i=0 ; i< morphInfosUsed; i++){
			ByteUtil.writeInt(fos, resultTags[i]);
		}
		
		// Flushes the wrapper's buffer into os; the caller still owns os and closes it.
		fos.flush();
	}
	public void deserialize(InputStream is) throws IOException {
		FastBufferedInputStream fis = new FastBufferedInputStream(is);
		//read hashHeadPosition
		bucketSize=ByteUtil.readInt(fis);
		hashHeadPosition = new int[bucketSize];
		for(int i=0 ; i< bucketSize; i++){
			hashHeadPosition[i] = ByteUtil.readInt(fis);
		}

		//read wordPos
		used = capacity = ByteUtil.readInt(fis);
		wordPos =new int[used];
		for(int i=0 ; i< used; i++){
			wordPos[i] = ByteUtil.readInt(fis);
		}
		next = new int[used];
		for(int i=0 ; i< used; i++){
			next[i] = ByteUtil.readInt(fis);
		}
		morphInfoStarts = new int[used];
		for(int i=0 ; i< used; i++){
			morphInfoStarts[i] = ByteUtil.readInt(fis);
		}
		morphCnts = new int[used];
		for(int i=0 ; i< used; i++){
			morphCnts[i] = ByteUtil.readInt(fis);
		}
		
		//read wordData
		wordDataUsed=ByteUtil.readInt(fis);
		wordData = new char[wordDataUsed];
		for(int i=0 ; i< wordDataUsed; i++){
			wordData[i] = ByteUtil.readChar(fis);
		}

		//read morphInfo
		morphInfosUsed = morphInfosCapacity = ByteUtil.readInt(fis);
		morphLens = new int[morphInfosUsed];
		for(int i=0 ; i< morphInfosUsed; i++){
			morphLens[i] = ByteUtil.readInt(fis);
		}
		morphTags = new int[morphInfosUsed];
		for(int i=0 ; i< morphInfosUsed; i++){
			morphTags[i] = ByteUtil.readInt(fis);
		}
		resultTags = new int[morphInfosUsed];
		for(int i=0 ; i< morphInfosUsed; i++){
			resultTags[i] = ByteUtil.readInt(fis);
		}
		
	}
	/**
	 * Returns a fresh empty dictionary with the default bucket setup from init(0).
	 */
	public Transmitable getInstance() {
		return new DQUniCottonPreDic();
	}
}
