package com.seldatix.jiana.util;

/**
 * ASCII 범위의 숫자, 영숫자 판별. Kimmo 코드나 한글은 해당하지 않는다.
 */
public final class CharUtil {

	private CharUtil() {
	}

	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isAlNum(char c) {
		return isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}
}
