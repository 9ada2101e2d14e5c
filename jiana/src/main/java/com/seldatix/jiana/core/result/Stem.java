/*
 * Stores stems back to back in the shared formData buffer. addStem records each stem's own slice
 * as from/to, so getCurrentData and getData copy out exactly that stem.
 */
package com.seldatix.jiana.core.result;

public class Stem extends SentenceElement {

	@Override
	public char[] getCurrentData() {
		int len = to[current] - from[current];
		char[] stem = new char[len];
		System.arraycopy(formData, from[current], stem, 0, stem.length);
		return stem;
	}

	@Override
	public char[] getData(int idx) {
		int len = to[idx] - from[idx];
		char[] stem = new char[len];
		System.arraycopy(formData, from[idx], stem, 0, stem.length);
		return stem;
	}

	public void addStem(char[] stem) {
		ensureFormCapacity(stem.length);
		// The start is taken after capacity is ensured; with size 10 and a 3-character stem the
		// recorded span is from 10 to 13.
		int start = size;
		int to = start + stem.length;
		System.arraycopy(stem, 0, formData, start, stem.length);
		size += stem.length;
		addFromTo(start, to);
	}

}
