/*
 * Map value pairing a key's "0" or "1" end flag with its entry value.
 */
package com.seldatix.jiana.hdic.english.tool;

/**
 * Map value
 */
class TempCottonCn{
	String tag;
	String value;
	
	TempCottonCn(String tag, String value){
		this.tag = tag;
		this.value = value;
	}

}
