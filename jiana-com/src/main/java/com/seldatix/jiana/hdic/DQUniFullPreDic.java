/*
 * Builds an in-memory pre-analysis dictionary from UTF-8 text lines, where each line holds a key,
 * its morpheme/tag tokens and an optional #FVS={...} clause. It keeps the results in parallel
 * arrays indexed by the bucket number of the inherited hash table. Each parsed line passes through
 * splitFVS, makeMorphArr and addDic, and addDic links the key into a hash chain and then calls
 * fillPreMorphInfo and setFVS. Those two append to shared pooled arrays: morpheme records,
 * morpheme characters and FVS characters. The tag dictionary must be loaded before parsing because
 * tag strings are resolved through it. Entries can later be disabled by overwriting their first
 * key character with a space, and the whole state is written and read back in one fixed field
 * order.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.MorphInfo;
import com.seldatix.jiana.morph.PreMorphInfo;
import com.seldatix.jiana.morph.Result;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Per-bucket arrays are indexed by the bucket number that the superclass hands out, and they point
 * into the pooled morpheme and FVS arrays instead of holding data directly.
 */
public class DQUniFullPreDic  extends DQHashDic {

	/**
	 * True when this bucket's key is a prefix, ended at a space, of a longer registered key;
	 * fillPreMorphInfo keeps it true when the same key is later registered in full.
	 */
	public boolean isContinue[];
	/**
	 * morphCnt is the number of morpheme records for the bucket, and morphPos is the index of the
	 * first of them in morphDataStart/morphDataLength/morphTags; init sets morphPos to -1 until
	 * the bucket is filled.
	 */
	public int      morphCnt[];
	public int      morphPos[];

	/**
	 * Parallel arrays with one slot per morpheme record; start and length select characters in
	 * morphData, and only the record's first tag is kept.
	 */
	public int morphDataStart[];
	public int morphDataLength[];
	public short morphTags[];
	public char morphData[];
	
	/**
	 * Each Capacity/Used pair tracks the allocated size and the next free slot of its pool;
	 * fillPreMorphInfo grows the arrays when a write would pass Capacity.
	 */
	private int morphDataStartCapacity;
	private int morphDataStartUsed;
	
	private int morphDataCapacity;
	private int morphDataUsed;
	/**
	 * Size of the scratch array in makeMorphArr, so one line can carry at most 32 morpheme tokens.
	 */
	private static final int MAX_MORPH_NUM = 32;
	
	/**
	 * FVSWord pools the characters of every FVS clause; FVSStart and FVSLength pick a bucket's
	 * slice, and FVSUsed is the next free position.
	 */
	public char FVSWord[];
	public int FVSStart[];
	public int FVSLength[];
	public int FVSUsed;
	
	public DQUniFullPreDic(){
		init( 0 );
	}
	public DQUniFullPreDic( int i_bucketSize ){
		init( i_bucketSize );
	}
	/**
	 * The sizes of all per-bucket arrays follow the capacity that super.init sets, and the pools
	 * start at 3 morpheme records and 5 characters per bucket, growing later if needed.
	 */
	protected void init( int i_bucketSize ){
		super.init( i_bucketSize );
		
		isContinue	= new boolean[ capacity ];
		morphCnt	= new int[ capacity ];
		morphPos	= new int[ capacity ];
		
		for( int i_idx = 0; i_idx < capacity ; i_idx++ ){
			isContinue[i_idx] = false;
			morphCnt[i_idx] = 0;
			morphPos[i_idx] = -1;
		}
		
		// max morph : 3
		morphDataStartCapacity = capacity*3;
		morphDataStartUsed = 0;
		
		morphDataStart = new int[morphDataStartCapacity];
		morphDataLength= new int[morphDataStartCapacity];
		morphTags = new short[morphDataStartCapacity];
		
		for( int i_idx = 0; i_idx < morphDataStartCapacity ; i_idx++ ){
			morphDataStart[i_idx] = -1;
			morphDataLength[i_idx] = 0;
		}
		
		// max morph Length : 5 ( about..)
		morphDataCapacity = capacity*5;
		morphDataUsed = 0;
		morphData = new char[morphDataCapacity];
		
		FVSWord = new char[morphDataCapacity];
		FVSStart = new int[capacity];
		FVSLength = new int[capacity];
	}

