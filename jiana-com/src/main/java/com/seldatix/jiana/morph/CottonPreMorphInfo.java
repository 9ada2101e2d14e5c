package com.seldatix.jiana.morph;

/**
 * <pre>
 * 관련
 * 접두어의 형태론 구조
 * </pre>
 */
public class CottonPreMorphInfo {	
	/**
	 * Same three arrays as CottonPostMorphInfo, without val or serialization.
	 */
	public int[] lens;
	public int[] morphTags;
	public int[] resultTags;
}
