/*
 * Builds, stores and reloads a hashed dictionary that maps each word key to an integer value and
 * an optional char sequence, and runs the compile pipelines that produce these dictionaries from
 * word lists. Keys live in the parent's chained hash table. For each slot index, vals,
 * cnDataStarts and cnDataLens hold the value and the offset and length of that entry's chars in
 * the shared cnData pool, which only grows by appending. Entries arrive through registDic or
 * registList and pass through addDic, which keeps the higher value per key, and then fillCnInfo.
 * serialize writes only the used part of each array in a fixed order that deserialize reads back.
 * The static compile methods write a temporary list, turn it into cn lists, register those into
 * fresh or core dictionaries, write the result and delete the temporaries.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.CNInfo;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.MakeCnlist;
import com.seldatix.jiana.morph.MakeCottonCnlist;
import com.seldatix.jiana.morph.MakePreferList;
import com.seldatix.jiana.morph.MakeTempCnlist;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

public class DQUniCnDic extends DQHashDic {
	
	/**
	 * Value of the entry in each slot; addDic compares it so that a key keeps its highest-valued
	 * entry, and 0 marks a slot never filled.
	 */
	public int[] vals;
	/**
	 * Offset into cnData of each slot's chars, or -1 when the entry has no chars, in which case
	 * cnDataLens holds 0.
	 */
	public int[] cnDataStarts;
	public int[] cnDataLens;
	
	/**
	 * Shared pool that every entry's chars are appended to; an overwritten entry leaves its old
	 * chars in place, no longer referenced, so cnDataUsed only rises.
	 */
	public char[] cnData;
	/**
	 * Current length of cnData as tracked by fillCnInfo and increaseData; after deserialize it
	 * equals cnDataUsed.
	 */
	private int cnDataCapacity;
	/**
	 * Next free offset in cnData, and the number of chars serialize writes.
	 */
	private int cnDataUsed;
	
	public String mergedUdicName = null;
	
	public DQUniCnDic()
	{
		// Default table of 1048576 buckets, the same size getInstance builds with.
		init(1048576);
	}
	
	public DQUniCnDic(int bucketSize)
	{
		init(bucketSize);
	}
	
	protected void init(int bucketSize)
	{
		// The parent is set up first because the arrays below are sized from this.capacity.
		super.init(bucketSize);
		// cn 데이터 버퍼는 capacity의 10배로 시작한다.
		this.cnDataCapacity = this.capacity * 10;
		this.cnDataUsed = 0;
		
		this.cnDataStarts = new int[this.capacity];
		this.cnDataLens = new int[this.capacity];
		this.vals = new int[this.capacity];
		this.cnData = new char[this.cnDataCapacity];
		
		// Every slot starts empty, with no chars (-1, 0) and value 0.
		for(int i=0; i<this.capacity; i++)
		{
			this.cnDataStarts[i] = -1;
			this.cnDataLens[i] = 0;
			this.vals[i] = 0;
		}
	}
	
	/**
	 * Registers every file directly inside the directory whose absolute path ends with ext, in the
	 * order listFiles returns them. It stops and returns false at the first file registDic
	 * rejects, and files already registered stay in. It also returns false, after printing a
	 * message, when fileName is not a directory.
	 */
	public boolean regist(String fileName, String ext, String delim)
	{
		File file = new File(fileName);
		System.out.println("cndic_path : " + fileName);
		File[] files = null;
		
		if(file.isDirectory())
		{
			files = file.listFiles();
			// Regist Data
			String name = null;
			int filelength = files.length;
			
			for(int i=0; i<filelength; i++)
			{
				name = files[i].getAbsolutePath();
				
				if(name.endsWith(ext))
					if( !this.registDic(name, delim) )
						return false;
			}
			
			return true;
		}
		else
		{
			System.err.println("Invalid Dic Directory !!");
			return false;
		}
	}
	
	/**
	 * Reads the file as UTF-8 lines of the form key, delimiter, value. For example, with a tab
	 * delimiter the line "ab<TAB>1<TAB>xyz" gives key "ab", value 1 and chars "xyz", while
	 * "cd<TAB>2" gives value 2 and no chars. It returns false only for a null delimiter; a read
	 * error is printed and rethrown as RuntimeException once the reader has been closed.
	 */
	public boolean registDic(String fileName, String delim)
	{
		BufferedReader br = null;
		// 구분자가 없으면 등록하지 않는다.
		if(delim == null)
			return false;
		try
		{
			br = FileUtil.getFileReader(fileName, "utf8");
	        String line = null;
	        
	        int idx = -1;
	        // 데이터 변수
	        String key = null;
	        String value = null;
	        
	        while( (line = br.readLine()) != null)
			{
				line = line.trim();
				
				// 빈줄은 건너뛴다.
				if(line.equals("")) continue;
				
                CNInfo cn = new CNInfo();
				
				// Only the first delimiter splits key from value, and lines without one are
				// skipped.
				idx = line.indexOf( delim );
				
				if(idx < 0) continue;
				
				key = line.substring(0, idx);
				value = line.substring(idx + 1).trim();
				
				// cn_val
				cn.val = Integer.parseInt( value.substring(0, 1).trim() );
				
				// cn_val = 1일때
				if(cn.val == 1)
				{
					// The chars are whatever follows the next delimiter in the value part. Without
					// a second delimiter, indexOf gives -1 and the whole value part, digit
					// included, becomes the chars.
					idx = value.indexOf(delim);
					cn.cn = value.substring(idx + 1).trim().toCharArray();
				}
				
		        //중복 엔트리 체크 
		        int oldLink = searchWord(key);
		        
		        // If the key is already stored with a higher value, the new entry is raised to
		        // that value, so addDic, which overwrites only on a strictly higher value, keeps
		        // the stored entry. For example, stored 2 and new 1 gives 2, which is not above 2,
		        // so nothing changes; new 3 over stored 1 replaces the chars.
		        if(oldLink != -1)
		        {
		        	if(vals[oldLink] > cn.val) 
		        	{
		        		cn.val = vals[oldLink];
		        	}
		        }
		        
				addDic(key.toCharArray(), cn);
			}
		} catch (IOException e)
		{
			System.out.println("파일 등록시 문제가 발생했습니다. : " + fileName);
			e.printStackTrace();
			throw new RuntimeException();
		} finally
		{
			try
			{
				if(br != null)
					br.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		// 무조건 다 저장하도록 한다.
		return true;
	}
	
	/**
	 * Parses in-memory lines the same way registDic parses a file, with a fixed tab delimiter, and
	 * always returns true.
	 */
	public boolean registList(String[] cnList)
	{
        // 데이터 변수
        String key = null;
        String value = null;

		int idx = -1;

		String delim = "\t";
		for (String line : cnList)
		{
			line = line.trim();

		    if(line.equals("")) continue;

		    CNInfo cn = new CNInfo();

		    idx = line.indexOf( delim );
		    if(idx < 0) continue;

		    key = line.substring(0, idx);
		    value = line.substring(idx + 1).trim();

			// cn_val
			cn.val = Integer.parseInt( value.substring(0, 1).trim() );

			// cn_val = 1일때
			if(cn.val == 1)
			{
				idx = value.indexOf(delim);
				cn.cn = value.substring(idx + 1).trim().toCharArray();
			}

	        // 중복 엔트리 체크
	        // 중복된 엔트리는 최고점수를 가진 결과사전을 만들기 위해 값을 비교한다.

			int oldLink = searchWord(key);

			if ( (oldLink != -1) && (vals[oldLink] > cn.val) )
			{
				cn.val = vals[oldLink];
			}

			addDic(key.toCharArray(), cn);

		}

		// 무조건 다 저장하도록 한다.
		return true;
	}
	
	/**
	 * Walks the key's hash chain from its head. A matching slot is updated only when the new value
	 * is strictly greater; otherwise a fresh slot from getNextBucket gets the key and is appended
	 * at the chain's tail, or becomes the head when the chain was empty.
	 */
	private void addDic(char[] key, CNInfo value)
	{
		int bitHash = bitwisehash(key);

		int iter = hashHeadPosition[bitHash]; // chain 시작
		int pre = -1;
		
		while(iter != -1 && !matchWord(key, iter))
		{
			pre = iter;
			iter = next[iter];
		}
		// iter : found place
		// pre : chain에서 바로 앞 노드
		
		// case: CN defined yet
		if(iter > -1) 
		{
            // On equal values the entry registered first is kept.
            if ( vals[iter] < value.val )
            {
                fillCnInfo(value, iter);
            }
		}
		else if(iter == -1)
		{
			int link = getNextBucket(); // capacity 에 따라 달라질 수 있다.
			
			storeWord(link, key);
			
			// The new node ends the chain; the previous tail, tracked in pre, is linked to it
			// below.
			next[link] = -1;
			
			if(pre == -1)
			{
				hashHeadPosition[bitHash] = link;
			}
			else
			{
				next[pre] = link;
			}

            //저장
            fillCnInfo(value, link);
		}
	}
	
	private void fillCnInfo(CNInfo cninfo, int link)
	{
		// The parent's capacity can outrun the parallel arrays once new slots are handed out, so
		// they are grown before link is used as an index.
		if(this.capacity > vals.length)
			increaseData();
		
		this.vals[link] = cninfo.val;

		// An entry without chars resets start and length, so overwriting with such an entry drops
		// the reference to the old chars.
		if ( cninfo.cn == null )
		{
			this.cnDataStarts[link] = -1;
			this.cnDataLens[link] = 0;
			return;
		}
		
		// Chars are appended at cnDataUsed. For example, with 95 chars used, 10 new chars and a
		// pool of 100, 105 exceeds 100, so the pool grows to 157, the int part of 1.5 times 105,
		// and only the 95 used chars are copied.
		this.cnDataStarts[link] = this.cnDataUsed;
		this.cnDataLens[link] = cninfo.cn.length;
		if(this.cnDataUsed + this.cnDataLens[link] > this.cnDataCapacity)
		{
			// 증가량 결정
			this.cnDataCapacity = (int)(1.5 * (this.cnDataUsed + this.cnDataLens[link]));
			
			char[] newCnData = new char[this.cnDataCapacity];
			System.arraycopy(this.cnData, 0, newCnData, 0, this.cnDataUsed);
			this.cnData = newCnData;
		}

		try 
		{
			System.arraycopy(cninfo.cn, 0, cnData, this.cnDataUsed, this.cnDataLens[link]);
		} 
		catch(ArrayIndexOutOfBoundsException e) 
		{
			e.printStackTrace();
		}

		this.cnDataUsed += this.cnDataLens[link];
	}
	
	/**
	 * 현재 capacity에 맞춰 값 배열과 cn 데이터 버퍼를 늘린다.
	 */
	protected void increaseData()
	{
		// Reallocates the three per-slot arrays to this.capacity, marking new slots empty and
		// copying the old ones over; capacity must not be below their current lengths, or the
		// copies throw.
		int[] newVals = new int[this.capacity];
		
		int[] newCnDataStarts = new int[this.capacity];
		int[] newCnDataLens = new int[this.capacity];
		
		for(int i=0; i<this.capacity; i++) 
		{
			newCnDataStarts[i] = -1;
			newCnDataLens[i] = 0;
			newVals[i] = 0;
		}
		
		System.arraycopy(this.vals, 0, newVals, 0, this.vals.length);
		this.vals = newVals;
		
		System.arraycopy(this.cnDataStarts, 0, newCnDataStarts, 0, this.cnDataStarts.length);
		this.cnDataStarts = newCnDataStarts;
		System.arraycopy(this.cnDataLens, 0, newCnDataLens, 0, this.cnDataLens.length);
		this.cnDataLens = newCnDataLens;
		
		// cnData is resized to ten times the capacity, the same ratio used in init, but never shrinks.
		this.cnDataCapacity = Math.max(this.capacity * 10, this.cnData.length);
		char[] newCnData = new char[this.cnDataCapacity];
		System.arraycopy(this.cnData, 0, newCnData, 0, this.cnData.length);
		this.cnData = newCnData;
	}
	
	public boolean isNull()
	{
		return false;
	}
	
	/**
	 * Writes the bucket count and chain heads, then the used count and the first used entries of
	 * wordPos, next, vals, cnDataStarts and cnDataLens, then the word chars and the cn chars, each
	 * preceded by its count. Spare capacity is not written, and deserialize must read in exactly
	 * this order.
	 */
	public void serialize(OutputStream os) throws java.io.IOException
	{
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);
		
		ByteUtil.writeInt(fos, this.bucketSize);
		
		for(int i=0; i<this.bucketSize; i++)
			ByteUtil.writeInt(fos, this.hashHeadPosition[i]);
		
		ByteUtil.writeInt(fos, this.used);
		
		for(int i=0; i<this.used; i++)
			ByteUtil.writeInt(fos, this.wordPos[i]);
		
		for(int i=0; i<this.used; i++)
			ByteUtil.writeInt(fos, this.next[i]);
		
		for(int i=0; i<this.used; i++)
			ByteUtil.writeInt(fos, this.vals[i]);
		
		for(int i=0; i<this.used; i++)
			ByteUtil.writeInt(fos, this.cnDataStarts[i]);
		
		for(int i=0; i<this.used; i++)
			ByteUtil.writeInt(fos, this.cnDataLens[i]);
		
		ByteUtil.writeInt(fos, this.wordDataUsed);
		
		for(int i=0; i<this.wordDataUsed; i++)
			ByteUtil.writeChar(fos, this.wordData[i]);
		
		ByteUtil.writeInt(fos, this.cnDataUsed);
		
		for(int i=0; i<this.cnDataUsed; i++)
			ByteUtil.writeChar(fos, this.cnData[i]);
		
		fos.flush();
	}
	
	/**
	 * Reads the serialize layout back into arrays sized exactly to the stored counts, so capacity
	 * matches used and no spare room remains.
	 */
	public void deserialize(InputStream is) throws java.io.IOException
	{
		FastBufferedInputStream fis = new FastBufferedInputStream(is);
		
		this.bucketSize = ByteUtil.readInt(fis);
		
		this.hashHeadPosition = new int[this.bucketSize];
		
		for(int i=0; i<this.bucketSize; i++)
			this.hashHeadPosition[i] = ByteUtil.readInt(fis);
		
		this.used = ByteUtil.readInt(fis);
		this.capacity = this.used; // always deserialized obj is fixed state. use only read purpose.
		
		this.wordPos = new int[this.used];
		
		for(int i=0; i<this.used; i++)
			this.wordPos[i] = ByteUtil.readInt(fis);
		
		this.next = new int[this.used];
		
		for(int i=0; i<this.used; i++)
			this.next[i] = ByteUtil.readInt(fis);
		
		this.vals = new int[this.used];
		
		for(int i=0; i<this.used; i++)
			this.vals[i] = ByteUtil.readInt(fis);
		
		this.cnDataStarts = new int[this.used];
		
		for(int i=0; i<this.used; i++)
			this.cnDataStarts[i] = ByteUtil.readInt(fis);
		
		this.cnDataLens = new int[this.used];
		
		for(int i=0; i<this.used; i++)
			this.cnDataLens[i] = ByteUtil.readInt(fis);
		
		this.wordDataUsed = ByteUtil.readInt(fis);
		this.wordData = new char[this.wordDataUsed];
		
		for(int i=0; i<this.wordDataUsed; i++)
			this.wordData[i] = ByteUtil.readChar(fis);
		
		// The pool is read back full, with capacity equal to used, so the next append grows it.
		this.cnDataUsed = this.cnDataCapacity = ByteUtil.readInt(fis);
		this.cnData = new char[this.cnDataUsed];
		
		for(int i=0; i<this.cnDataUsed; i++)
			this.cnData[i] = ByteUtil.readChar(fis);
		
		fis.close();
	}

	/**
	 * Returns a new empty dictionary of the default size.
	 */
	public Transmitable getInstance()
	{
		return new DQUniCnDic();
	}
	
	/**
	 * Builds the full dictionary (bit 1 of type), the cotton dictionary (bit 2) or both, from the
	 * words in txtReader together with cnList.msb. For example, type 3 builds both and type 2 only
	 * the cotton one.
	 */
	public synchronized static void compileDic2(Reader txtReader, String fOutFile, String lOutFile, String dcdFolder, int type) throws IOException
	{
		String tempFile 		= dcdFolder + "/cnlist.tmp";
		String fcnlist 			= dcdFolder + "/fcnlist.dic";
		String lcnlist 			= dcdFolder + "/lcnlist.dic";

		String fCndic 			= fOutFile;
		String lCndic 			= lOutFile;
		
		// A name that already contains dcdFolder anywhere is used as given; otherwise it is placed
		// under dcdFolder.
		if (!fCndic.contains(dcdFolder))
			fCndic = dcdFolder + "/" + fOutFile;
		if (!lCndic.contains(dcdFolder))
			lCndic = dcdFolder + "/" + lOutFile; 
		
		String cnListFile 		= dcdFolder + "/" + JianaProperties.cnlist;
		
		DQCnListDic cnList 	= (DQCnListDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream(cnListFile) ) );

		// step1. make cn information & cn.list
		MakeTempCnlist.makeTempCnList(txtReader, tempFile, "1", false);

		if ((type & 0x0001) != 0) {
			// The list is written first from cnList.msb and then from the temp file, with the
			// second call passing true.
			MakeCnlist.makeCnList2(dcdFolder, cnList.msb, fcnlist, false);
			MakeCnlist.makeCnList2(dcdFolder, tempFile, fcnlist, true);

			// step2. compile
			DQUniCnDic fcndcd = new DQUniCnDic(RegistDicUtil.getEntryCount(fcnlist));
			// With a tab delimiter registDic returns true, so this return and the matching one
			// below are not taken, and the temp file is removed unless an exception escapes.
			if (!fcndcd.registDic(fcnlist, "\t"))
				return;
			fcndcd.writeTo(new BufferedOutputStream(new FileOutputStream(fCndic)));
			FileUtil.removeFile(fcnlist);
		}
		if ((type & 0x0002) != 0) {
			MakeCottonCnlist.makeCnList2(dcdFolder, cnList.msb, lcnlist, false);
			MakeCottonCnlist.makeCnList2(dcdFolder, tempFile, lcnlist, true);

			// step2. compile
			DQUniCnDic lcndcd = new DQUniCnDic(RegistDicUtil.getEntryCount(lcnlist));

			if (!lcndcd.registDic(lcnlist, "\t"))
				return;
			lcndcd.writeTo(new BufferedOutputStream(new FileOutputStream(lCndic)));
			FileUtil.removeFile(lcnlist);
		}
		// Bits above the second only print this message; bits 1 and 2 have already taken effect,
		// so type 5 builds the full dictionary and then prints it, and type 4 builds nothing.
		if (type > 3)
			System.err.println("Invalid type!");

		FileUtil.removeFile(tempFile);
	}

	/**
	 * Builds the full dictionary only, from a UTF-8 word file. Unlike the other compile methods,
	 * it also registers the temporary list into the cn list file. It builds the full list from the
	 * temp file alone, without appending, and writes fOutFile as given, without prefixing
	 * dcdFolder.
	 */
	public synchronized static void compileDic(String iFile, String fOutFile, String dcdFolder) throws IOException
	{
		String tempFile 		= dcdFolder + "/cnlist.tmp";
		String fcnlist			= dcdFolder + "/fcnlist.dic";
		String cnListFile 		= dcdFolder + "/" + JianaProperties.cnlist;
		
		// step1. make cn.list
		BufferedReader br = FileUtil.getFileReader(iFile, "utf8");
		MakeTempCnlist.makeTempCnList(br, tempFile, "1", false);
		DQCnListDic.regist(tempFile, cnListFile);
		
		// step2. make cn information
		MakeCnlist.makeCnList2(dcdFolder, tempFile, fcnlist, false);
		
		// step3. compile
		DQUniCnDic fcndcd = new DQUniCnDic(RegistDicUtil.getEntryCount(fcnlist));
		if(!fcndcd.registDic(fcnlist, "\t"))
			return;
		fcndcd.writeTo(new BufferedOutputStream(new FileOutputStream(fOutFile)));
		FileUtil.removeFile(fcnlist);

		FileUtil.removeFile(tempFile);
	}

	/**
	 * Same flow as compileDic2 but rooted at jianaHome. The cn list dictionary is read from
	 * jianaHome/data, temporaries go directly under jianaHome, the makeCnList variants are used,
	 * and output names are taken as given.
	 */
	public synchronized static void compileDic(Reader txtReader, String fOutFile, String lOutFile, String jianaHome, int type) throws IOException
	{		
		String jianaDataDir 	= jianaHome+"/data";
		
		String tempFile 		= jianaHome+"/cnlist.tmp";
		String fcnlist 			= jianaHome+"/fcnlist.dic";
		String lcnlist 			= jianaHome+"/lcnlist.dic";

		String fCndic 			= fOutFile;
		String lCndic 			= lOutFile;
		
		String cnListFile 		= jianaDataDir+"/"+JianaProperties.cnlist;
		
		DQCnListDic cnList 	= (DQCnListDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream(cnListFile) ) );
		
		// step1. make cn information & cn.list
		MakeTempCnlist.makeTempCnList(txtReader, tempFile, "1", false);
		
		if ((type & 0x0001) != 0) {
			MakeCnlist.makeCnList(jianaHome, cnList.msb, fcnlist, false);
			MakeCnlist.makeCnList(jianaHome, tempFile, fcnlist, true);

			// step2. compile
			DQUniCnDic fcndcd = new DQUniCnDic(RegistDicUtil.getEntryCount(fcnlist));
			if (!fcndcd.registDic(fcnlist, "\t"))
				return;
			fcndcd.writeTo(new BufferedOutputStream(new FileOutputStream(fCndic)));
			FileUtil.removeFile(fcnlist);
		}
		if ((type & 0x0002) != 0) {
			MakeCottonCnlist.makeCnList(jianaHome, cnList.msb, lcnlist, false);
			MakeCottonCnlist.makeCnList(jianaHome, tempFile, lcnlist, true);

			// step2. compile
			DQUniCnDic lcndcd = new DQUniCnDic(RegistDicUtil.getEntryCount(lcnlist));

			if (!lcndcd.registDic(lcnlist, "\t"))
				return;
			lcndcd.writeTo(new BufferedOutputStream(new FileOutputStream(lCndic)));
			FileUtil.removeFile(lcnlist);
		}
		if (type > 3)
			System.err.println("Invalid type!");

		FileUtil.removeFile(tempFile);
	}
	
	// core 사전을 기준으로 사용자/선호/cn 사전을 다시 만든다.
	public synchronized static void compileDic(Reader txtReader, String outfFile, String outlFile, String jianaHome) throws IOException
	{
		// -------------- 공통 data 디렉토리, 						동적 생성(임시 딕셔너리) 	--------------------------
		String tempFile 		= jianaHome + "/cnlist.tmp";
		String fcnlist 			= jianaHome + "/fcnlist.dic";
		String lcnlist 			= jianaHome + "/lcnlist.dic";
		
		// br wraps txtReader and step 1 reads it to the end, so txtReader must support reset back
		// to its start; a Reader without reset support throws IOException at step 3.
		BufferedReader br 		= new BufferedReader( txtReader );
		
		String jianaDataDir 	= jianaHome+"/data";

		String fcndic 			= outfFile;
		String lcndic 			= outlFile;
		// -------------- 공통 data 디렉토리...
		
		// -------------- 조사/어미 대상, 									기존 딕셔너리 		--------------------------
		// real used Udic
		String fsdicFile 		= jianaDataDir + "/" + JianaProperties.fsdic;
		String lsdicFile 		= jianaDataDir + "/" + JianaProperties.lsdic;
		// real used Predic
		String fpredicFile 		= jianaDataDir+"/"+JianaProperties.f_big_predic;
		String lpredicFile 		= jianaDataDir+"/"+JianaProperties.l_big_predic;
		// core Udic
		String fsdicCore 		= jianaDataDir + "/" + JianaProperties.fsdic_core;
		String lsdicCore 		= jianaDataDir + "/" + JianaProperties.lsdic_core;
		// core Predic
		String fpredicCore 		= jianaDataDir + "/" + JianaProperties.f_big_predic_core;
		String lpredicCore 		= jianaDataDir + "/" + JianaProperties.l_big_predic_core;
		// base(core) cndic
		String fcndicCore 		= jianaDataDir + "/fcndic_core.dcd";
		String lcndicCore 		= jianaDataDir + "/lcndic_core.dcd";
		
		File fsdicCoreFile 		= new File( fsdicCore );
		File lsdicCoreFile 		= new File( lsdicCore );
		File fpreCoreFile 		= new File( fpredicCore );
		File lpreCoreFile 		= new File( lpredicCore );
		File fcnCoreFile 		= new File( fcndicCore );
		File lcnCoreFile 		= new File( lcndicCore );
		
		DQKimmoDic fsdic 		= new DQKimmoDic();
		DQUniDic lsdic 			= new DQUniDic();
		
		// Both core files must exist for either to be loaded; if only one is present, both
		// dictionaries start empty. The same rule holds for the predic and cndic cores below.
		if ( fsdicCoreFile.exists() && lsdicCoreFile.exists() )
		{
			fsdic = (DQKimmoDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream(fsdicCore) ) );
			lsdic = (DQUniDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream(lsdicCore) ) );
		}

		// 1. udic --------------------------------------------------------------
		String line = null;
		// Each trimmed non-empty line is a key removed from both dictionaries before they are
		// written to the in-use files.
		while ((line = br.readLine()) != null)
		{
			line = line.trim();

			if( line.length() == 0 )
				continue;

			fsdic.removeKey( line.toCharArray() );
			lsdic.removeKey( line.toCharArray() );
		}
		fsdic.writeTo( new BufferedOutputStream(new FileOutputStream(fsdicFile)) );
		lsdic.writeTo( new BufferedOutputStream(new FileOutputStream(lsdicFile)) );
		// udic --------------------------------------------------------------

		// 2. predic --------------------------------------------------------------
		DQUniFullPreDic fpredic 	= new DQUniFullPreDic();
		DQUniCottonPreDic lpredic 	= new DQUniCottonPreDic();
		
		if ( fpreCoreFile.exists() && lpreCoreFile.exists() )
		{
			fpredic = (DQUniFullPreDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream(fpredicCore) ) );
			lpredic = (DQUniCottonPreDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream(lpredicCore) ) );
		}
		
		fpredic.removeChangedList(jianaHome);
		lpredic.removeChangedList(jianaHome);

		fpredic.writeTo( new BufferedOutputStream( new FileOutputStream(fpredicFile) ) );
		lpredic.writeTo( new BufferedOutputStream( new FileOutputStream(lpredicFile) ) );
		// predic --------------------------------------------------------------

		// 3. temp cnlist --------------------------------------------------------------
		txtReader.reset();
		MakeTempCnlist.makeTempCnList(txtReader, tempFile, "1", false);
		// temp cnlist --------------------------------------------------------------

		// 4. full/lite cnlist(cnList) --------------------------------------------------------------
		MakeCnlist.makeCnList(jianaHome, tempFile, fcnlist);
		MakeCottonCnlist.makeCnList(jianaHome, tempFile, lcnlist);
		// 4. full/lite cnlist(cnList) --------------------------------------------------------------

		// 5. cndic --------------------------------------------------------------
		DQUniCnDic fcndcd = new DQUniCnDic();
		DQUniCnDic lcndcd = new DQUniCnDic();
		
		// Starting from the core cndics, newly registered entries merge with the core ones, and
		// each key keeps the chars of its highest-valued entry.
		if ( fcnCoreFile.exists() && lcnCoreFile.exists() )
		{
			fcndcd = (DQUniCnDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream(fcndicCore) ) );
			lcndcd = (DQUniCnDic) Transmitable.readFrom( new BufferedInputStream( new FileInputStream(lcndicCore) ) );
		}

		// With a tab delimiter these returns are not taken, so both dictionaries are written and
		// the temporaries removed unless an exception escapes.
		if (!fcndcd.registDic(fcnlist, "\t"))
			return;

		if (!lcndcd.registDic(lcnlist, "\t"))
			return;

		fcndcd.writeTo(new BufferedOutputStream(new FileOutputStream(fcndic)));
		lcndcd.writeTo(new BufferedOutputStream(new FileOutputStream(lcndic)));
		
		br.close();
		// 5. cndic --------------------------------------------------------------
		
		// 6. remove temp files
		FileUtil.removeFile(tempFile);
		FileUtil.removeFile(fcnlist);
		FileUtil.removeFile(lcnlist);
	}

	// 사전 엔트리 제거, prefer-list 컴파일, cn 사전 컴파일을 차례로 수행하고 필요하면 리로드한다.
	public synchronized static void compile2(Reader txtReader,  String fOutFile, String lOutFile, String dcdFolder, boolean isFull, boolean useBigPre)
	{
		// These flags choose the sides to build. In reload mode, where DicRepo reports loaded
		// dictionaries, each flag follows whether the matching file is loaded; otherwise isFull
		// picks full or cotton and useBigPre adds that side's big predic.
		boolean full	= false;
		boolean cotton	= false;
		boolean fbigpre	= false;
		boolean lbigpre	= false;
		boolean isReload = false;
		
		JianaProperties prop = new JianaProperties(dcdFolder);
		
		String[] fileList = null;
		fileList = DicRepo.getDicNames();
		
		// 리로드 하는 경우, File List를 체크하여 리로드 여부를 결정한다.
		if (fileList != null)
		{
			isReload = true;
			for (int i = 0; i < fileList.length; i++)
			{
				if (fileList[i].equals(prop.fsdic_file))
					full = true;
				if (fileList[i].equals(prop.lsdic_file))
					cotton = true;
				if (fileList[i].equals(prop.f_big_predic_file))
					fbigpre = true;
				if (fileList[i].equals(prop.l_big_predic_file))
					lbigpre = true;
			}
		}
		// 리로드가 아닌경우
		else
		{
			if (isFull)
			{
				full = true;
				if (useBigPre)
					fbigpre = true;
			}
			else
			{
				cotton = true;
				if (useBigPre)
					lbigpre = true;
			}
		}
		
		// The full and cotton sections run one after the other and can both run in reload mode; an
		// IOException in one is printed and the other still runs.
		if (full)
		{
			try
			{
				// The full section reads txtReader without resetting it first, so the reader must
				// be at its start on entry; later reset calls rewind it for each further pass.
				Jiana j = new Jiana();
				j.prop = new JianaProperties(dcdFolder);
		
				// -------------- 조사/어미 대상, 									기존 딕셔너리 		--------------------------
				// 1. remove list
				DQKimmoDic.removeDicEntry(txtReader, prop.fsdic_core_file, prop.fsdic_file);
				// remove list --------------------------------------------------------------
		
				if (isReload)
					j.reloadSysUserDics();
		
				// 2. predic
				if (fbigpre)
				{
					// 2.1 create compile list
					// compile list --------------------------------------------------------------
					String txt_src_path = j.prop.dataDir.substring(0, j.prop.dataDir.lastIndexOf('/')) + "/txt_resrc/grammar";
					// txtReader paths resolve under the parent of dataDir plus /txt_resrc/grammar;
					// for example, dataDir /opt/jiana/data gives /opt/jiana/txt_resrc/grammar. A
					// dataDir without '/' makes substring throw StringIndexOutOfBoundsException,
					// which the IOException handler does not catch.
					String accJianaList = txt_src_path + "/prefer.list";
					String bigList = txt_src_path + "/big_prefer.list";
					String eojCount = txt_src_path + "/eoj_count.txt";

					File acc = new File(accJianaList);
					File eojCnt = new File(eojCount);
					// When both prefer.list and eoj_count.txt exist, the big predic is rebuilt
					// from them and copied over the core file; otherwise removeFromPredic2 works
					// from the core and in-use big predic files instead.
					if (acc.exists() && eojCnt.exists())
					{
						MakePreferList.makeFullList(dcdFolder, eojCount, bigList, 8, 150000);

						// 2.2 compile
						String dcdBigFile = dcdFolder + "/" + JianaProperties.f_big_predic;
						RegistUniFullPreDic.compileBig(accJianaList, bigList, dcdBigFile);
						JianaDicMaker.copyFile(new File(dcdFolder + "/" + JianaProperties.f_big_predic), new File(dcdFolder + "/" + JianaProperties.f_big_predic_core));
						// compile --------------------------------------------------------------
					} else
					{
						DQUniFullPreDic fpredic = new DQUniFullPreDic();
						fpredic.removeFromPredic2(prop.f_big_predic_core_file, prop.f_big_predic_file, dcdFolder);
						// predic list --------------------------------------------------------------
					}

					if (isReload)
						j.reloadPreDics();
				}
		
				// 3. final compile
				txtReader.reset();
				// Type 1 limits compileDic2 to the full dictionary, and the cn dictionaries are
				// reloaded only if that compile did not throw.
				compileDic2(txtReader, fOutFile, lOutFile, dcdFolder, 1);
		
				if (isReload)
					j.reloadCnDics();
			} catch (java.io.IOException e)
			{
				e.printStackTrace();
			} 
		}
		if (cotton)
		{
			try
			{
				JianaCotton jc = new JianaCotton();
				jc.prop = new JianaProperties(dcdFolder);
						
				// 조사/어미 사전.
				// 1. remove list
				txtReader.reset();
				// The reader is rewound first because the full section may already have consumed
				// it.
				DQUniDic.removeDicEntry(txtReader, prop.lsdic_core_file, prop.lsdic_file);
				if (isReload)
					jc.reloadSysUserDics();
		
				// 2. predic
				if (lbigpre)
				{
					// 2.1 create compile list
					//	compile list --------------------------------------------------------------
					String txt_src_path			= jc.prop.dataDir.substring(0,jc.prop.dataDir.lastIndexOf('/'))+"/txt_resrc/grammar";
					String accJianaList = txt_src_path+"/cotton_prefer.list";
					String bigList = txt_src_path+"/cotton_big_prefer.list";
					String eojCount = txt_src_path+"/eoj_count.txt";
					
					File acc = new File(accJianaList);
					File eojCnt = new File(eojCount);
					// Same choice as on the full side, using the cotton_prefer and
					// cotton_big_prefer lists.
					if(acc.exists() && eojCnt.exists())
					{	
						MakePreferList.makeCottonList(dcdFolder, eojCount, bigList, 150000);

						// 2.2 compile
						String dcdBigFile = dcdFolder+"/"+JianaProperties.l_big_predic;
						RegistUniCottonPreDic.compileBig(accJianaList, bigList, dcdBigFile);
						JianaDicMaker.copyFile(new File(dcdFolder + "/" + JianaProperties.l_big_predic), new File(dcdFolder + "/" + JianaProperties.l_big_predic_core));
						// compile --------------------------------------------------------------
					}
					else
					{
						DQUniCottonPreDic lpredic = new DQUniCottonPreDic();
						lpredic.removeFromPredic2(prop.l_big_predic_core_file,  prop.l_big_predic_file, dcdFolder);
						// predic list --------------------------------------------------------------
					}
					
					if (isReload)
						jc.reloadPreDics();
				}
		
				txtReader.reset();
				// Type 2 limits compileDic2 to the cotton dictionary, written to lOutFile.
				compileDic2(txtReader, fOutFile, lOutFile, dcdFolder, 2);
		
				if (isReload)
					jc.reloadCnDics();
			} catch (java.io.IOException e)
			{
				e.printStackTrace();
			}
		}		
	}

    // jianaHome 아래의 data 디렉토리를 대상으로 compile2를 수행한다.
    public synchronized static void compile(Reader txtReader, String fOutFile, String lOutFile, String jianaHome)
    {    	
    	String dataDir = "";
    	
    	// For example, "/opt/jiana" gives the data directory "/opt/jiana/data", as Jiana.init does, so the
    	// names match those DicRepo holds.
    	dataDir = jianaHome+"/data";
    	
		// With isFull and useBigPre both false, outside reload mode this builds only the cotton
		// side and leaves the big predic alone; in reload mode the loaded files decide instead.
		compile2(txtReader, fOutFile, lOutFile, dataDir, false, false);
    }
	
}
