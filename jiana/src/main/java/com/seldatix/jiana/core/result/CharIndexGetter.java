/*
 * Gives the start and end character offsets of the element at a given index.
 */
package com.seldatix.jiana.core.result;

public interface CharIndexGetter {
    public int getFrom(int idx);
    public int getTo(int idx);
}
