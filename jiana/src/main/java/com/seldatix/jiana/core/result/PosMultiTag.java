/*
 * Holds one or more POS tags per morpheme entry in the flat array posTags. tagStarts and tagCount,
 * indexed by entry number, locate each entry's run. addTags and addOneTag append a run and advance
 * totTagCount and count, and the getters read it back by entry index. Right tags are not kept, so
 * getRTag always throws NoSupportException.
 */
package com.seldatix.jiana.core.result;

import com.seldatix.jiana.NoSupportException;

import org.junit.Assert;

public class PosMultiTag extends SentenceElement implements PosTag {
	short[] posTags;
	int[] tagStarts;
	byte[] tagCount;
	int totTagCount;

	public PosMultiTag() {
		int initCapacityTag = 5000;
		posTags = new short[initCapacityTag];
		// tagStarts and tagCount get their own initial length of 5000 and are grown in
		// ensurePosTagCapacity against their own lengths rather than countCapacity.
		tagStarts = new int[initCapacityTag];
		tagCount = new byte[initCapacityTag];
	}

	@Override
	public short getTag(int idxMorph) {
		return posTags[tagStarts[idxMorph]];
	}

	@Override
	public short getTag(int idxMorph, int idxTag) {
		return posTags[tagStarts[idxMorph] + idxTag];
	}

	@Override
	public short getRTag(int morphIdx, int tagIdx) throws NoSupportException {
		throw new NoSupportException("Not supported: " + this.getClass());
	}

	@Override
	public char[] getCurrentData() {
		StringBuffer sb = new StringBuffer();
		// For an entry whose tags are 12 and 40 this yields "12,40"; an entry with no tags yields
		// an empty array.
		int tagCnt = tagCount[current];
		int i;
		for(i = 0; i < tagCnt - 1; i++) {
			sb.append(posTags[tagStarts[current] + i]).append(',');
		}
		if (i < tagCnt) {
			sb.append(posTags[tagStarts[current] + i]);
		}
		sb.trimToSize();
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
			sb.append(posTags[tagStarts[idx] + i]).append(',');
		}
		if (i < tagCnt) {
			sb.append(posTags[tagStarts[idx] + i]);
		}
		sb.trimToSize();
		char[] dst = new char[sb.length()];
		sb.getChars(0, sb.length(), dst, 0);
		return dst;
	}

	@Override
	public void addTags(byte tagCnt, short[]... posTags) {
		// JUnit's Assert runs whatever the JVM assertion setting, and throws AssertionError when
		// tagCnt is zero or negative.
		Assert.assertTrue(tagCnt > 0);
		ensurePosTagCapacity(tagCnt);
		for(int i = 0; i < tagCnt; i++) {
			this.posTags[totTagCount + i] = posTags[0][i];
		}
		tagStarts[count] = totTagCount;
		tagCount[count] = tagCnt;
		totTagCount += tagCnt;
		count++;
	}

	@Override
	public void addOneTag(short... posTag) {
		ensurePosTagCapacity(1);
		posTags[totTagCount] = posTag[0];
		tagStarts[count] = totTagCount;
		tagCount[count] = 1;
		totTagCount++;
		count++;
	}

	// posTags is indexed by totTagCount, tagStarts/tagCount by count
	private void ensurePosTagCapacity(int addCnt) {
		// At 5000 stored tags the array grows to 7500.
		if ( totTagCount + addCnt > posTags.length ) {
			short[] newPosTags = new short[(int)(totTagCount * RESIZE_FACTOR)];
			System.arraycopy(posTags, 0, newPosTags, 0, totTagCount);
			posTags = newPosTags;
		}
		if ( count >= tagStarts.length ) {
			int newCapacity = (int)(count * RESIZE_FACTOR);
			int[] newTagStarts = new int[newCapacity];
			System.arraycopy(tagStarts, 0, newTagStarts, 0, count);
			tagStarts = newTagStarts;
			byte[] newTagCount = new byte[newCapacity];
			System.arraycopy(tagCount, 0, newTagCount, 0, count);
			tagCount = newTagCount;
		}
	}
}
