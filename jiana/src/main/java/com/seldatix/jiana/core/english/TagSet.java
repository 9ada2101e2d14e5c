/*
 * Defines byte codes for English part-of-speech tags and converts tag names to codes. tagStrings
 * is indexed by code, so each constant equals the position of its name there.
 */
package com.seldatix.jiana.core.english;

public class TagSet {
	/**
	 * Codes from this value upward are the tags listed as statistics-only; codes below it are the
	 * shared ones.
	 */
	public static final int boundary = 50;
	
	/* 통계와 어드에 동시에 쓰이는 태그 */
	public static final byte BOS = 0;
	public static final byte EOS = 1;
	public static final byte CD = 2;
	public static final byte FW = 3;
	public static final byte JJ = 4;
	public static final byte JJR = 5;
	public static final byte JJS = 6;
	public static final byte MD = 7;
	public static final byte NN = 8;
	public static final byte NNS = 9;
	public static final byte NNP = 10;
	public static final byte NNPS = 11;
	public static final byte PDT = 12;
	public static final byte RB = 13;
	public static final byte RBR = 14;
	public static final byte RBS = 15;
	public static final byte RP = 16;
	public static final byte UH = 17;
	public static final byte VB = 18;
	public static final byte VBD = 19;
	public static final byte VBG = 20;
	public static final byte VBN = 21;
	public static final byte VBP = 22;
	public static final byte VBZ = 23;
	public static final byte WDT = 24;
	public static final byte WP = 25;
	public static final byte WP$ = 26;
	public static final byte WRB = 27;
	
	/* 통계에만 쓰이는 태그 */
	public static final byte CC = 50;
	public static final byte DT = 51;
	public static final byte EX = 52;
	public static final byte IN = 53;
	public static final byte LS = 54;
	public static final byte POS = 55;
	public static final byte PRP = 56;
	public static final byte PRP$ = 57;
	public static final byte SYM = 58;
	public static final byte TO = 59;
	
	/* 통계에만 쓰이는 기타품사 */
	public static final byte ETC1 = 60;
	public static final byte ETC2 = 61;
	public static final byte ETC3 = 62;
	public static final byte ETC4 = 63;
	public static final byte ETC5 = 64;
	public static final byte ETC6 = 65;
	public static final byte ETC7 = 66;
	public static final byte ETC8 = 67;
	public static final byte ETC9 = 68;
	public static final byte ETC10 = 69;
	public static final byte ETC11 = 70;
	
	/**
	 * Positions 28 to 49 are filler entries that keep CC at index 50; positions 60 to 70 hold the
	 * punctuation names for ETC1 to ETC11.
	 */
	public static final String tagStrings[] = {"BOS","EOS","CD","FW","JJ","JJR","JJS","MD","NN","NNS","NNP","NNPS","PDT","RB","RBR","RBS","RP","UH"
											   ,"VB","VBD","VBG","VBN","VBP","VBZ","WDT","WP","WP$","WRB",
											   "","","","","","","","","","","",
											   "","","","","","","","","","","",
											   "CC","DT","EX","IN","LS","POS","PRP","PRP$","SYM","TO",
											   ".","\"","#","$",":","''","``","(",")",",","--"};
	
	/**
	 * Linear search over tagStrings that returns the index as a byte, or -1 when no name matches;
	 * "NN" gives 8 and "CC" gives 50.
	 */
	public static byte getTagNum(String tagStr) {
		for ( byte i = 0; i < tagStrings.length; i ++ ) {
			if ( tagStrings[i].equals(tagStr) ) return i;
		}
		return -1;
	}
	
}
