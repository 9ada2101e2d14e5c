/*
 * Declares one no-argument, void decrease operation; implementers define its effect.
 */
package com.seldatix.jiana.core.result;

public interface Decreasable {
	public void decrease();
}
