/*
 * Turns the tab-separated view file back into a comma-separated hex table, sixteen values per
 * line.
 */
package com.seldatix.jiana.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

public class SymbolMapTextMaker {
	public static void main(String[] args) throws IOException {

		String symbolMapViewFile = "./txt_resrc/map/SymbolMapView.txt";
		String symbolMapTxtFile = "./txt_resrc/map/SymbolMap.txt";

		BufferedReader br = FileUtil.getFileReader(symbolMapViewFile, "UTF8");
		BufferedWriter bw = FileUtil.getFileWriter(symbolMapTxtFile, "UTF8");

		int c;
		int cnt = 0;
		// Each view record is source char, tab, mapped char, newline; the third read keeps the
		// mapped char and the fourth consumes the newline.
		for (int i = 0; i < 65536; i++) {
			c = br.read();
			c = br.read();
			c = br.read();
			bw.append(Integer.toHexString(c) + ",");
			cnt++;
			if (cnt % 16 == 0)
				bw.append("\n");
			c = br.read();
		}

		br.close();
		bw.flush();
		bw.close();

	}
}
