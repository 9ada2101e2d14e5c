/*
 * Settings holder; JianaCore.init copies these fields before loading its dictionaries.
 */
package com.seldatix.jiana.morph;

class JianaHandle {
	public int JIANA_FUNC_FLAG;

	public String grammarFile;

	public String kimmoSdicFile;

	public String uniSdicFile;

	public String udicFile;
	
	/**
	 * True selects uniSdicFile; false selects kimmoSdicFile.
	 */
	public boolean isLite;
}
