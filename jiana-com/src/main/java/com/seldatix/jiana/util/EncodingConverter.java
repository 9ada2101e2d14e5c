/*
 * Converts text files from one character encoding to another by rewriting them line by line.
 * DirConverter walks a directory tree and passes each regular file to FileConverter, which decodes
 * with inEncoding and encodes with outEncoding.
 */
package com.seldatix.jiana.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class EncodingConverter 
{
	public EncodingConverter()
	{
		
	}
	
	/**
	 * Every output file goes directly into outDir under its bare name, so subfolders are flattened
	 * and files with the same name in different folders overwrite one another; outDir must already
	 * exist.
	 */
	public void DirConverter(File dir, String outDir
									, String inEncoding, String outEncoding)
	throws IOException
	{
		// listFiles returns null when dir is not a readable directory, and the loop below would
		// then throw.
		File[] files = dir.listFiles();
		
		for(int i =0; i < files.length; i++)
		{
			if(files[i].isDirectory() == true)
			{
				DirConverter(files[i], outDir, inEncoding, outEncoding);
			}
			else
			{
				FileConverter(files[i].getAbsolutePath()
						, outDir+"/"+files[i].getName(), inEncoding, outEncoding);
			}
		}
	}
	
	public void FileConverter(String infile, String outfile
					,String inEncoding, String outEncoding)
	throws IOException
	{
		// The reader opens before the try, so if the writer cannot be opened, the finally block
		// still closes it.
		BufferedReader br = new BufferedReader(
					new InputStreamReader(new FileInputStream(infile), inEncoding));
		BufferedWriter bw = null;
		try
		{
			bw = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(outfile), outEncoding));
			
			String line = null;
			
			// Line terminators are normalized: each line is written back followed by '\n', even a
			// last line that had none.
			while((line = br.readLine()) != null)
			{
				bw.write(line);
				bw.write('\n');
			}
		}
		finally
		{
			br.close();
			if(bw != null)
				bw.close();
		}
	}
	
	public static void main(String[] args)
		throws IOException
	{
		if(args.length != 4)
		{
			System.out.println("USAGE: EncodingConverter "
					+ "[INPUT_DIRECTORY] [OUTPUT_DIR] [INPUT_ENCODING] [OUTPUT_ENCODING]");
		}
		else
		{
			EncodingConverter converter = new EncodingConverter();
			converter.DirConverter(new File(args[0]), args[1], args[2], args[3]);
		}
	}
}
