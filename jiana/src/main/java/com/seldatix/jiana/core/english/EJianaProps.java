/*
 * Builds the paths of the English dictionary source files and their compiled .dcd forms, one
 * public field each. Both constructors only choose the two base directories, then share init to
 * append the fixed file names.
 */
package com.seldatix.jiana.core.english;

import java.io.File;

public class EJianaProps {
	public String LEXICON_TXT;
	public String LEXICON_DIC;
	
	public String TRAIN_TXT;
	public String TRANSITION_DIC;
	
	public String CNOUN_TXT;
	public String CNOUN_TXT_TMP;
	public String CNOUN_DIC;
	
	public String UNOUN_TXT;
	public String UNOUN_DIC;
	
	public String SYMBOL_MAP_TXT;
	public String SYMBOL_MAP;
	
	public static final String DIR_TXT_DCD = "resources/jiana/dic/english/txt";
	public static final String DIR_RSC_DCD = "resources/jiana/dic/english/dcd";
	
	public EJianaProps(String jianaHomePath) {
		String srcDir = jianaHomePath + File.separator + DIR_TXT_DCD + File.separator;
		String dicDir = jianaHomePath + File.separator + DIR_RSC_DCD + File.separator;
		
		init(srcDir, dicDir);
	}
	
	/**
	 * Joins with a literal slash rather than File.separator; with txtDir "T", LEXICON_TXT becomes
	 * "T/lexicon".
	 */
	public EJianaProps(String txtDir, String dicDir) {
		String srcDir = txtDir + "/";
		String dstDir = dicDir + "/";
		
		init(srcDir, dstDir);
	}
	
	private void init(String srcDir, String dicDir) {
		LEXICON_TXT = srcDir + "lexicon";
		LEXICON_DIC = dicDir + "lexicon.dcd";
		
		TRAIN_TXT = srcDir + "TRAIN.CORPUS";
		TRANSITION_DIC = dicDir + "transprob.dcd";
		
		CNOUN_TXT = srcDir + "cnlist.txt";
		CNOUN_TXT_TMP = srcDir + "cnlist.tmp";
		CNOUN_DIC = dicDir + "cndic.dcd";
		
		UNOUN_TXT = srcDir + "user.txt";
		UNOUN_DIC = dicDir + "udic.dcd";
		
		// The symbol map source sits in a map subdirectory of the text directory, while its
		// compiled form lies directly in the dictionary directory.
		SYMBOL_MAP_TXT = srcDir + "map/SymbolMap.txt";
		SYMBOL_MAP = dicDir + "SymbolMap.dcd";
	}
}
