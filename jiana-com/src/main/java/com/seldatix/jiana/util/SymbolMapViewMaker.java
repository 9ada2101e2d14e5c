/*
 * Expands SymbolMap.txt, comma-separated hex values, into SymbolMapView.txt with one line per
 * value: its overall position as a char, a tab, and the value as a char.
 */
package com.seldatix.jiana.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * 문자 변환 확인을 위한 변환맵을 만드는 유틸리티.
 *
 */

public class SymbolMapViewMaker {
	
	public static void main(String[] args) throws IOException {

		String symbolMapTxtFile = "./txt_resrc/map/SymbolMap.txt";
		String symbolMapViewFile = "./txt_resrc/map/SymbolMapView.txt";

		BufferedReader br = FileUtil.getFileReader(symbolMapTxtFile);
		BufferedWriter bw = FileUtil.getFileWriter(symbolMapViewFile);

		String line = "";

		// cnt runs across all lines, so the position of a value in the whole file gives the source
		// character.
		int cnt = 0;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			
			String[] symbol = line.split(",");
			for (int i = 0; i < symbol.length; i++) {
				bw.append((char) cnt + "\t"
						+ (char) (Integer.parseInt(String.valueOf(Long.parseLong(
								symbol[i], 16))))	+ "\n");
				cnt++;
			}
		}
		
		bw.flush();
		bw.close();
	}
}
