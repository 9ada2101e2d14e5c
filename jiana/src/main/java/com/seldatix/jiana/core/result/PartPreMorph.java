/*
 * Records spans, each carrying one left/right tag pair. add grows the inherited from/to arrays and
 * the two tag arrays, then writes all four. Because count and totTagCount advance together, one
 * index reads a span and its tags through getFrom, getTo, getLTag and getRTag. No form text is
 * stored, so both data getters return null.
 */
package com.seldatix.jiana.core.result;

public class PartPreMorph extends SentenceElement implements CharIndexGetter {

	int totTagCount;
	int totTagCountCapacity;
	short[] lTags;
	short[] rTags;

	public PartPreMorph() {
		int initCapacityTag = 5000;
		totTagCountCapacity = initCapacityTag;
		totTagCount = 0;

		from = new int[initCapacityTag];
		to = new int[initCapacityTag];
		lTags = new short[initCapacityTag];
		rTags = new short[initCapacityTag];
	}

	@Override
	public char[] getCurrentData() {
		return null;
	}

	@Override
	public char[] getData(int idx) {
		return null;
	}

	public void add(int morphStart, int morphTo, short lTag, short rTag) {
		ensureCapacity();
		// The left array is grown first because ensureRTagCapacity sizes its new array from the
		// totTagCountCapacity that the left step sets.
		ensureLTagCapacity();
		ensureRTagCapacity();
		from[count] = morphStart;
		to[count] = morphTo;
		lTags[totTagCount] = lTag;
		rTags[totTagCount] = rTag;
		totTagCount++;
		count++;
	}

	@Override
	public final int getFrom(int idx) {
		return from[idx];
	}

	@Override
	public final int getTo(int idx) {
		return to[idx];
	}

	public final short getLTag(int idx) {
		return lTags[idx];
	}

	public final short getRTag(int idx) {
		return rTags[idx];
	}

	private void ensureLTagCapacity() {
		if ( totTagCount >= totTagCountCapacity ) {
			// At 5000 stored tags the capacity grows to 7500.
			totTagCountCapacity = totTagCount > 1 ? (int)(totTagCount * RESIZE_FACTOR) : totTagCount * 2;
			short[] newLTags = new short[totTagCountCapacity];
			System.arraycopy(lTags, 0, newLTags, 0, totTagCount);
			lTags = newLTags;
		}
	}

	// Called after ensureLTagCapacity, so totTagCountCapacity already holds the target size
	private void ensureRTagCapacity() {
		if ( totTagCount >= rTags.length ) {
			short[] newRTags = new short[totTagCountCapacity];
			System.arraycopy(rTags, 0, newRTags, 0, rTags.length);
			rTags = newRTags;
		}
	}
}
