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
	 * val 과 cn 을 쓴다. cn 이 null 이면 null 로 읽힌다.
	 */
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, val);
		ByteUtil.writeString(os, cn == null ? null : new String(cn));
	}

	/**
	 * serialize 가 쓴 바이트만 읽는다.
	 */
	public void deserialize(InputStream is) throws IOException {
		val = ByteUtil.readInt(is);
		String s = ByteUtil.readString(is);
		cn = s == null ? null : s.toCharArray();
	}
}
