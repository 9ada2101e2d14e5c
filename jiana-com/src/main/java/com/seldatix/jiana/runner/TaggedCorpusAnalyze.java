/*
 * Runs the diff step and then the unregistered-word step with the same dictionary home. The diff
 * output path becomes the second step's input, so the word lists come only from corpus lines that
 * differ from the analyzer's output.
 */
package com.seldatix.jiana.runner;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Same to running MakeDiffList and MakeUnregisteredWordList in a row.
 */
public class TaggedCorpusAnalyze {
	public static void main(String[] args) {
		MakeDiffList diffListMaker = new MakeDiffList();
		MakeUnregisteredWordList wordListMaker = new MakeUnregisteredWordList();
		if (args == null || args.length != 4) {
			System.out.println("[JIANA] usage: [jiana_home] "
					+ "[tagged_corpus_folder] [diff_folder] [list_folder_or_file]");
			System.out.println("or [jiana_home] "
					+ "[tagged_corpus_file] [diff_file] [list_folder_or_file]");
			return;
		}
		try {
			diffListMaker.run(args[0], args[1], args[2]);
			// Runs only after the first step has flushed and closed its diff writers, so the files
			// it reads are complete.
			wordListMaker.run(args[0], args[2], args[3]);
		} catch (FileNotFoundException e) {
			System.err.println("[JIANA] error: needed files are not"
					+ " found, possibly due to wrong folder name.");
			e.printStackTrace();
			return;
		} catch (IOException e) {
			System.err.println("[JIANA] error: I/O exception has occurred.");
			return;
		}
	}
}
