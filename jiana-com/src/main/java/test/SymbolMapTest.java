/*
 * Loads the symbol map from the data directory and prints the delegate code returned for one
 * sample string.
 */
package test;

import com.seldatix.jiana.morph.JianaProperties;
import com.seldatix.jiana.morph.SymbolMap;

public class SymbolMapTest {

	public SymbolMapTest() {
	}

	public static void main(String args[]) {
		SymbolMap.load("./data/" + JianaProperties.smap);
		System.out.println(SymbolMap.getDelegateCode("ㄱㄲㄿㅂㅇ"));
	}
}