	/**
	 * Loads the tag dictionary from the system dictionary folder before reading the file, because
	 * makeMorphArr resolves each tag through DQTagDic.tag.
	 */
	public boolean regist( String predic_file, String delim , String systemdic_path){	
		DQTagDic.tag.init( systemdic_path+"/"+JianaProperties.tagdic);
		
		System.out.println("predic_file : " + predic_file );
		
		if( registDic( predic_file, delim ) == false )
			return false;
		
		return true;
	}
	
	/**
	 * The second file is loaded after the first; when both contain a key, fillPreMorphInfo
	 * repoints morphPos and morphCnt to the later records, so predic_file's analysis wins.
	 */
	public boolean regist( String predic_file, String predic_ac_file, String delim , String systemdic_path){	
		DQTagDic.tag.init( systemdic_path+"/"+JianaProperties.tagdic);
		
		System.out.println("predic_file : " + predic_file );
		System.out.println("predic_file : " + predic_ac_file );
		
		if( registDic( predic_ac_file, delim ) == false )
			return false;
		
		if( registDic( predic_file, delim ) == false )
			return false;
		
		return true;
	}
	
	/**
	 * Returns false only for a delimiter longer than one character; any IOException is printed and
	 * rethrown as a RuntimeException, and the reader is closed in every case.
	 */
	private boolean registDic( String predic_file, String delim ){
		String phraseRegrex = "#FVS[ \t]*[=][ \t]*[{][A-Za-z_,^/\\[\\] \t]*[}]";
		Pattern p = Pattern.compile(phraseRegrex);
	
		if( delim.length() > 1 )
			return false;
		
		BufferedReader br = null;
		try{
			br = FileUtil.getFileReader( predic_file, "utf8" );		
			
			String rBuffer  = null;
			String data[]   = null;
			String fvs   = null;
			String token[] 	= null;
			
			while ((rBuffer = br.readLine()) != null) {
				// Lines are trimmed first, so blank or whitespace-only lines are skipped.
				rBuffer = rBuffer.trim();
				if( rBuffer.length() < 1 ) continue;

				//#FVS={...^.}
				//'WORD ...'형태의 문자열에 '#FVS='으로 시작되는 문자열이 조합된다.
				data = splitFVS(rBuffer,p);
				fvs = (1 < data.length) ? data[1] : null;
				
				// The key and its tokens are separated by runs of spaces or tabs; a line with only
				// a key gives fewer than two tokens and is skipped.
				token = data[0].split("[ \t]+");
				if( token.length < 2 ) continue;
				
				PreMorphInfo preMorphInfo = makeMorphArr( token ,fvs );
				if( preMorphInfo == null ) continue;	//품사태그가 없는 프리사전 오류 방어 루틴.
				
				addDic( token[0], preMorphInfo );
			}
			
		}
		catch( IOException e ){
			System.out.println("파일 등록시 문제가 발생했습니다. : " + predic_file );
			e.printStackTrace();
			throw new RuntimeException();
		}
		finally{
			try{
				if( br != null )
					br.close();
			}
			catch( IOException e ){
				e.printStackTrace();
			}
		}
		return true;
	}
	  
	/**
	 * Returns the text before the first FVS match plus the trimmed match, or the whole line alone
	 * when nothing matches. For example, "ab a/X #FVS={K}" gives "ab a/X " and "#FVS={K}", and any
	 * text after the match is dropped.
	 */
	private String[] splitFVS( String info, Pattern p) {
		
	    Matcher m = p.matcher(info); 

	    if ( !m.find() ) {
	    	return new String[] { info };
	    }
	    
	    String data = info.substring(0, m.start() );
	    String phrase = m.group().trim();
	    
	    return new String[] { data, phrase };
	}
  
	/**
	 * Each call appends a fresh copy at FVSUsed; a later call for the same bucket repoints start
	 * and length, and the earlier characters remain in the pool.
	 */
	private void setFVS( char s[], int currentLink ) {
		FVSStart[currentLink] = FVSUsed;		
		// Grows by doubling until the new text ends before the end of the buffer.
		while( FVSWord.length <= (FVSStart[currentLink] + s.length) ) 
			FVSWord = increaseFVS();
				
		System.arraycopy( s, 0, FVSWord, FVSStart[currentLink], s.length );
		FVSUsed += s.length;
		FVSLength[currentLink] = s.length;
    }
	
	private char[] increaseFVS() {
		// The minimum of 1 lets a zero-length buffer grow, such as one that deserialize sized to
		// an empty FVSUsed.
		int new_len = Math.max( FVSWord.length * 2, 1 );

		char[] new_FVS = new char[new_len];

		int i_size = FVSWord.length;
		for( int i_idx = 0; i_idx < i_size; i_idx ++ ){
			new_FVS[i_idx] = FVSWord[i_idx];
		}
		return new_FVS;
	}
	
