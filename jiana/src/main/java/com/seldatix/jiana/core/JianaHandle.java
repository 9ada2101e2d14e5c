/*
 * Plain holder for a function flag, grammar and dictionary file paths and a lite switch, with no
 * behaviour.
 */
package com.seldatix.jiana.core;

public class JianaHandle {
	
	public int jianaFlag;
	public String grammarFile;
	public String kimmoSdicFile;
	public String uniSdicFile;
	public String udicFile;
	public boolean isLite;

}
