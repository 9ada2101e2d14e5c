/*
 * Keeps appended strings in insertion order. size and getSize both report the count, and getAt
 * reads by index.
 */
package com.seldatix.dqdic.util;

import java.util.ArrayList;

/**
 * 추가한 순서대로 문자열을 보관한다.
 */
public class MyStringBuffer {
	private final ArrayList<String> list = new ArrayList<String>();

	public void append(String s) {
		list.add(s);
	}

	public int size() {
		return list.size();
	}

	public int getSize() {
		return list.size();
	}

	public String getAt(int i) {
		return list.get(i);
	}
}