	/**
	 * Every token after the key is split at its last '/', so "a/b/X" gives the morpheme "a/b" and
	 * the tag "X". If any token lacks '/', the result is null and the line is skipped. For
	 * example, ["ab","a/X","b/Y"] yields two MorphInfo entries, "a" and "b".
	 */
	private PreMorphInfo makeMorphArr( String[] token , String fvs ){
		int morphCnt = 0;
		int pos = 0;
		String morphStr = null;
		short tags[] = null;
		
		MorphInfo[] morphsTemp = new MorphInfo[MAX_MORPH_NUM];		
		int i_size = token.length;
		for( int i_idx = 1 ; i_idx < i_size ; i_idx++ ){			
			if( (pos=token[i_idx].lastIndexOf( '/' )) < 0 ){
				return null;
			}
			
			morphStr= token[i_idx].substring( 0, pos );
			tags 	= new short[]{ (short)getTagNum( token[i_idx].substring( pos+1 ) ) };
			
			morphsTemp[morphCnt++] = new MorphInfo( morphStr.toCharArray(), tags );
		}
		
		MorphInfo[] morphs = new MorphInfo[morphCnt];
		System.arraycopy( morphsTemp, 0, morphs, 0, morphCnt );
		
		PreMorphInfo preMorph = new PreMorphInfo();
		preMorph.morphs = morphs;
		if (fvs != null ) {
			// Keeps the text between the first '{' and the first '}', so "#FVS = { K,L }" becomes
			// "K,L"; the pattern in registDic guarantees both braces exist.
			fvs = fvs.substring( fvs.indexOf('{') + 1, fvs.indexOf('}') ).trim();
		}
		preMorph.fvs = fvs;
		return preMorph;
	}

	private int getTagNum( String tag_str ){
		return DQTagDic.tag.getIntM( tag_str );
	}
	
	/**
	 * Registers every space-ended prefix of the key. For "a b", the first pass stores "a" with
	 * isContinue true and pos 2, and the second stores "a b" with the morphemes. A new key is
	 * appended at the end of its bucket's chain, and an existing one is reused.
	 */
	private void addDic( String key, PreMorphInfo preMorphInfo ){
		int currentLink, previousLink, pos = 0, NewPos;		
		int hashValue;
		boolean isContFlag = false;
		String newKey = null;
		
		int keylength = key.length();
		while( pos < keylength ){
			NewPos = pos;
			while( NewPos < keylength && key.charAt(NewPos) !=  ' ') ++NewPos;
			newKey = key.substring( 0, NewPos );
			
			if( NewPos < keylength ) isContFlag = true;
			else 					 isContFlag = false;
			pos = NewPos + 1;
				
			hashValue = bitwisehash( newKey );
			previousLink = -1;				
			currentLink = hashHeadPosition[hashValue];
			
			// Walks the chain for this hash value until the stored word matches; previousLink ends
			// as the last bucket visited, which is where a new bucket gets linked.
			while( currentLink != -1 && matchWord( newKey, currentLink ) == false ){
				previousLink = currentLink;
				currentLink = next[ currentLink ];
			}
				
			if( currentLink == -1 ){ // new word
				currentLink = getNextBucket();
				storeWord( currentLink, newKey );
				
				next[ currentLink ] = -1;
				
				if( previousLink == -1 )
					hashHeadPosition[ hashValue ] = currentLink;
				else 
					next[ previousLink ] = currentLink;
				
				if( isContFlag == true ){
					isContinue[currentLink] = true;
				}
				else{
					fillPreMorphInfo( preMorphInfo, currentLink, false );
				}
			}
			else{ // old word exception
				if( isContFlag == true ){
					isContinue[currentLink] = true;
				}
				else{
					// Passing the current flag keeps a key that is already a prefix of a longer
					// key marked as continuing, while it also receives its own analysis.
					fillPreMorphInfo( preMorphInfo, currentLink, isContinue[currentLink] );
				}
			}
			
			// Runs on each prefix pass, so every prefix bucket of the key gets the same FVS text
			// appended.
			if (preMorphInfo.fvs != null )
				setFVS(preMorphInfo.fvs.trim().toCharArray(), currentLink);
		}
	}
	
