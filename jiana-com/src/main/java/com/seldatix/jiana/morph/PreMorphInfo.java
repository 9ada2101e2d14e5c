/*
 * Plain data holder for a string, MorphInfo records and a continuation flag.
 */
package com.seldatix.jiana.morph;

public class PreMorphInfo {
	public PreMorphInfo() {}
	public String fvs;
	public MorphInfo[] morphs;
	public boolean isContinue = false;
}
