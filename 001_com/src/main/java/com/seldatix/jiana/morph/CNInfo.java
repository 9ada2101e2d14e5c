package com.seldatix.jiana.morph;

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
}