	/**
	 * Always appends new records at morphDataStartUsed; when a key is registered again, its old
	 * records stay in the pools but are no longer referenced.
	 */
	private void fillPreMorphInfo( PreMorphInfo preMorphInfo, int currentLink, boolean isContinue){
		//init Morph Info
		this.isContinue[currentLink] = isContinue;
		
		morphCnt[currentLink] = preMorphInfo.morphs.length;
		morphPos[currentLink]	= morphDataStartUsed;
		
		int i_size = morphPos[currentLink] + preMorphInfo.morphs.length;
		
		// The record arrays grow to 1.5 times the needed size; for example, with 9 used slots, 3
		// morphemes and a capacity of 10, i_size is 12 and the new capacity is 18.
		if( i_size > morphDataStartCapacity ){
			morphDataStartCapacity = (int)( i_size*1.5 );
			
			int tempMorphDataStart[] = new int[morphDataStartCapacity];
			int tempMorphDataLength[] = new int[morphDataStartCapacity];
			short tempMorphTags[] = new short[morphDataStartCapacity];
			
			System.arraycopy( morphDataStart, 0, tempMorphDataStart, 0, morphDataStartUsed );
			System.arraycopy( morphDataLength, 0, tempMorphDataLength, 0, morphDataStartUsed );
			System.arraycopy( morphTags, 0, tempMorphTags, 0, morphDataStartUsed );
			
			morphDataStart = tempMorphDataStart;
			morphDataLength = tempMorphDataLength;
			morphTags = tempMorphTags;
		}

		for( int j = 0; j < preMorphInfo.morphs.length ; j++){
			
			int morphLength = preMorphInfo.morphs[j].morphChars.length;

			morphTags[morphDataStartUsed] = preMorphInfo.morphs[j].tags[0];
			morphDataStart[morphDataStartUsed] = morphDataUsed;
			
			morphDataLength[morphDataStartUsed++] = morphLength;
			
			// The new size is morphDataUsed plus 1.5 times morphLength; for example, 10 used and a
			// length of 4 give 16, which covers the 14 needed.
			if( morphDataUsed + morphLength > morphDataCapacity ){
				morphDataCapacity = (int)( morphDataUsed + morphLength*1.5 );
				
				char[] tempMorphData = new char[morphDataCapacity];
				System.arraycopy( morphData, 0, tempMorphData, 0, morphDataUsed );
				morphData = tempMorphData;
			}
			
			System.arraycopy( preMorphInfo.morphs[j].morphChars, 0, morphData, morphDataUsed, morphLength  );
			morphDataUsed+=morphLength;
		}
	}
	
	/**
	 * Copies the first used entries of each per-bucket array into arrays of the current capacity,
	 * and new slots start at zero or false. The morpheme pools and FVSWord are not resized here.
	 */
	protected void increaseData(){
		boolean[] newIsContinue = new boolean[capacity];
		System.arraycopy( isContinue, 0, newIsContinue, 0, used);
		isContinue = newIsContinue;
		
		int newMorphCnt[] = new int[capacity];
		System.arraycopy( morphCnt, 0, newMorphCnt, 0, used );
		morphCnt = newMorphCnt;
		
		int newMorphPos[] = new int[capacity];
		System.arraycopy( morphPos, 0, newMorphPos, 0, used );
		morphPos = newMorphPos;
		
		int newFVSStart[] = new int[capacity];
		System.arraycopy( FVSStart, 0, newFVSStart, 0, used );
		FVSStart = newFVSStart;
		
		int newFVSLength[] = new int[capacity];
		System.arraycopy( FVSLength, 0, newFVSLength, 0, used );
		FVSLength = newFVSLength;
	}

	/**
	 * Reads one morpheme per line, untrimmed; any entry whose morpheme text exactly equals a line
	 * has its first key character overwritten with a space, so its stored key no longer equals the
	 * original.
	 */
	public void removeMorphList( Reader txtDicReader ) throws IOException{
		HashSet morphSet = new HashSet();
		String line = null;
		
		BufferedReader br = new BufferedReader(txtDicReader);
		while( (line = br.readLine()) != null){
			morphSet.add(line);
		}
		
		for(int i_idx = 0; i_idx < used; i_idx++){
			int morphInfoStart = morphPos[i_idx];
			int morphCnt = this.morphCnt[i_idx];
			
			for(int j_idx = 0; j_idx < morphCnt; j_idx++){
				int morphLen = morphDataLength[morphInfoStart+j_idx];
				int morphStart = morphDataStart[morphInfoStart+j_idx];
				
				if( morphSet.contains( new String( morphData, morphStart, morphLen) ) ){
					wordData[wordPos[i_idx]] = ' ';
					break;
				}
			}
		}
	}

