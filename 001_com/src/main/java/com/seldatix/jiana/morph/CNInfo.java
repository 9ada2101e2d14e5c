package com.seldatix.jiana.morph;

import com.seldatix.dqdic.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <pre>
 * 관련
 * Compound Noun에서 사용될 구조 정의
 * </pre>
 */
public class CNInfo {
	/**
	 * Public fields, null and 0 until a caller assigns them.
	 */
	public char[] cn;
	public int val;

	/**
	 * val, cn 의 글자 수(null 은 -1), cn 의 글자들 순으로 쓴다.
	 */
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, val);
		if (cn == null) {
			ByteUtil.writeInt(os, -1);
			return;
		}
		ByteUtil.writeInt(os, cn.length);
		for (int i = 0; i < cn.length; i++)
			ByteUtil.writeChar(os, cn[i]);
	}

	/**
	 * serialize 가 쓴 바이트만 읽는다.
	 */
	public void deserialize(InputStream is) throws IOException {
		val = ByteUtil.readInt(is);
		int len = ByteUtil.readInt(is);
		if (len < 0) {
			cn = null;
			return;
		}
		cn = new char[len];
		for (int i = 0; i < len; i++)
			cn[i] = ByteUtil.readChar(is);
	}
}
