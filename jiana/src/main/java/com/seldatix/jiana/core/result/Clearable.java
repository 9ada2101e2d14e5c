/*
 * Declares one no-argument, void clear operation for implementers to define.
 */
package com.seldatix.jiana.core.result;

public interface Clearable {
	public void clear();
}
