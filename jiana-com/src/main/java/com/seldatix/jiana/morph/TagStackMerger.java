/*
 * Collapses a TagStack into one new element that runs from element 0's from-tag to the last
 * element's to-tag, copying only element 0's tag pairs; empty input gives null.
 */
package com.seldatix.jiana.morph;

public class TagStackMerger {

	public static TagStack merge(TagStack ts)
	{
		TagStack mgTs = null;
	
		int elemCount = ts.getElemCount();
	
		if (elemCount > 0) {
	
			mgTs = new TagStack();
		
			int from = ts.getFrom(0);
			int to = ts.getTo(elemCount - 1);
		
			mgTs.addFromTo(from, to);
		
			int resultIdx = 0;
			int tagCount = ts.getTagCnt(resultIdx);		
				
			for (int i = 0; i < tagCount; i++) {
				mgTs.addTagPair(ts.getTag(resultIdx, i, 1), ts.getTag(resultIdx, i, 2));
			}
		
		}
	
		return mgTs;
	}

}
