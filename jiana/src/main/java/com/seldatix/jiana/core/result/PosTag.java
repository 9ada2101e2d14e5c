/*
 * Defines a tag store whose entries are addressed by morpheme index, each holding one or more
 * tags. Implementations may refuse right tags by throwing NoSupportException.
 */
package com.seldatix.jiana.core.result;

import com.seldatix.jiana.NoSupportException;

public interface PosTag {
	short getTag(int idxMorph);
	short getTag(int idxMorph, int idxTag);
	short getRTag(int morphIdx, int tagIdx) throws NoSupportException;
	void addTags(byte tagCnt, short[]... posTags);
	void addOneTag(short...posTag);
}
