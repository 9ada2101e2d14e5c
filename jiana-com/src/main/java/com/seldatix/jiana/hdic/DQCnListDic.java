/*
 * Stores a list dictionary: each trimmed line of a UTF-8 text file is appended to a
 * MyStringBuffer, and the list is written as a Transmitable. serialize writes the string count and
 * then every string, and deserialize reads them back in that same order, so the two must change
 * together. main wraps regist for command-line use.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQDictionary;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.dqdic.util.MyStringBuffer;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DQCnListDic extends Transmitable implements DQDictionary {
	/**
	 * size is the number of strings in msb; it comes from the buffer after a read or from the
	 * stream, and serialize loops up to it.
	 */
	int size;
	MyStringBuffer msb = new MyStringBuffer();
	/**
	 * 대용량 조어사전(cn_list.dic)을 MyStringBuffer 형태로 Core 파일에 직렬화 한다.
	 *
	 * @param iFile 텍스트로 기술된 조어사전 파일
	 * @param oFile 저장할 MyStringBuffer core 파일
	 */
	public static boolean regist(String iFile, String oFile) { 
		// An IOException is printed and returns false; oFile is opened only after iFile is read,
		// so a failed read leaves it as it was.
		try {
			DQCnListDic cn = new DQCnListDic();
			if (!cn.registDic(iFile))
				return false;
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(oFile));
			cn.writeTo(bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Reads iFile as UTF-8 and appends every line after trimming, with no skipping of blank lines.
	 * A read error prints and returns false, and the finally block closes the reader either way.
	 */
	private boolean registDic(String iFile) {
		String line = "";
		BufferedReader br = null;
		try {
			br = FileUtil.getFileReader(iFile, "utf8");
			while ((line = br.readLine()) != null) {
				line = line.trim();
				msb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// size is taken from the buffer only after the whole file has been read.
		size = msb.getSize();
		return true;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream os) throws IOException {
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);
		ByteUtil.writeInt(fos, size);
		for (int i=0; i<size; i++) {	// MyStringBuffer의 모든 문자열을 저장
			ByteUtil.writeString(fos, msb.getAt(i));
		}
		fos.flush();
		fos.close();
	}

	public void deserialize(InputStream is) throws IOException {
		FastBufferedInputStream fis = new FastBufferedInputStream(is);
		size = ByteUtil.readInt(fis);
		// deserialize appends to msb while size is overwritten, so it is meant for a fresh
		// instance such as getInstance returns.
		for (int i=0; i<size; i++) {
			msb.append(ByteUtil.readString(fis));
		}
	}

	public Transmitable getInstance() {
		return new DQCnListDic();
	}

	public static void main(String[] args) {
		if (args.length != 2) {
			System.out.println("Usage : java DQCnListDic inputFile outputFile");
			// A wrong argument count exits with status 0, while a failed regist exits with -1.
			System.exit(0);
		}
		if (!regist(args[0], args[1]))
			System.exit(-1);
		System.out.println("regist cnList success!");
	}
}
