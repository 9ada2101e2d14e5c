/*
 * Estimates dictionary sizes by counting lines. One overload sums the lines of every file in a
 * folder whose path ends with a suffix, and the other counts a single file. Both return (lines +
 * 1) × 2, or 0 on error.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

public class RegistDicUtil {
	public static int getEntryCount(String dir, String ext) {
		File file = new File(dir);
		File[] files = null;
		
		if (file.isDirectory() == false) {
			System.out.println("Invalid Dictionary Directory");
			return 0;
		}
		
		files = file.listFiles();
		
		int i = 0;
		int fileCount = files.length;
		
		// Because the count starts at 1 and is then doubled, two files of 3 and 4 lines give (1 +
		// 7) << 1 = 16.
		int count = 1;
		
		for ( i = 0; i < fileCount; i++ ) {
			String name = files[i].getAbsolutePath();
			
			if (name.endsWith(ext)) {
				try {
					BufferedReader br = FileUtil.getFileReader(name, "utf8");
					while (br.readLine() != null) {
						count++; 
					}
					br.close();
					
				} catch (IOException e) {
					e.printStackTrace();
					return 0;
				}
			}
		}
		
		return count << 1;
	}
	
	public static int getEntryCount(String file) {
		int count = 1;
		
		try {
			BufferedReader br = FileUtil.getFileReader(file, "utf8");
			while (br.readLine() != null) {
				count++; 
			}
			br.close();
				
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
		
		return count << 1;
	}
	
	public static void main(String[] args) {
		RegistDicUtil.getEntryCount("./txt_resrc/sdic/ncn.dic");
	}
	
}
