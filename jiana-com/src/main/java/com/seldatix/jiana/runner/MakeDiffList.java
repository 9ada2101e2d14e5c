/*
 * Compares a tagged corpus with the analyzer's output and writes only the lines where they
 * disagree. run loads the lexicon into one Jiana instance, resolves the input to one file or every
 * file in a folder, and pairs each input with a writer. processFile analyzes each corpus line's
 * first token, removes the segments the regex matches from the result, and hands both token
 * streams to isSame. Each mismatch goes to writeFile.
 */
package com.seldatix.jiana.runner;

import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.Result;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class MakeDiffList {
	/**
	 * 
	 * @param lexiconPath
	 * @param taggedCorpusPath
	 *            input: a folder or file path
	 * @param outputFilePath
	 *            output: a folder or file path
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void run(String lexiconPath, String taggedCorpusPath,
			String outputFilePath) throws FileNotFoundException, IOException {		
		Jiana jiana = new Jiana();
		jiana.init(lexiconPath);
		// Matches a space-padded parenthesized run of letters, underscores and spaces, such as "(
		// ab_c )"; each such run is removed from the analyzer's text, so it never counts as a
		// difference.
		Pattern p = Pattern.compile("[(][ ][a-zA-Z_ ]*[ ][)]");		
		String[] fileNameList = null;
		// file list
		if (new File(taggedCorpusPath).isFile()) {
			fileNameList = new String[1];
		} else {
			// Each listed name is appended straight to this path, so the slash must be there
			// before files are opened.
			if (!taggedCorpusPath.endsWith("/"))
				taggedCorpusPath += "/";
			fileNameList = FileUtil.getFileList(taggedCorpusPath);
		}
		
		// text file open
		for (int i = 0, flen = fileNameList.length; i < flen; i++) {
			String readFile = null;
			if (new File(taggedCorpusPath).isDirectory()) {
				readFile = taggedCorpusPath + fileNameList[i];
			} else {
				readFile = taggedCorpusPath;
			}
			if (new File(readFile).isFile()) {
				BufferedReader br = FileUtil.getFileReader(readFile, "utf8");
				BufferedWriter bw = null;
				// A folder output gets one diff_ file per input; otherwise the given path itself
				// is opened as the writer.
				if (new File(outputFilePath).isDirectory()) {
					bw = FileUtil.getFileWriter(outputFilePath + "/diff_"
							+ fileNameList[i]);
				} else {
					bw = FileUtil.getFileWriter(outputFilePath, "utf8");
				}
				
				// process
				processFile(jiana, p, br, bw);
				
				br.close();
				bw.flush();
				bw.close();
			}
		}
	}

	private void processFile(Jiana jiana, Pattern p, BufferedReader br,
			BufferedWriter bw) throws IOException {
		String line = null;
		while ((line = br.readLine()) != null) {
			line = line.trim();
			if (line.length() <= 1 || line.endsWith("comp")
					|| line.endsWith("hanja"))
				continue;
			
			StringTokenizer st0 = new StringTokenizer(line, " \t");
			String key = st0.nextToken();
			Result ra = jiana.analyze(key);
			ra.addCnt = 0;
			String ts = p.matcher(ra.toString()).replaceAll("");
			StringTokenizer st1 = new StringTokenizer(ts.trim(), " \t");
			// The first token is the word followed by its source in parentheses, e.g. "학교에서(1)".
			// If the analyzer does not echo the word there, the line is dropped and not reported.
			if (!st1.nextToken().startsWith(key + "("))
				continue;
			// Both tokenizers have already consumed their first token, so only the tags that
			// follow the word are compared.
			if (isSame(st0, st1))
				continue;
			writeFile(bw, ts, line);
		}
	}

	/**
	 * True only when both have the same number of tokens left and each pair in order is equal; st0
	 * is used up by the check.
	 */
	private boolean isSame(StringTokenizer st0, StringTokenizer st1) {
		if (st0.countTokens() != st1.countTokens())
			return false;
		while (st0.hasMoreTokens())
			if (!st0.nextToken().equals(st1.nextToken()))
				return false;
		return true;
	}

	/**
	 * Writes '#', the analyzed text and the corpus line with no separator between them, then a
	 * blank line.
	 */
	private void writeFile(BufferedWriter bw, String analyzed, String manual)
			throws IOException {
		bw.write('#');
		bw.write(analyzed);
		bw.write(manual);
		bw.write('\n');
		bw.write('\n');
	}

	public static void main(String[] args) {
		if (args == null || args.length != 3) {
			System.out.println("[JIANA] usage: [jiana_home] "
					+ "[tagged_corpus_folder] [diff_folder]");
			System.out.println("or [jiana_home] "
					+ "[tagged_corpus_file] [diff_file]");
			return;
		}
		System.out.println("[JIANA] extracts differences between"
				+ " tagged corpus and analyzed results...");
		MakeDiffList maker = new MakeDiffList();
		try {
			maker.run(args[0], args[1], args[2]);
		} catch (FileNotFoundException e) {
			System.err.println("[JIANA] error: needed files are not"
					+ " found, possibly due to wrong folder name.");
			return;
		} catch (IOException e) {
			System.err.println("[JIANA] error: I/O exception has occurred.");
			return;
		}
		System.out.println("OK");
	}
}
