/*
 * Abstract base for adders of a ParsedResult subtype: readyToAdd returns the JianaResult for an
 * input, and addResult feeds parsed results into it. The protected fields are left for subclasses
 * to fill and use.
 */
package com.seldatix.jiana.core.result.adder;

import com.seldatix.jiana.core.JianaInput;
import com.seldatix.jiana.core.result.ParsedResult;
import com.seldatix.jiana.core.result.adder.tag.PosTagAdder;
import com.seldatix.jiana.result.JianaResult;

public abstract class ResultAdder<T extends ParsedResult>{
	
	protected JianaResult result;
	protected byte protocol;
	
	protected PosTagAdder<?> tagAdder;
	
	public abstract JianaResult readyToAdd(JianaInput input);
	public abstract void addResult(JianaInput input, T r);
}
