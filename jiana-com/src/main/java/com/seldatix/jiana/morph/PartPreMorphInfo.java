/*
 * Plain data holder for two int arrays, with no behavior.
 */
package com.seldatix.jiana.morph;

public class PartPreMorphInfo {
	public int[]  kimmoLens;
	public int[] morphTags;
}
