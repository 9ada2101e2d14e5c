/*
 * Names a slice of a shared char array by start and length; toCharArray and toString copy that
 * slice out.
 */
package com.seldatix.dqdic.util;

/**
 * char 배열의 한 구간(vector[start .. start+length)).
 */
public class CharVector {
	public char[] vector;
	public int start;
	public int length;

	public char[] toCharArray() {
		char[] chars = new char[length];
		System.arraycopy(vector, start, chars, 0, length);
		return chars;
	}

	public String toString() {
		return new String(vector, start, length);
	}
}
