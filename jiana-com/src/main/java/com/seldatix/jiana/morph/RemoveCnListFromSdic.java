package com.seldatix.jiana.morph;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.jiana.hdic.DQKimmoDic;
import com.seldatix.jiana.hdic.DQUniDic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Sdic에서 지정한 리스트를 삭제한다.
 */

public class RemoveCnListFromSdic {
	
	/**
	 * 
	 * FULL ==> DQKimmoDic
	 * COTTON ==> DQUniDic
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		if(args.length != 4) {
			System.out.println("usage : java RemoveCnListFromSdic sdic_file list_file sdic_file2 [FULL|COTTON]");
			return;
		}
		String sdicFile = args[0];
		String listFile = args[1];
		String sdicFile2 = args[2];
		String type = args[3];
		
		// The list is read as UTF-8 with one key per line. The file is opened before the type is
		// checked, so it must exist even for an unknown type.
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(listFile), "utf8"));
				
		if(type.equalsIgnoreCase("FULL")) {
			DQKimmoDic sdic = (DQKimmoDic)Transmitable.readFrom(new FileInputStream(sdicFile));
			String line = null;
			while((line = br.readLine()) != null) {
				// Keys are trimmed, and blank lines are skipped rather than passed to removeKey.
				line = line.trim();
				if(line.length() == 0) 
					continue;
				sdic.removeKey(line.toCharArray());
			}
			sdic.writeTo(new BufferedOutputStream(new FileOutputStream(sdicFile2)));
		} else if (type.equalsIgnoreCase("COTTON")){
			DQUniDic sdic = (DQUniDic)Transmitable.readFrom(new BufferedInputStream(new FileInputStream(sdicFile)));
			String line = null;
			while((line = br.readLine()) != null) {
				line = line.trim();
				if(line.length() == 0)
					continue;
				sdic.removeKey(line.toCharArray());
			}
			sdic.writeTo(new BufferedOutputStream(new FileOutputStream(sdicFile2)));
		}
		br.close();
		
		// Printed even when the type matched neither FULL nor COTTON and nothing was written.
		System.out.println("Remove " + listFile + " from " + sdicFile + " ==> " + sdicFile2);
	}
	
	
    /**
     * 사용예 :
     * 			RemoveCnListFromSdic.removeCnListFromSdic(engKimmoHdicFile, engKimmoChangedFile, engKimmoHdicFile, "FULL");
     * 
     * @param sourceSdicFilePath
     * @param cnListFilePath
     * @param targetSdicFilePath
     * @param optionFULLCOTTON
     * @throws IOException
     */
    public static void removeCnListFromSdic(String sourceSdicFilePath, String cnListFilePath, String targetSdicFilePath, String optionFULLCOTTON) throws IOException {
        // Always builds four arguments, so the usage branch in main is never taken from here.
        String[] args = {sourceSdicFilePath, cnListFilePath, targetSdicFilePath, optionFULLCOTTON};
        main(args);
    }
    
    public static void removeCnListFromSdicByFolder(String sdicFilePath, String cnListFolderPath, String optionFULLCOTTON) throws IOException {
		String[] files = new File(cnListFolderPath).list();
		// File.list returns null when the path is not a directory or cannot be read.
		if (files == null || files.length == 0) {
			System.err.println("[JIANA] no files to compile in folder " + cnListFolderPath);
			return;
		}

		// each .ks list in the folder is removed from the sdic in place
		// Because source and target are the same file, removals build up across lists. File.list
		// gives no fixed order, and the order of the lists has no effect on which keys are gone at
		// the end.
		for (int i=0, j=files.length; i<j; i++) {
			// Only names ending in .ks are treated as lists; all other files are ignored.
			if (!files[i].endsWith(".ks")) {
				continue;
			} else {
				removeCnListFromSdic(sdicFilePath, new File(cnListFolderPath, files[i]).getPath(), sdicFilePath, optionFULLCOTTON);
			}
		}
	}
}
