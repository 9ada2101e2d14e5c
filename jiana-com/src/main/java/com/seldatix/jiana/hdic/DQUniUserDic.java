/*
 * Gathers user words from text files, one word per trimmed line, into a single growing char buffer
 * with a start offset per word; each word is first mapped through SymbolMap. mergeToSdic later
 * copies every stored word into a system dictionary. That target is either a DQKimmoDic, after
 * code conversion, or a DQUniDic, and each word is tagged as a noun whose right tag depends on its
 * final consonant. The static compile methods build the user dictionary file from a reader,
 * starting from an existing core user dictionary when one is present. compile2 also compiles the
 * prefix and suffix dictionaries through DQUniCnDic, and reloads them through new Jiana or
 * JianaCotton objects when DicRepo already lists loaded dictionaries. serialize and deserialize
 * store only the used part of the word arrays.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQDictionary;
import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.jiana.morph.CodeConverter;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaConst;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.SymbolMap;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;
import com.seldatix.jiana.util.KoreanUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;

public class DQUniUserDic extends Transmitable implements DQDictionary {
	// //////////////////////////////// 사용자 사전관련 /////////////////////////
	private static final double expandRate = 1.5;
	/**
	 * Initial room for 5000 words, with wordData sized at five chars per word.
	 */
	private int wordCntCapa = 5000;
	private int wordDataCapa = wordCntCapa * 5;
	/**
	 * wordCnt counts stored words; wordDataPos is both the next free char in wordData and the
	 * total number of chars used.
	 */
	private int wordCnt = 0;
	private int wordDataPos = 0;
	private char[] wordData = new char[wordDataCapa];
	/**
	 * Start offset of each word in wordData. Words are stored back to back with no separator, so a
	 * word ends where the next one starts.
	 */
	private int[] wordPoss = new int[wordCntCapa];

	/**
	 * Loads every file in the directory whose path ends with extension. A path that is not a
	 * directory fails. The symbol map is loaded first because addWord maps each word through it.
	 */
	public boolean regist(String dictFullPathName, String extension, String dataDir) {

		// 기호분류사전 로딩
		if (dataDir != null) {
			// The symbol map path comes from the data directory; with a null dataDir no map is
			// loaded here.
			JianaProperties prop = new JianaProperties(dataDir);
			SymbolMap.load(prop.smap_file);
		}
		
		File file = new File(dictFullPathName);
		System.out.println("dic_path : " + dictFullPathName);
		File[] files = null;
		if (file.isDirectory()) {
			// Files are taken in listFiles order. The first file that fails to open or register
			// stops the whole load with false, and words from earlier files stay in place.
			files = file.listFiles();
			int fileCount = files.length;
			for (int i = 0; i < fileCount; i++) {
				if (files[i].isFile()) {
					String name = files[i].getAbsolutePath();
					// This is a plain suffix test on the absolute path. Example: extension 'txt'
					// matches both 'a.txt' and 'atxt'.
					if (name.endsWith(extension)) {
						try {
							// registDic closes this reader when it finishes.
							Reader txtDicReader = new InputStreamReader(new FileInputStream(name), "utf8");
							if (!registDic(txtDicReader))
								return false;
						} catch (IOException e) {
							return false;
						}
					}
				}
			}
		} else {
			System.err.println("Invalid Dic Directory !!");
			return false;
		}
		return true;

	}

	private boolean registDic(Reader txtDicReader) {
		BufferedReader br = new BufferedReader(txtDicReader);
		String line = null;
		try {
			// Each non-blank trimmed line is one word, spaces inside it included.
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				else {
					char[] buffer = null;
					// Lines longer than MAX_EOJ_LEN are skipped with a message and do not count as an error.
					if (line.length() > JianaConst.MAX_EOJ_LEN) {
						System.out.println(line + " : 단어의 길이는 " + JianaConst.MAX_EOJ_LEN
								+ "를 초과할 수 없습니다.\n이 단어를 사전에 추가하지 않습니다.");
						continue;
					}

					buffer = line.toCharArray();
					addWord(buffer);
				}
			}

			return true;
		} catch (IOException e) {
			System.out.println("사용자 사전 등록중 오류발생");
			return false;
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void addWord(char[] buffer) {
		int length = buffer.length;

		// Grows before writing. With wordCnt 4999 and capacity 5000, the check 5000 >= 5000 fires
		// and capacity becomes 7500, so after growth wordCnt + 1 stays below capacity.
		if (wordCnt + 1 >= wordCntCapa) {
			wordCntCapa = (int) ((wordCnt + 1) * expandRate);
			wordPoss = expandIntArr(wordPoss, wordCntCapa);
		}

		// Example: wordDataPos 24990 and a 12-char word give 25002 >= 25000, so wordData grows to
		// 37503.
		if (wordDataPos + length >= wordDataCapa) {
			wordDataCapa = (int) ((wordDataPos + length) * expandRate);
			wordData = expandCharArr(wordData, wordDataCapa);
		}

		// length was taken before mapping, and exactly that many chars of the mapped word are
		// copied.
		buffer = SymbolMap.getDelegateCode(buffer);
		System.arraycopy(buffer, 0, wordData, wordDataPos, length);
		wordPoss[wordCnt] = wordDataPos;
		wordDataPos += length;
		wordCnt++;
	}

	private char[] expandCharArr(char[] src, int newLen) {
		char[] newArr = new char[newLen];
		// newLen always exceeds src.length here, because growth only happens once the needed size
		// has reached the current capacity.
		System.arraycopy(src, 0, newArr, 0, src.length);
		return newArr;
	}

	private int[] expandIntArr(int[] src, int newLen) {
		int[] newArr = new int[newLen];
		System.arraycopy(src, 0, newArr, 0, src.length);
		return newArr;
	}

	public void mergeToSdic(Object dic) {
		// Locks the target dictionary, so code synchronizing on the same object does not run
		// during the merge.
		synchronized (dic) {
			if (wordCnt == 0)
				return;

			// A converter is needed only for the DQKimmoDic path; it stays null for DQUniDic.
			CodeConverter cc = null;
			if (dic instanceof DQKimmoDic) {
				cc = new CodeConverter();
			}

			int wordLen = 0;
			char[] word = null;
			for (int i = 0; i < wordCnt - 1; i++) {
				// Length comes from consecutive offsets. Example: words 'ab' and 'cde' give
				// offsets 0 and 2 and wordDataPos 5, so the lengths are 2 and 3.
				wordLen = wordPoss[i + 1] - wordPoss[i];
				word = new char[wordLen];
				System.arraycopy(wordData, wordPoss[i], word, 0, wordLen);
				addWordToSdic(dic, word, cc);
			}

			// The last word has no following offset, so its end is wordDataPos.
			wordLen = wordDataPos - wordPoss[wordCnt - 1];
			word = new char[wordLen];
			System.arraycopy(wordData, wordPoss[wordCnt - 1], word, 0, wordLen);
			addWordToSdic(dic, word, cc);
		}
	}

	public void addWordToSdic(Object dic, char[] word, CodeConverter cc) {
		// Null or empty words are ignored.
		if (word == null || word.length < 1)
			return;

		// Every word gets left tag unoun. JONGSUNG_YES selects right tag unoun_y, JONGSUNG_RIUL
		// selects unoun_l, and anything else selects unoun_n.
		int last = KoreanUtil.checkJongsung(word);

		int lTag, rTag;

		switch (last) {
		case KoreanUtil.JONGSUNG_YES:
			lTag = DQTagDic.tag.getIntL("unoun");
			rTag = DQTagDic.tag.getIntR("unoun_y");
			break;
		case KoreanUtil.JONGSUNG_RIUL:
			lTag = DQTagDic.tag.getIntL("unoun");
			rTag = DQTagDic.tag.getIntR("unoun_l");
			break;
		default:
			lTag = DQTagDic.tag.getIntL("unoun");
			rTag = DQTagDic.tag.getIntR("unoun_n");
			break;
		}

		// dic must be a DQKimmoDic or a DQUniDic, and any other type fails the cast. On the
		// DQKimmoDic path the word is converted with uni2Kimmo before insertion.
		if (dic instanceof DQKimmoDic) {
			((DQKimmoDic) dic).addDic(cc.uni2Kimmo(word, null, null), lTag, rTag, 2);
		} else {// DQUniDic이라고 간주
			((DQUniDic) dic).addDic(word, lTag, rTag, 2);
		}
	}

	/**
	 * Runs under the class lock, as do the other static compile methods, so these compilations do
	 * not overlap within one JVM.
	 */
	public static synchronized void compileDic2(Reader txtDicReader, String outFile, String jianaData) {

		// SymbolMap 로딩
		if (jianaData != null) {
			JianaProperties prop = new JianaProperties(jianaData);
			SymbolMap.load(prop.smap_file);
		}
		
		// When a compiled core user dictionary exists in the data directory, it is loaded and the
		// reader's words are appended to it. If reading it fails, the error is printed and
		// compilation goes on from an empty dictionary.
		File file = new File(jianaData + "/" + JianaProperties.udic_core);
		DQUniUserDic dic = new DQUniUserDic();
		if (file.exists()) {
			try {
				dic = (DQUniUserDic) Transmitable.readFrom(
						new BufferedInputStream(new FileInputStream(jianaData + "/" + JianaProperties.udic_core)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// registDic returns false only on an IOException from the reader, which is turned into an
		// unchecked exception here.
		if (!dic.registDic(txtDicReader)) {
			throw new RuntimeException("사전 컴파일 중 에러가 발생했습니다.");
		}
		try {
			// Written through Transmitable.writeTo, the same format readFrom loads above.
			dic.writeTo(new BufferedOutputStream(new FileOutputStream(outFile)));
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} 
		System.out.println(outFile + "을 생성했습니다.");
	}

	public static synchronized void compileDic(Reader txtDicReader, String outFile, String dataLocation) {

		// The data directory is dataLocation plus '/data'.
		compileDic2(txtDicReader, outFile, dataLocation + "/data");
	}

	public static synchronized void compile2(Reader txtUserReader, Reader txtCnReader, String outFile,
			String dataLocation, boolean isLoading, boolean useBigPre) {

		boolean full = false;
		boolean cotton = false;

		boolean isReload = false;

		// prop is built from dataLocation before the trailing slash is added; outFile is then
		// taken relative to the data directory.
		JianaProperties prop = new JianaProperties(dataLocation);
		if (!dataLocation.endsWith("/"))
			dataLocation += "/";
		outFile = dataLocation + outFile;

		// 사전 컴파일 과정은
		// 아래와 같습니다....

		// 1. 로딩된 아리아 사전이 있으면. 해당 리스트를 뽑는다
		// 1-1. 로딩된 아리아 사전이 없으면. 파라메터를 기반으로 판단한다.
		String[] fileList = DicRepo.getDicNames();
		// A non-null name list means dictionaries are already loaded. In that case full and cotton
		// are set by which system dictionary file names appear, both may be true, and the new data
		// is reloaded afterwards. Otherwise isLoading picks exactly one of the two.
		if (fileList != null) {
			isReload = true;
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].endsWith(prop.fsdic_file)) {
					full = true;
				} else if (fileList[i].endsWith(prop.lsdic_file)) {
					cotton = true;
				}
			}

		} else {
			if (isLoading) {
				full = true;
			} else {
				cotton = true;
			}
		}

		// Reader 검사 및 재설정
		StringReader userReader = wrapReader(txtUserReader);
		StringReader cnReader = wrapReader(txtCnReader);

		// 2. 사용자 사전을 컴파일한다.
		DQUniUserDic.compileDic2(userReader, outFile, dataLocation);

		if (full) {
			// 3. Jiana 객체를 생성한다.
			Jiana j = new Jiana();
			// JianaProperties gets the path without the trailing slash added earlier.
			if (dataLocation.endsWith("/")) {
				dataLocation = dataLocation.substring(0, dataLocation.length() - 1);
			}
			j.prop = new JianaProperties(dataLocation);
			if (isReload)
				j.reloadSysUserDics(); // 예전아리아의 사용자사전을 재로딩한다.

			// 4. 접두, 접미 사전의 데이터를 컴파일한다.
			DQUniCnDic.compile2(cnReader, prop.fcndic_file, prop.lcndic_file, dataLocation, isLoading, useBigPre);

			if (isReload)
				j.reloadCnDics();
		}

		// 5. cotton 일 경우 JianaCotton 객체를 생성하고 접두, 접미 사전의 데이터를 컴파일한다.
		if (cotton) {
			JianaCotton jc = new JianaCotton();
			if (dataLocation.endsWith("/")) {
				dataLocation = dataLocation.substring(0, dataLocation.length() - 1);
			}
			jc.prop = new JianaProperties(dataLocation);
			if (isReload)
				jc.reloadSysUserDics(); // 예전아리아의 사용자사전을 재로딩한다.

			try {
				// Rewinds to the start, because a StringReader's mark defaults to position 0;
				// after the full step the reader would otherwise be at its end.
				cnReader.reset();
				DQUniCnDic.compile2(cnReader, prop.fcndic_file, prop.lcndic_file, dataLocation, isLoading, useBigPre);

				if (isReload)
					jc.reloadCnDics();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	private static StringReader wrapReader(Reader txtReader) {
		// A StringReader is returned as is, at its current position; any other reader is read to
		// its end into memory. If reading fails partway, the text read so far is kept.
		if (txtReader instanceof StringReader) {
			return (StringReader) txtReader;
		} else {
			Reader br = null;
			if (txtReader instanceof BufferedReader) {
				br = txtReader;
			} else {
				br = new BufferedReader(txtReader);
			}

			StringBuilder sb = new StringBuilder();
			try {
				for (int c; (c = br.read()) != -1;) {
					sb.append((char) c);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return new StringReader(sb.toString());
		}
	}

	public static synchronized void compile(Reader txtUserReader, Reader txtCnReader, String outFile, String jianaHome) {
		String dataLocation = "";
		// Jiana.init 과 같이 만들어야 DicRepo 의 사전 이름과 맞는다 ("./" -> ".//data").
		dataLocation = jianaHome + "/data";

		// Passes isLoading and useBigPre as false, so when no dictionaries are loaded only the
		// cotton step runs.
		compile2(txtUserReader, txtCnReader, outFile, dataLocation, false, false);
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream os) throws IOException {
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);

		// Only the used part is written: word count, offsets, char count, then chars.
		ByteUtil.writeInt(fos, wordCnt);

		for (int i = 0; i < wordCnt; i++) {
			ByteUtil.writeInt(fos, wordPoss[i]);
		}

		ByteUtil.writeInt(fos, wordDataPos);

		for (int i = 0; i < wordDataPos; i++) {
			ByteUtil.writeChar(fos, wordData[i]);
		}

		fos.flush();
	}

	public void deserialize(InputStream is) throws IOException {
		FastBufferedInputStream fis = new FastBufferedInputStream(is);

		// Capacities are set to the exact counts, so the next addWord grows both arrays before
		// writing.
		wordCnt = wordCntCapa = ByteUtil.readInt(fis);
		wordPoss = new int[wordCnt];
		for (int i = 0; i < wordCnt; i++) {
			wordPoss[i] = ByteUtil.readInt(fis);
		}

		wordDataPos = wordDataCapa = ByteUtil.readInt(fis);
		wordData = new char[wordDataPos];
		for (int i = 0; i < wordDataPos; i++) {
			wordData[i] = ByteUtil.readChar(fis);
		}
	}

	public Transmitable getInstance() {
		// A new, empty instance.
		return new DQUniUserDic();
	}
}
