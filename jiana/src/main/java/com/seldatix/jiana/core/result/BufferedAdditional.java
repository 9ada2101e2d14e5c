/*
 * Wraps a character array as the element's form data and records additional index ranges through
 * the inherited from-to storage.
 */
package com.seldatix.jiana.core.result;

public class BufferedAdditional extends SentenceElement implements CharIndexGetter{

	public BufferedAdditional(char[] input){
		// The array is stored by reference, not copied.
		formData = input;
	}

	public void addAdditional(int idiomFrom, int idiomTo) {
		addFromTo(idiomFrom, idiomTo);		
	}

	public int getFrom(int idx) {
		return 0;
	}

	public int getTo(int idx) {
		return 0;
	}

	public char[] getCurrentData() {
		return null;
	}

	public char[] getData(int idx) {
		return null;
	}
}
