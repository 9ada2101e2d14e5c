/*
 * Generic interface to set a tag object of type E and read it back.
 */
package com.seldatix.jiana.core.result.adder.tag;

public interface PosTagAdder<E>{
	
	void setPosTag(E tag);
	
	E getPosTag();
}
