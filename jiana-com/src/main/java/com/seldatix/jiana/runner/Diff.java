/*
 * Compares two UTF-8 text files line by line. run opens both with loadFiles, then textDiff reads
 * one line from each per step. For every mismatch, textDiff prints the zero-based line index and
 * both lines to System.out, then closes the readers. A caller can redirect System.out to capture
 * this report in a file.
 */
package com.seldatix.jiana.runner;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class Diff 
{
	private String sourceFileName = null;
	private String targetFileName = null;

	private BufferedReader sourceBR = null;
	private BufferedReader targetBR = null;
	
	public Diff(String source, String target) {
		setInputFiles(source, target);
	}
	
	public boolean run() {
		boolean dirtyFlag = true;
		
		try {
			loadFiles();
			dirtyFlag = textDiff();
		} catch (FileNotFoundException e) {
			System.err.println("[diff] error: file is not found.");
		} catch (IOException e) {
			System.err.println("[diff] error: I/O error while reading file.");
		}
		
		// Also true after a read error, so false is returned only when both files were read equal.
		return dirtyFlag;
	}
	
	private void setInputFiles(String source, String target) {
		this.sourceFileName = source;
		this.targetFileName = target;
	}

	private void loadFiles() throws FileNotFoundException, UnsupportedEncodingException {
		sourceBR = new BufferedReader(new InputStreamReader(
				new FileInputStream(this.sourceFileName), "utf8"));
		targetBR = new BufferedReader(new InputStreamReader(
				new FileInputStream(this.targetFileName), "utf8"));
	}
	
	public void clear() throws IOException {
		if (sourceBR != null)
			sourceBR.close();
		if (targetBR != null)
			targetBR.close();
	}
	
	private boolean textDiff() throws IOException {
		boolean dirtyFlag = false;
		
		int i = 0;
		while (true) {
			String source = sourceBR.readLine();
			String target = targetBR.readLine();

			// The loop ends only when both files are exhausted, so each extra line in the longer
			// file is printed against null.
			if (source == null && target == null) {
				break;
			}
			
			if (!isLineSame(source, target)) {
				dirtyFlag = true;
				
				// The index starts at 0, so the first line of the files is reported as "line : 0".
				System.out.println("line : " + i);
				System.out.println("new  : " + source);
				System.out.println("origin     : " + target);
			}
			
			i++;
		}
		
		// Readers are closed here, and main calls clear again; closing an already closed
		// BufferedReader does nothing.
		clear();
		return dirtyFlag;
	}
	
	private boolean isLineSame(String source, String target) {
		if (source == null && target == null) {
			return true;
		}
		
		// Exactly one null means one file ended before the other.
		if (source == null || target == null) {
			return false;
		}

		if (source.equals(target)) {
			return true;
		}
		
		return false;
	}

	
	public static void main(String[] args) 
	{
		// Takes exactly two paths: the new file first, then the reference file.
		if (args == null || args.length != 2) {
			System.out.println("[diff] usage: [source file] [target file]");
			return;
		}
		
		Diff diff = new Diff(args[0], args[1]);
		diff.run();
		try {
			diff.clear();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
