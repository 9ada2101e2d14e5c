/*
 * Marks words as from/to spans over the caller's line array. The constructor uses that array
 * directly as formData without copying it, and both data getters copy one span out of it.
 */
package com.seldatix.jiana.core.result;

public class Word extends SentenceElement implements CharIndexGetter {

	public Word(char[] curLine) {
		formData = curLine;
	}

	@Override
	public void clear() {
		countCapacity = 5000;
		from = new int[countCapacity];
		to = new int[countCapacity];
		count = 0;
	}

	@Override
	public char[] getCurrentData() {
		int len = to[current] - from[current];
		char[] word = new char[len];
		System.arraycopy(formData, from[current], word, 0, word.length);
		return word;
	}

	@Override
	public char[] getData(int idx) {
		int len = to[idx] - from[idx];
		char[] word = new char[len];
		System.arraycopy(formData, from[idx], word, 0, word.length);
		return word;
	}

	public void add(int from, int to) {
		// Writes at count directly, without calling ensureCapacity.
		this.from[count] = from;
		this.to[count] = to;
		count++;
	}

	@Override
	public int getFrom(int idx) {
		return from[idx];
	}

	@Override
	public int getTo(int idx) {
		return to[idx];
	}

}
