/*
 * Base for growable per-sentence lists. from/to hold one span per entry up to count, formData is a
 * shared character buffer filled up to size, and current is a read cursor. Subclasses define how
 * an entry is rendered through getCurrentData and getData. clear reallocates the arrays and zeroes
 * count and size but leaves current as it is.
 */
package com.seldatix.jiana.core.result;

import com.seldatix.jiana.result.JianaResult;

public abstract class SentenceElement {
	protected static final float RESIZE_FACTOR = 1.5f;
	protected static final int INIT_COUNT_CAPACITY = 156;
	protected static final int INIT_SIZE_CAPACITY = 10000;

	public static enum FormType {
		EOJ,
		MORPH,
		TAG,
		ADDITIONAL
	}

	protected JianaResult result;

	protected char[] formData;
	protected int size;
	protected int sizeCapacity;
	public int[] from;
	public int[] to;
	protected int count;
	protected int countCapacity;
	public int current;

	public void setDelegate(JianaResult result) {
		this.result = result;
	}
	abstract public char[] getCurrentData();
	abstract public char[] getData(int idx);

	public SentenceElement() {
		// clear() is dispatched to a subclass override if one exists, and it runs before the
		// subclass's own field initialisers and constructor body.
		clear();
	}

	public void clear() {
		countCapacity = INIT_COUNT_CAPACITY;
		sizeCapacity = INIT_SIZE_CAPACITY;
		from = new int[INIT_COUNT_CAPACITY];
		to = new int[INIT_COUNT_CAPACITY];
		formData = new char[INIT_SIZE_CAPACITY];
		size = 0;
		count = 0;
	}

	public void reset() {
		current = 0;
	}
	public boolean next() {
		// The cursor is pre-incremented, so after reset() entry 0 is read before the first call,
		// and the call returns false once current reaches count.
		return ++current < count;
	}

	public int getCount() {
		return count;
	}
	public int getCurrent() {
		return current;
	}

	public int size() {
		return size;
	}

	public void ensureCapacity() {
		if ( count >= countCapacity ) {
			countCapacity = count > 1 ? (int)(count * RESIZE_FACTOR) : count * 2;
			int[] newFrom = new int[countCapacity];
			int[] newTo = new int[countCapacity];
			System.arraycopy(from, 0, newFrom, 0, count);
			System.arraycopy(to, 0, newTo, 0, count);
			from = newFrom;
			to = newTo;
		}
	}

	public void ensureCapacity(int restSize) {
		int minSize = count + restSize;
		// The test is >=, so it grows even when count + restSize fits exactly; with count 150 and
		// restSize 10, minSize is 160, which exceeds 156, and the new capacity is 240.
		if ( minSize >= countCapacity ) {
			countCapacity = minSize > 1 ? (int)(minSize * RESIZE_FACTOR) : minSize * 2;
			int[] newFrom = new int[countCapacity];
			int[] newTo = new int[countCapacity];
			System.arraycopy(from, 0, newFrom, 0, count);
			System.arraycopy(to, 0, newTo, 0, count);
			from = newFrom;
			to = newTo;
		}
	}

	public void ensureFormCapacity(int restSize) {
		// A negative restSize counts as 0; with size 9990 and restSize 10, minSize reaches 10000,
		// and the buffer grows to 15000.
		int minSize = size + Math.max(restSize, 0);
		if ( minSize >= sizeCapacity ) {
			sizeCapacity = (int)(minSize * RESIZE_FACTOR);
			char[] newFormData = new char[sizeCapacity];
			System.arraycopy(formData, 0, newFormData, 0, size);
			formData = newFormData;
		}
	}

	protected void addFromTo(int from, int to) {
		ensureCapacity();
		this.from[count] = from;
		this.to[count] = to;
		count++;
	}

	public void add(char[] form, int from, int to) {
		addFromTo(from, to);
		// from and to are stored as the caller gives them; they are not the position where form
		// lands in formData, which is the old size.
		ensureFormCapacity(form.length);
		System.arraycopy(form, 0, formData, size, form.length);
		size += form.length;
	}

	public char[] getData() {
		// Returns the backing buffer itself, including the unused tail past size.
		return formData;
	}
}
