/*
 * Holds compile-time constants shared across the package: property file names, separator
 * characters, size limits and stem defaults. CommonProperties resolves RSC_PROP_FILE against the
 * home directory, and JianaProperties resolves RSC_JIANA_PROP_FILE against the jiana resource
 * home.
 */
package com.seldatix.jiana;

public class Configuration {
	public static final String EXTENSION_DIC_TO_MERGE			= "mgr";
	
	/**
	 * This is a regular expression, not literal text: the escapes make it match the placeholder
	 * "${lang}" when it is passed to replaceAll.
	 */
	public static final String VAR_LANG							= "\\$\\{lang\\}";
	
	public static final String RSC_PROP_FILE					= "resources/resources.properties";
	public static final String RSC_JIANA_PROP_FILE				= "resources.jiana.properties";
	public static final String RSC_PLOT_PROP_FILE				= "resources.plot.properties";
	public static final String RSC_DISA_PROP_FILE				= "resources.disa.properties";
	
	public static final char SEPERATOR_POST_DIC_EOJ				= ' ';
	public static final char SEPERATOR_POST_DIC_MORPH_TAG		= '/';
	public static final char SEPERATOR_TAG_ELEMENT				= ',';
	
	public static final int MAX_LINE_LENGTH						= 10000;
	public static final short MAX_EOJ_LEN						= 64;
	public static final short MAX_EOJ_COUNT						= 5000;
	public static final int MAX_MORPH_CNT						= 25000;
	
	public static final int TAG_STACK_DEFAULT_SIZE				= 35;
	public static final int TAG_STACK_DEFAULT_ELEM_SIZE			= 5;
	
	public static final String EOJ_CUT_CHARS					= "/,.])}";
	public static final String DEFAULT_STEM						= "=";
	public static final char[] DEFAULT_STEM_CHAR				= DEFAULT_STEM.toCharArray();
}
