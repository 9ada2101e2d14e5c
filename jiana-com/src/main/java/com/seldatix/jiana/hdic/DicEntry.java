/*
 * Plain holder pairing a word's characters with its lNum and rNum values.
 */
package com.seldatix.jiana.hdic;

class DicEntry 
{
	public char[] word;
	public int lNum;
	public int rNum;
	
	public DicEntry(char[] word, int lNum, int rNum)
	{
		this.word = word;
		this.lNum = lNum;
		this.rNum = rNum;
	}
}
