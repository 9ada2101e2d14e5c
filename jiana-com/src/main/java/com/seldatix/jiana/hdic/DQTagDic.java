/*
 * Holds a morphological tag dictionary: tables of left, right and main tags, plus two tables of
 * short values, all indexed by tag number, along with the numbers of several reserved tags. regist
 * reads them from a UTF-8 text file of keyword-prefixed lines. It first sorts the lines by keyword
 * and then parses each group into its table. serialize and deserialize write and read the same
 * content as a fixed binary sequence. init swaps the shared static instance tag for the dictionary
 * DicRepo supplies, and getIntL, getIntR and getIntM turn tag names into numbers by a
 * case-insensitive linear scan backed by static per-kind caches.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQDictionary;
import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.dqdic.util.MyStringBuffer;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class DQTagDic extends Transmitable implements DQDictionary {

	/**
	 * The five tables are null until regist or deserialize builds them, and each of those calls
	 * replaces all five.
	 */
	public Left left;
	public Right right;
	public Main main;
	public LastC last; 
	public Conjugation conj;
	public int ukall; // 미등록어
	/**
	 * Numbers of the left and right tags named boe; eoeL and eoeR hold those of the eoe tags. If
	 * no such line is parsed, each keeps its earlier value, which is 0 on a new instance.
	 */
	public int boeL;
	public int boeR;
	
	public int eoeL;
	public int eoeR;
	
	/**
	 * eng, num and per take the numbers of the main tags named eng, num and nq_per; per2L, suL and
	 * hanumL take those of the left tags nq_per2, su and hanum.
	 */
	public short eng; // 영어
	public short num; // 숫자
	public short per;
	public short per2L; // person의 2
	public short suL;
	public short hanumL;
	
	/**
	 * Parallel arrays whose position is the left tag number written in the file, not the order of
	 * its line.
	 */
	public class Left {	
		int size;
		short[] number;
		String[] name;
		short[] action;
		short[] index;
		short[] mainTag;
		
		Left( int size ) {
			this.size  = size;
			this.name = new String[ size ];
			this.action = new short[ size ];
			this.index = new short[ size ];
			this.mainTag = new short[ size ];
		}
		/**
		 * Changes only the count that loops and serialize use, not the array length, so a size
		 * above the allocated length makes those loops throw.
		 */
		public void setSize( int size ) {
			this.size = size;
		}
		public int getSize() {
			return this.size;
		}
		public void setName( int pos, String name ) {
			this.name[ pos ] = name;
		}
		public void setAction( int pos, short action ) {
			this.action[ pos ] = action;
		}
		public void setIndex( int pos, short index ) {
			this.index[ pos ] = index;
		}
		public void setMainTag( int pos, short mainTag ) {
			this.mainTag[ pos ] = mainTag;
		}
		public String getName( int pos ) {
			return name[ pos ];
		}
		public short getAction( int pos ) {
			return action[ pos ];
		}
		public short getIndex( int pos ) {
			return index[ pos ];
		}
		public short getMainTag( int pos ) {
			return mainTag[ pos ];
		}
	}
	
	/**
	 * Parallel arrays of name, conjugation and contraction, where position is the right tag
	 * number.
	 */
	public class Right {	
		int size;
		short[] number;
		String[] name;
		short[] conjugation;
		short[] contraction;
		
		Right( int size ) {
			this.size  = size;
			this.name = new String[ size ];
			this.conjugation = new short[ size ];
			this.contraction = new short[ size ];
		}
		
		public void setSize( int size ) {
			this.size = size;
		}
		
		public int getSize() {
			return this.size;
		}

		public void setName( int pos, String name ) {
			this.name[ pos ] = name;
		}
		public String getName( int pos ) {
			return name[ pos ];
		}
		public void setConjugation( int pos, short conjugation ) {
			this.conjugation[ pos ] = conjugation;
		}
		public short getConjugation( int pos ) {
			return conjugation[ pos ];
		}
		public void setContraction( int pos, short contraction ) {
			this.contraction[ pos ] = contraction;
		}
		public short getContraction( int pos ) {
			return contraction[ pos ];
		}
	}
	
	/**
	 * Parallel arrays of name and cottontag, where position is the main tag number.
	 */
	public class Main {	
		int size;
		public String[] name;
		short[] cottontag;
		
		Main( int size ) {
			this.size  = size;
			this.name = new String[ size ];
			this.cottontag = new short[ size ];
		}
		
		public void setSize( int size ) {
			this.size = size;
		}
		
		public int getSize() {
			return this.size;
		}

		public void setName( int pos, String name ) {
			this.name[ pos ] = name;
		}
		public String getName( int pos ) {
			return name[ pos ];
		}
		public void setCottonTag( int pos, short tag ) {
			this.cottontag[ pos ] = tag;
		}
		public short getCottonTag( int pos ) {
			return cottontag[ pos ];
		}
	}
	
	/**
	 * One short per number taken from lines starting with last.
	 */
	public class LastC {	
		int size;
		short[] add;
		
		LastC(int size) {
			this.size  = size;
			this.add = new short[ size ];
		}
		
		public void setSize( int size ) {
			this.size = size;
		}
		
		public int getSize() {
			return this.size;
		}

		public void setAdd( int pos, short add ) {
			this.add[ pos ] = add;
		}
		public short getAdd( int pos ) {
			return add[ pos ];
		}
	}
	
	/**
	 * One short per number taken from lines starting with conj; only add is filled by the parser.
	 */
	public class Conjugation {	
		int size;
		short[] number;
		short[] add;
		
		Conjugation( int size ) {
			this.size  = size;
			this.number = new short[ size ];
			this.add = new short[ size ];
		}
		
		public void setSize( int size ) {
			this.size = size;
		}
		
		public int getSize() {
			return this.size;
		}

		public void setAdd( int pos, short add ) {
			this.add[ pos ] = add;
		}
		public short getAdd( int pos ) {
			return add[ pos ];
		}
	}
	
	
	
	/**
	 * Replaces the shared static tag with the dictionary DicRepo returns for this file. The
	 * instance this is called on is not filled. Another dictionary starts new name caches.
	 */
	public void init(String filename) {
		DQTagDic loaded = (DQTagDic)DicRepo.getDic(filename);
		// The check compares references, so the caches survive only when DicRepo hands back the
		// very same object.
		if (loaded != tag) {
			ltagMap = new HashMap();
			rtagMap = new HashMap();
			mtagMap = new HashMap();
		}
		tag = loaded;
	}
	/**
	 * These caches are static, so all instances share them; init starts them anew when it loads
	 * another dictionary. Each maps a tag name, exactly as the caller passed it, to its index.
	 */
	static Map ltagMap = new HashMap();
	static Map rtagMap = new HashMap();
	static Map mtagMap = new HashMap();
	/**
	 * right tag의 index를 얻는다.
	 * 없다면 -1을 리턴
	 */
	public int getIntR(String RtagName) {
		// The trimmed name is used only for comparing.
		String s = RtagName.trim();
		// The cache key is the untrimmed name, so "NNG" and " NNG" become separate entries for the
		// same index; case-different spellings are cached separately too.
		int tag = getCache(RtagName, 'R');
		if ( tag >= 0) return tag;
		for ( int i = 0; i < right.size; i++ ) {
			if ( s.equalsIgnoreCase(right.getName(i)) ) {
				putCache(RtagName, i, 'R');
				return i;
			}
		}
		// Misses are not cached, so each repeated lookup of an unknown name rescans the table and
		// prints again.
		System.out.println("존재하지 않는 우태그 : " + RtagName );
		return -1;
	}
	
	/**
	 * left tag의 index를 얻는다.
	 * 없다면 -1을 리턴
	 */
	public int getIntL(String LtagName) {
		int tag = getCache(LtagName, 'L');
		if ( tag >= 0) return tag;
		for ( int i = 0; i < left.size; i++ ) {
			// Unlike getIntR, there is no trimming, so a name with surrounding spaces never
			// matches.
			if ( LtagName.equalsIgnoreCase(left.getName(i)) ) {
				putCache(LtagName, i, 'L');
				return i;
			}
		}
		System.out.println("존재하지 않는 좌태그 : " + LtagName );
		return -1;
	}
	
	/**
	 * Same lookup as getIntL, over the main tag table and its cache.
	 */
	public int getIntM(String MtagName) {
		int tag = getCache(MtagName, 'M');
		if ( tag >= 0) return tag;
		for ( int i = 0; i < main.size; i++ ) {
			if ( MtagName.equalsIgnoreCase(main.getName(i)) ) {
				putCache(MtagName, i, 'M');
				return i;
			}
		}
		System.out.println("존재하지 않는 대표태그 : " + MtagName );
		return -1;
	}
	
	/**
	 * LorR must be 'L', 'R' or 'M'; any other value leaves map null and throws
	 * NullPointerException. Stored indexes are never negative, so -1 safely signals a miss.
	 */
	private static int getCache(String tag, int LorR) {
		Map map = null;
		if (LorR == 'L')
			map = ltagMap;
		else if (LorR == 'R')
			map = rtagMap;
		else if (LorR == 'M')
			map = mtagMap;
		if(map.containsKey(tag)) {
			return ((Integer)map.get(tag)).intValue();
		}
		return -1;
	}
	
	private static void putCache(String tag, int index, int LorR) {
		Map map = null;
		if (LorR == 'L')
			map = ltagMap;
		else if (LorR == 'R')
			map = rtagMap;
		else if (LorR == 'M')
			map = mtagMap;
		// Stores a boxed Integer, which getCache casts back.
		map.put(tag,new Integer(index));
	}
	
	
	/**
	 * Returns true whenever loading finishes; failures surface as IOException or as runtime parse
	 * exceptions from the table builders.
	 */
	public boolean regist(String iFile) throws IOException {
		loadTagList(iFile);
		return true;
	}
		
	
	private void loadTagList (String iFile) throws IOException {
		BufferedReader br = FileUtil.getFileReader(iFile, "utf8");
		MyStringBuffer sbLTag = new MyStringBuffer();
		MyStringBuffer sbRTag = new MyStringBuffer();
		MyStringBuffer sbMainTag = new MyStringBuffer();
		MyStringBuffer sbLastC = new MyStringBuffer();
		MyStringBuffer sbConj = new MyStringBuffer();

		String line ="";

		try {
			// The first pass only groups lines by keyword; parsing waits until the reader is
			// closed.
			while ( ( line = br.readLine() ) !=null ) {
				line = line.trim();

				if ( line.length() == 0 ) continue;
				else if ( line.equals("") ) continue;
				else if ( line.startsWith("#") ) continue;

				else if ( line.startsWith("left") ) {
					// Matching is by prefix, so any line beginning with left lands here, while
					// lines with an unknown prefix are dropped silently.
					sbLTag.append(line);
				}
				else if ( line.startsWith("right") ) {
					sbRTag.append(line);
				}
				else if ( line.startsWith("main") ) {
					sbMainTag.append(line);
				}
				else if ( line.startsWith("last") ) {
					sbLastC.append(line);
				}
				else if ( line.startsWith("conj") ) {
					sbConj.append(line);
				}
			}
		} finally {
			// Closing in finally releases the file even when readLine throws.
			br.close();
		}

		// 읽은 내용으로 Left, Right, Main, LastC, Conjugation 데이터를 생성

		left = new Left(sbLTag.size());
		// As with left, each table gets one slot per line of its kind. The numbers in those lines
		// must therefore run from 0 to count minus 1: a number at or above the count throws
		// ArrayIndexOutOfBoundsException, and a repeated number overwrites a slot and leaves
		// another one null or 0.
		right = new Right(sbRTag.size());
		main = new Main(sbMainTag.size());
		last = new LastC(sbLastC.size());
		conj = new Conjugation(sbConj.size());

		// Each builder fills the object it is given and returns that same object.
		left = setLTag( left, sbLTag );
		right = setRTag( right, sbRTag );
		main = setMainTag( main, sbMainTag );
		last = setLastC( last, sbLastC );
		conj = setConjugation( conj, sbConj );

	}


	/**
	 * Parses lines of the form keyword number name action index mainTag. For example, "left 3 boe
	 * 1 0 5" sets boeL to 3 and stores boe, 1, 0 and 5 at position 3. A missing token throws
	 * NoSuchElementException, and a non-numeric one throws NumberFormatException.
	 */
	private Left setLTag( Left le, MyStringBuffer LTag ) {
		StringTokenizer st = null;
		le.size = LTag.getSize();
		short number;
		String name;
		short action;
		short index;
		short mainTag;
		for (int i = 0; i < LTag.size(); i++ ) {
			st = new StringTokenizer(LTag.getAt(i));
			// Skips the keyword token.
			st.nextToken();
			number = Short.parseShort(st.nextToken());
			name = st.nextToken();
			if(name.equals("ukall"))
				ukall = number;
			else if(name.equals("boe"))
				boeL = number;
			else if(name.equals("eoe"))
				eoeL = number;
			else if(name.equals("nq_per2"))
				per2L = number;
			else if(name.equals("su"))
				suL = number;
			else if(name.equals("hanum"))
				hanumL = number;
			action = Short.parseShort(st.nextToken());
			index = Short.parseShort(st.nextToken());
			mainTag = Short.parseShort(st.nextToken());
			le.setName(number, name);
			le.setAction(number, action);
			le.setIndex(number, index);
			le.setMainTag(number, mainTag);
		}
		return le;
	}

	/**
	 * Parses keyword number name conjugation contraction. For example, "right 2 eoe 0 1" sets eoeR
	 * to 2 and stores eoe, 0 and 1 at position 2.
	 */
	private Right setRTag( Right ri, MyStringBuffer RTag ) {
		StringTokenizer st = null;
		ri.size = RTag.getSize();
		short number;
		String name;
		short conjugation;
		short contraction;
		for (int i = 0; i < RTag.size(); i++ ) {
			st = new StringTokenizer(RTag.getAt(i));
			st.nextToken();
			number = Short.parseShort(st.nextToken());
			name = st.nextToken();
			if(name.equals("boe"))
				boeR = number;
			else if(name.equals("eoe"))
				eoeR = number;
			// The name is stored before the two shorts are parsed, so a line cut short leaves its
			// slot partly filled when the exception is thrown.
			ri.setName(number, name);
			conjugation = Short.parseShort(st.nextToken());
			ri.setConjugation(number, conjugation);
			contraction = Short.parseShort(st.nextToken());
			ri.setContraction(number, contraction);
		}
		return ri;
	}

	/**
	 * Parses keyword number name cottontag. For example, "main 7 num 4" sets num to 7 and stores
	 * num and 4 at position 7.
	 */
	private Main setMainTag( Main ma, MyStringBuffer MainTag ) {
		StringTokenizer st = null;
		ma.size = MainTag.getSize();
		short number;
		String name;
		short cottontag;
		for (int i = 0; i < MainTag.size(); i++ ) {
			st = new StringTokenizer(MainTag.getAt(i));
			st.nextToken();
			number = Short.parseShort(st.nextToken());
			name = st.nextToken();
			if(name.equals("num"))
				num = number;
			else if(name.equals("eng"))
				eng = number;
			else if(name.equals("nq_per")) 
				per = number;
			ma.setName(number, name);
			cottontag = Short.parseShort(st.nextToken());
			ma.setCottonTag(number, cottontag);
		}
		return ma;
	}

	/**
	 * Parses keyword number add. For example, "last 1 9" puts 9 at position 1.
	 */
	private LastC setLastC( LastC la, MyStringBuffer Last ) {
		StringTokenizer st = null;
		la.size = Last.getSize();
		short number;
		short add;
		for (int i = 0; i < Last.size(); i++ ) {
			st = new StringTokenizer(Last.getAt(i));
			st.nextToken();
			number = Short.parseShort(st.nextToken());
			add = Short.parseShort(st.nextToken());
			la.setAdd(number, add);
		}
		return la;
	}

	/**
	 * Same format as setLastC, applied to lines starting with conj.
	 */
	private Conjugation setConjugation( Conjugation co, MyStringBuffer Conj ) {
		StringTokenizer st = null;
		co.size = Conj.getSize();
		short number;
		short add;
		for (int i = 0; i < Conj.size(); i++ ) {
			st = new StringTokenizer(Conj.getAt(i));
			st.nextToken();
			number = Short.parseShort(st.nextToken());
			add = Short.parseShort(st.nextToken());
			co.setAdd(number, add);
		}
		return co;
	}

	/**
	 * Always false, so a DQTagDic never reports itself as empty.
	 */
	public boolean isNull() {
		return false;
	}

	/**
	 * Writes five ints, six shorts, the five table sizes, and then each table's entries in
	 * position order. The tag number is not written; it is implied by the entry's position.
	 * deserialize must read back in exactly this order.
	 */
	public void serialize(OutputStream os) throws IOException {
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);
		//left, right, main, lastc, conjugation 의 데이터를 쓰고
		ByteUtil.writeInt(fos, this.ukall);
		ByteUtil.writeInt(fos, this.boeL);
		ByteUtil.writeInt(fos, this.boeR);
		ByteUtil.writeInt(fos, this.eoeL);
		ByteUtil.writeInt(fos, this.eoeR);
		ByteUtil.writeShort(fos, this.eng);
		ByteUtil.writeShort(fos, this.num);
		ByteUtil.writeShort(fos, this.per);
		ByteUtil.writeShort(fos, this.per2L);
		ByteUtil.writeShort(fos, this.suL);
		ByteUtil.writeShort(fos, this.hanumL);
		// Sizes come before any entries so deserialize can allocate every array before reading.
		ByteUtil.writeInt(fos, left.size);
		ByteUtil.writeInt(fos, right.size);
		ByteUtil.writeInt(fos, main.size);
		ByteUtil.writeInt(fos, last.size);
		ByteUtil.writeInt(fos, conj.size);
		for(int i=0;i<left.size;i++) {
			ByteUtil.writeString(fos, left.getName(i));
			ByteUtil.writeShort(fos, left.getAction(i));
			ByteUtil.writeShort(fos, left.getIndex(i));
			ByteUtil.writeShort(fos, left.getMainTag(i));
		}
		for(int i=0;i<right.size;i++) {
			ByteUtil.writeString(fos, right.getName(i));
			ByteUtil.writeShort(fos, right.getConjugation(i));
			ByteUtil.writeShort(fos, right.getContraction(i));
		}
		for(int i=0;i<main.size;i++) {
			ByteUtil.writeString(fos, main.getName(i));
			ByteUtil.writeShort(fos, main.getCottonTag(i));
		}
		for(int i=0;i<last.size;i++) {
			ByteUtil.writeShort(fos, last.getAdd(i));
		}
		for(int i=0;i<conj.size;i++) {
			ByteUtil.writeShort(fos, conj.getAdd(i));
		}
		// Flushing is needed because fos buffers output; the stream itself is not closed, since
		// the caller owns os.
		fos.flush();
	}

	/**
	 * Rebuilds all fields in the order serialize writes them, with positions 0 to size minus 1
	 * restoring the tag numbers. The static name caches are left untouched.
	 */
	public void deserialize(InputStream is) throws IOException {
		FastBufferedInputStream fis = new FastBufferedInputStream(is);
		//left, right, main, lastc, conjugation 의 데이터를 읽어서
		//각각의 Class 형식으로 만들고 각 필드에 넣는다.
		this.ukall = ByteUtil.readInt(fis);
		this.boeL = ByteUtil.readInt(fis);
		this.boeR = ByteUtil.readInt(fis);
		this.eoeL = ByteUtil.readInt(fis);
		this.eoeR = ByteUtil.readInt(fis);
		this.eng = ByteUtil.readShort(fis);
		this.num = ByteUtil.readShort(fis);
		this.per = ByteUtil.readShort(fis);
		this.per2L = ByteUtil.readShort(fis);
		this.suL = ByteUtil.readShort(fis);
		this.hanumL = ByteUtil.readShort(fis);
		int leSize = ByteUtil.readInt(fis);
		int riSize = ByteUtil.readInt(fis);
		int maSize = ByteUtil.readInt(fis);
		int laSize = ByteUtil.readInt(fis);
		int coSize = ByteUtil.readInt(fis);
		left = new Left(leSize);
		left.setSize(leSize);
		for(int i=0;i<left.size;i++) {
			left.setName(i, ByteUtil.readString(fis));
			left.setAction(i, ByteUtil.readShort(fis));
			left.setIndex(i, ByteUtil.readShort(fis));
			left.setMainTag(i, ByteUtil.readShort(fis));
		}
		right = new Right(riSize);
		right.setSize(riSize);
		for(int i=0;i<riSize;i++) {
			right.setName(i, ByteUtil.readString(fis));
			right.setConjugation(i, ByteUtil.readShort(fis));
			right.setContraction(i, ByteUtil.readShort(fis));
		}
		main = new Main(maSize);
		main.setSize(maSize);
		for(int i=0;i<main.size;i++) {
			main.setName(i, ByteUtil.readString(fis));
			main.setCottonTag(i, ByteUtil.readShort(fis));
		}
		last = new LastC(laSize);
		last.setSize(laSize);
		for(int i=0;i<last.size;i++) {
			last.setAdd(i, ByteUtil.readShort(fis));
		}
		conj = new Conjugation(coSize);
		conj.setSize(coSize);
		for(int i=0;i<conj.size;i++) {
			conj.setAdd(i, ByteUtil.readShort(fis));
		}
	}

	/**
	 * Returns a fresh instance whose tables stay null until regist or deserialize fills them.
	 */
	public com.seldatix.dqdic.transmitable.Transmitable getInstance() {
		return new DQTagDic();
	}

	
	public synchronized static void compileDic(Reader txtReader, String outFile, String jianaHome) throws IOException {
	}
	

	/**
	 * Shared dictionary instance; init replaces it with the one DicRepo supplies.
	 */
	public static DQTagDic tag = new DQTagDic();
	/**
	 * Loads the tag dictionary in ./data and prints one main tag name. It must hold at least 40
	 * main tags, or getName(39) throws.
	 */
	public static void main(String[] args) throws IOException {
		// init swaps tag for the loaded dictionary, so the next lines read the loaded instance
		// rather than the one init was called on.
		tag.init("./data/" + JianaProperties.tagdic);
		System.out.println(tag.main.size);
		System.out.println(tag.main.getName(39));
	}
}
