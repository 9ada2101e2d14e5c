/*
 * Keeps, for each morpheme entry, a run of left/right tag pairs stored back to back in the flat
 * parallel arrays lTags and rTags. tagStarts and tagCount, indexed by entry number, give the
 * offset and length of that entry's run. The add methods grow the arrays, copy the pairs in at
 * totTagCount, record the run, then advance totTagCount and the inherited count. Readers address a
 * tag by entry index plus offset into the run, or use the inherited cursor current.
 */
package com.seldatix.jiana.core.result;

public class MultiLRTag extends SentenceElement implements PosTag {
	/**
	 * lTags and rTags are indexed by flat tag position up to totTagCount, not by entry index.
	 */
	short[] lTags;
	short[] rTags;
	/**
	 * Indexed by entry number, so tagStarts[k] .. tagStarts[k] + tagCount[k] - 1 is entry k's run.
	 */
	int[] tagStarts;
	byte[] tagCount;

	boolean detailTag;

	int totTagCountCapacity;
	int totTagCount;

	public MultiLRTag() {
		int initCapacityTag = 5000;
		totTagCountCapacity = initCapacityTag;
		totTagCount = 0;

		lTags = new short[initCapacityTag];
		rTags = new short[initCapacityTag];

		// The superclass constructor has already run clear(), which sizes from/to to
		// INIT_COUNT_CAPACITY, so the per-entry arrays start at the same size.
		countCapacity = INIT_COUNT_CAPACITY;
		tagStarts = new int[INIT_COUNT_CAPACITY];
		tagCount = new byte[INIT_COUNT_CAPACITY];
	}

	@Override
	public char[] getCurrentData() {
		StringBuffer sb = new StringBuffer();
		// Joins the current entry's pairs as "l,r,l,r" with no trailing comma; for pairs (3,7) and
		// (4,9) the result is "3,7,4,9", and an entry with zero tags gives an empty array.
		int tagCnt = tagCount[current];
		int i;
		for(i = 0; i < tagCnt - 1; i++) {
			sb.append(lTags[tagStarts[current] + i]).append(',');
			sb.append(rTags[tagStarts[current] + i]).append(',');
		}
		if (i < tagCnt) {
			sb.append(lTags[tagStarts[current] + i]).append(',');
			sb.append(rTags[tagStarts[current] + i]);
		}
		char[] dst = new char[sb.length()];
		sb.getChars(0, sb.length(), dst, 0);
		return dst;
	}

	@Override
	public char[] getData(int idx) {
		StringBuffer sb = new StringBuffer();
		int tagCnt = tagCount[idx];
		int i;
		for(i = 0; i < tagCnt - 1; i++) {
			sb.append(lTags[tagStarts[idx] + i]).append(',');
			sb.append(rTags[tagStarts[idx] + i]).append(',');
		}
		if (i < tagCnt) {
			sb.append(lTags[tagStarts[idx] + i]).append(',');
			sb.append(rTags[tagStarts[idx] + i]);
		}
		sb.trimToSize();
		char[] dst = new char[sb.length()];
		sb.getChars(0, sb.length(), dst, 0);
		return dst;
	}

	public void setUseDetailTag(boolean detailTag) {
		this.detailTag = detailTag;
	}
	public boolean useDetailTag() {
		return detailTag;
	}

	@Override
	public void addTags(byte tagCnt, short[]... tags) {
		// A plain Java assert, so it is checked only when the JVM runs with assertions enabled.
		assert tagCnt > 0;
		// The order matters: ensureRTagCapacity reuses the totTagCountCapacity that
		// ensureLTagCapacity has just set.
		ensureLTagCapacity(tagCnt);
		ensureRTagCapacity(tagCnt);
		ensureTagInfoCapacity();
		for(int i = 0; i < tagCnt; i++) {
			// tags[0] supplies the left tags and tags[1] the right tags, each read for tagCnt
			// elements.
			lTags[totTagCount + i] = tags[0][i];
			rTags[totTagCount + i] = tags[1][i];
		}
		tagStarts[count] = totTagCount;
		tagCount[count] = tagCnt;
		totTagCount += tagCnt;
		count++;
	}

	@Override
	public void addOneTag(short...lrTag) {
		ensureLTagCapacity(1);
		ensureRTagCapacity(1);
		ensureTagInfoCapacity();
		lTags[totTagCount] = lrTag[0];
		rTags[totTagCount] = lrTag[1];
		tagStarts[count] = totTagCount;
		tagCount[count] = 1;
		totTagCount++;
		count++;
	}

	/**
	 * Appends a one-tag entry holding only a left tag; rTags is neither written nor grown here.
	 */
	public void addOneLTag(short lTag) {
		ensureLTagCapacity(1);
		ensureTagInfoCapacity();
		lTags[totTagCount] = lTag;
		tagStarts[count] = totTagCount;
		tagCount[count] = 1;
		totTagCount++;
		count++;
	}

	/**
	 * idx is a position in the flat tag array, not an entry index.
	 */
	public short getLTag(int idx) {
		return lTags[idx];
	}

	private void ensureLTagCapacity(int addCnt) {
		if ( totTagCount + addCnt > totTagCountCapacity ) {
			// Grows to 1.5 times the tags stored so far; at 5000 tags the new capacity is 7500,
			// and with at most one tag stored it doubles instead.
			totTagCountCapacity = totTagCount > 1 ? (int)(totTagCount * RESIZE_FACTOR) : totTagCount * 2;
			short[] newLTags = new short[totTagCountCapacity];
			System.arraycopy(lTags, 0, newLTags, 0, totTagCount);
			lTags = newLTags;
		}
	}

	// Called after ensureLTagCapacity, so totTagCountCapacity already holds the target size
	private void ensureRTagCapacity(int addCnt) {
		if ( totTagCount + addCnt > rTags.length ) {
			short[] newRTags = new short[totTagCountCapacity];
			System.arraycopy(rTags, 0, newRTags, 0, rTags.length);
			rTags = newRTags;
		}
	}

	private void ensureTagInfoCapacity() {
		if ( count >= countCapacity ) {
			// Grows the per-entry arrays by the same rule; at 156 entries they become 234 long.
			countCapacity = count > 1 ? (int)(count * RESIZE_FACTOR) : count * 2;
			int[] newTagStart = new int[countCapacity];
			System.arraycopy(tagStarts, 0, newTagStart, 0, count);
			tagStarts = newTagStart;
			byte[] newTagCount = new byte[countCapacity];
			System.arraycopy(tagCount, 0, newTagCount, 0, count);
			tagCount = newTagCount;
		}
	}

	public short getTagOfCurrentMorph(int tagIdx) {
		return lTags[tagStarts[current] + tagIdx];
	}

	@Override
	public short getTag(int idxMorph) {
		// Returns the first left tag of the entry.
		return lTags[tagStarts[idxMorph]];
	}

	@Override
	public short getTag(int idxMorph, int idxTag) {
		return lTags[tagStarts[idxMorph] + idxTag];
	}

	public short getRTagOfCurrentMorph(int k) {
		return rTags[tagStarts[current] + k];
	}

	@Override
	public short getRTag(int idxMorph, int tagIdx) {
		return rTags[tagStarts[idxMorph] + tagIdx];
	}

	public byte getTagCount(int k) {
		return tagCount[k];
	}

	public int getTotTagCount() {
		return totTagCount;
	}
}
