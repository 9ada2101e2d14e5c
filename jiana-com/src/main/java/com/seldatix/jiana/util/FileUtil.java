/*
 * Static helpers that open buffered readers and writers on named files, list the entry names of a
 * directory, and test whether an array of File entries holds only files or only folders. Readers
 * and writers are returned open, and the caller must close them.
 */
package com.seldatix.jiana.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FileUtil {
	/*
	 * return FileReader assigned file name
	 */
	public static BufferedReader getFileReader(String filename)
	throws FileNotFoundException
	{
		 // With no encoding given, InputStreamReader uses the platform default charset.
		 BufferedReader br = new BufferedReader(
		 new InputStreamReader(new FileInputStream(filename)));
		 return br;
	}
	
	/*
	 * return FileReader assigned filename and encoding type
	 */
	public static BufferedReader getFileReader(String filename, String encoding)
	throws FileNotFoundException, UnsupportedEncodingException
	{
		BufferedReader br = new BufferedReader(
				new InputStreamReader(new FileInputStream(filename), encoding));
		return br;
	}
	
	public static BufferedWriter getFileWriter(String filename)
	throws FileNotFoundException
	{
		// Opening for write truncates an existing file, and the platform default charset applies.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename)));
		
		return bw;
	}
	
	public static BufferedWriter getFileWriter(String filename, String encoding)
	throws FileNotFoundException, UnsupportedEncodingException
	{
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), encoding));
		
		return bw;
	}
	
	public static String[] getFileNames(String directory) 
	{
		File file = new File(directory);
		// Returns bare names, not paths, in no guaranteed order, or null when the path is missing
		// or not a directory; getFileList behaves the same way.
		if (!file.isDirectory()) 
		{
			return null;
		} else 
		{
			return file.list();
		}
	}
	
	
	public static String[] getFileList(String corpusDirectory)
	{
		File file = new File(corpusDirectory);
		if( file.isDirectory() )
		{
			return file.list();
		}
		else
		{
			return null;
		}
	}
	
	/*
	 * All file => return true
	 */
	public static boolean isAllFile(File[] files)
	{
		// A null array gives false, while an empty array gives true because no entry disproves it.
		if (files == null)
			return false;
		
		int j = files.length;
		for (int i = 0; i < j; i++) 
		{
			if (files[i].isDirectory())
				return false;
		}
		return true;
	}
	
	public static boolean isAllFolder(File[] files)
	{
		if (files == null)
			return false;
		int j = files.length;
		for(int i=0;i<j;i++)
		{
			// This tests isFile rather than isDirectory, so an entry that is neither, such as a
			// path that no longer exists, counts as a folder.
			if (files[i].isFile())
				return false;
		}
		return true;		
	}
}