	/**
	 * Re-analyses each complete key, meaning one whose isContinue is false, with a Jiana analyzer
	 * built from dcdFolder. An entry is disabled when its morpheme count, any morpheme string, or
	 * any first tag differs from the analyzer's result. The analyzer is released after the loop.
	 */
	public void removeChangedList2( String dcdFolder ) throws IOException{
		Jiana jiana = new Jiana();
		jiana.init2( dcdFolder, 0 );
		
		for(int i_idx = 0; i_idx < used; i_idx++){
			if( isContinue[i_idx] == false ){
				int morphInfoStart = morphPos[i_idx];
				int morphCnt = this.morphCnt[i_idx];
				
				int start = wordPos[i_idx];
				// The key length is the gap to the next entry's wordPos, or to wordDataUsed for
				// the last one; for example, wordPos values 0 and 3 give the first key a length of
				// 3.
				int keyLength = (i_idx == used-1 )? wordDataUsed-start : wordPos[i_idx+1]-start;
				String key = new String( wordData, start, keyLength );
				
				Result result = jiana.analyze( key );
				boolean isSame = true;
				
				if( result.getMorphCnt() == morphCnt ){
					for(int j_idx = 0; j_idx < morphCnt; j_idx++){
						int morphLen = morphDataLength[morphInfoStart+j_idx];
						int morphStart = morphDataStart[morphInfoStart+j_idx];
						int morphTag = morphTags[morphInfoStart+j_idx];
						
						String morphStr = new String( morphData, morphStart, morphLen);
						if( !morphStr.equals(result.getMorphString(j_idx)) || morphTag != result.getMorphTag(j_idx, 0) ){
							isSame = false;
							break;
						}
						
					}
				}
				else isSame = false;
				
				if( isSame == false ){
					this.wordData[ wordPos[i_idx] ] = ' ';
					
				}
			}
		}
		
		jiana.fine();
		
	}

	public void removeChangedList( String jianaHome ) throws IOException{
		String dcdFolder = jianaHome + "/data";
		removeChangedList2( dcdFolder );
	}
	
