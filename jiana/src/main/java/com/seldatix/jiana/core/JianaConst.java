/*
 * Gathers shared constants for the analyzer: setting ids, length limits, single-bit function flags
 * combined with OR, tag values and the character sets used to cut long tokens.
 */
package com.seldatix.jiana.core;

public class JianaConst {

	public static final String DEFAULT_ANALYZER_SETTING_ID = "KoreanTabular";
	public static final String DEFAULT_ANALYZER_SETTING_ID_EXCEPT_CN = "KoreanTabularToBuildCNList";
	
	public static final int NUM_SPACE_TOKENIZE_CN_OR_NOT = 4; //count
	
	public final static char DELIM_EOJ_OF_MORPH = ' ';
	/**
	 * JianaInput.setNextEoj cuts any token longer than this.
	 */
	public final static int MAX_EOJ_LEN = 32;
	public final static int MAX_KIMMO_EOJ_LEN = 96;
	protected final static int MAX_MORPH_CNT = 25000;
	public final static int DEFAULT_MAX_LEVEL = 15; 
	
	public static final byte ALLOFF_FLAG = 0x00;

	/**
	 * Each flag is a distinct bit, so they combine with OR and are tested with AND. For example,
	 * CN_FLAG | DETAIL_FLAG = 0x05.
	 */
	public static final byte CN_FLAG = 0x01;
	public static final byte BIGPRE_FLAG = 0x02;
	public static final byte DETAIL_FLAG = 0x04;
	public static final byte POST_FLAG = 0x08;
	public static final byte DEBUG_FLAG = 0x10;
	public static final byte COTTON_USE_FULL_FOR_UNKNOWN_FLAG = 0x20;
	
	public static final byte HANJA_TAG = 0x01;
	public static final byte COMP_TAG = 0x02;
	
	public static final int MAX_INPUT_LENGTH = 50000;
	
	/**
	 * setNextEoj cuts an overlong token right after the last of these characters found within its
	 * first MAX_EOJ_LEN characters.
	 */
	public final static String EOJ_CUT_CHARS = "/,.])";
	public final static String EOJ_PART_CUT_CHARS = "[]()/,.";
	
	public final static String COTTON_DIC_MARKER = "#COTTON";
	public final static String FULL_DIC_MARKER = "#FULL";
	
	public class AdditionalTag {
		public static final byte HANJA = 1;
		/**
		 * Jiana.addCompoundNoun tags its additions with this value.
		 */
		public static final byte COMP_NOUN = 2;
	}
	
	public class HanjaFlag {
		public static final byte NONE = 0x00;
		public static final byte EXIST = 0x01;
	}
	 
	public class UsePrefer {
		public static final byte PREFER = 0;
		public static final byte PARSED = 1;
	}
	
	public class MatchType {
		public static final int NONE = -1;
		public static final int INTER_MATCH = 0;
		public static final int FINAL_MATCH = 1;
	}
	
	public class SYSDIC_POLICY {
		public static final int COMPILE_SYSDIC					= 0x0001;
		public static final int MERGE_USER_DIC_TO_SYSDIC		= 0x0002;
	}
}
