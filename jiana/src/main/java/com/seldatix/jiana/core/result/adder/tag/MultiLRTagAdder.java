/*
 * Holds one MultiLRTag and appends left/right tag pairs to it; setPosTag must run before add,
 * which writes into whatever tag was last set.
 */
package com.seldatix.jiana.core.result.adder.tag;

import com.seldatix.jiana.core.result.MultiLRTag;

public class MultiLRTagAdder implements PosTagAdder<MultiLRTag>{

	private MultiLRTag tag;
	
	@Override
	public void setPosTag(MultiLRTag tag) {
		this.tag = tag;
	}
	
	public void add(short lTag, short rTag){
		tag.addOneTag(lTag,rTag);
	}

	@Override
	public MultiLRTag getPosTag() {	return tag; }
}