	/**
	 * Works on a separate dictionary read from fp_core, and the pruned copy is written to fp_out;
	 * this instance's own arrays are not changed, and IOExceptions are only printed.
	 */
	public synchronized void removeFromPredic2( String fp_core, String fp_out, String dcdFolder ){
		DQUniFullPreDic fpredic = new DQUniFullPreDic();
		
		try {
			fpredic = (DQUniFullPreDic) Transmitable.readFrom(new BufferedInputStream( new FileInputStream( fp_core )) );
			
			fpredic.removeChangedList2( dcdFolder );
			fpredic.writeTo( new BufferedOutputStream( new FileOutputStream( fp_out )) );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void removeFromPredic( String fp_core, String fp_out ,String jianaHome ){	
		String dcdFolder = jianaHome + "/data";
		removeFromPredic2( fp_core, fp_out, dcdFolder );
	}

	
	public boolean isNull(){
		return false;
	}
	
    /**
     * The order is the hash heads, the per-entry word positions, links and flags, the word
     * characters, the morpheme records, the morpheme characters, then the FVS characters;
     * deserialize reads back in this exact order.
     */
    public void serialize(OutputStream os) throws IOException {
        FastBufferedOutputStream fos = new FastBufferedOutputStream(os);

        ByteUtil.writeInt(fos, bucketSize);
        for (int i = 0; i < bucketSize; i++) {
            ByteUtil.writeInt(fos, hashHeadPosition[i]);
        }
        ByteUtil.writeInt(fos, used);
        for (int i = 0; i < used; i++) {
            ByteUtil.writeInt(fos, wordPos[i]);
        }
        for (int i = 0; i < used; i++) {
            ByteUtil.writeInt(fos, next[i]);
        }

        for (int i = 0; i < used; i++) {
            ByteUtil.writeBoolean(fos, isContinue[i]);
        }

        for (int i = 0; i < used; i++) {
            ByteUtil.writeInt(fos, morphCnt[i]);
        }

        for (int i = 0; i < used; i++) {
            ByteUtil.writeInt(fos, morphPos[i]);
        }

        ByteUtil.writeInt(fos, wordDataUsed);
        for (int i = 0; i < wordDataUsed; i++) {
            ByteUtil.writeChar(fos, wordData[i]);
        }

        ByteUtil.writeInt(fos, morphDataStartUsed);
        for (int i = 0; i < morphDataStartUsed; i++) {
            ByteUtil.writeInt(fos, morphDataStart[i]);
        }
        for (int i = 0; i < morphDataStartUsed; i++) {
            ByteUtil.writeInt(fos, morphDataLength[i]);
        }
        for (int i = 0; i < morphDataStartUsed; i++) {
            ByteUtil.writeShort(fos, morphTags[i]);
        }

        ByteUtil.writeInt(fos, morphDataUsed);
        for (int i = 0; i < morphDataUsed; i++) {
            ByteUtil.writeChar(fos, morphData[i]);
        }

        ByteUtil.writeInt(fos, FVSUsed);
        for (int i = 0; i < FVSUsed; i++) {
            ByteUtil.writeChar(fos, FVSWord[i]);
        }
        // Writes one length and start pair per slot of capacity, not only per used entry, with the
        // length first.
        for (int i = 0; i < capacity; i++) {
            ByteUtil.writeInt(fos, FVSLength[i]);
            ByteUtil.writeInt(fos, FVSStart[i]);
        }
        fos.flush();
    }

    /**
     * Every array is sized to exactly its stored count, so after loading, each capacity equals its
     * used count and the next addition takes the growth paths.
     */
    public void deserialize(InputStream is) throws IOException {
        FastBufferedInputStream fis = new FastBufferedInputStream(is);

        bucketSize = ByteUtil.readInt(fis);
        hashHeadPosition = new int[bucketSize];
        for (int i = 0; i < bucketSize; i++) {
            hashHeadPosition[i] = ByteUtil.readInt(fis);
        }
        // Because capacity is set to used here, the FVS pairs at the end are read once per stored
        // entry.
        used = capacity = ByteUtil.readInt(fis);
        wordPos = new int[used];
        for (int i = 0; i < used; i++) {
            wordPos[i] = ByteUtil.readInt(fis);
        }
        next = new int[used];
        for (int i = 0; i < used; i++) {
            next[i] = ByteUtil.readInt(fis);
        }

        isContinue = new boolean[used];
        for (int i = 0; i < used; i++) {
            isContinue[i] = ByteUtil.readBoolean(fis);
        }

        morphCnt = new int[used];
        for (int i = 0; i < used; i++) {
            morphCnt[i] = ByteUtil.readInt(fis);
        }

        morphPos = new int[used];
        for (int i = 0; i < used; i++) {
            morphPos[i] = ByteUtil.readInt(fis);
        }

        wordDataUsed = ByteUtil.readInt(fis);
        wordData = new char[wordDataUsed];
        for (int i = 0; i < wordDataUsed; i++) {
            wordData[i] = ByteUtil.readChar(fis);
        }

        // Setting capacity equal to used means fillPreMorphInfo will grow these arrays on the
        // first new record.
        morphDataStartUsed = morphDataStartCapacity = ByteUtil.readInt(fis);

        morphDataStart = new int[morphDataStartUsed];
        for (int i = 0; i < morphDataStartUsed; i++) {
            morphDataStart[i] = ByteUtil.readInt(fis);
        }

        morphDataLength = new int[morphDataStartUsed];
        for (int i = 0; i < morphDataStartUsed; i++) {
            morphDataLength[i] = ByteUtil.readInt(fis);
        }

        morphTags = new short[morphDataStartUsed];
        for (int i = 0; i < morphDataStartUsed; i++) {
            morphTags[i] = ByteUtil.readShort(fis);
        }

        morphDataUsed = morphDataCapacity = ByteUtil.readInt(fis);
        morphData = new char[morphDataUsed];
        for (int i = 0; i < morphDataUsed; i++) {
            morphData[i] = ByteUtil.readChar(fis);
        }

        FVSUsed = ByteUtil.readInt(fis);
        FVSWord = new char[FVSUsed];
        for (int i = 0; i < FVSUsed; i++) {
            FVSWord[i] = ByteUtil.readChar(fis);
        }

        FVSLength = new int[capacity];
        FVSStart = new int[capacity];
        for (int i = 0; i < capacity; i++) {
            FVSLength[i] = ByteUtil.readInt(fis);
            FVSStart[i] = ByteUtil.readInt(fis);
        }
    }

    /**
     * Returns a fresh dictionary built with the default bucket size and holding no entries.
     */
    public Transmitable getInstance() {
        return new DQUniFullPreDic();
    }
}
