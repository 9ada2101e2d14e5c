/*
 * Collects word and tag pairs from diff files that the Kimmo dictionary does not already hold
 * under that tag, and writes them sorted into one list per tag. run must come first: it loads the
 * tag dictionary and the word dictionary into static state that getTagNameMap and isExist read,
 * and stores the output path in outList for addTagBwMap. parseLine fills keyTagMap with "word tag"
 * keys and opens one writer per new tag in tagBwMap. After all input is read, the keys are sorted,
 * written to their tag's writer, and every writer is closed.
 */
package com.seldatix.jiana.runner;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.hdic.DQKimmoDic;
import com.seldatix.jiana.hdic.DQTagDic;
import com.seldatix.jiana.hdic.TagSet;
import com.seldatix.jiana.morph.CodeConverter;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class MakeUnregisteredWordList {	
	final static String sdicName = "/data/" + JianaProperties.fsdic;

	static String outList = null;

	final static String listName = "/add_words.txt";

	static DQKimmoDic dic;

	/**
	 * Holds every main tag name as a key; isValidTag uses it as a set, so the values are null.
	 */
	private Map tagNameMap;

	/**
	 * A pair carrying any of these tags ends parsing of its whole line.
	 */
	private static final String[] ignoreTags = { "ukall", "num", "eng", "sp",
			"sf", "sl", "sr", "sd", "se", "sy" };

	/**
	 * 
	 * @param jianaPath
	 * @param diffsPath
	 *                input: a folder or file path
	 * @param listPath
	 *                output: a folder or file path
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 */
	public void run(String jianaPath, String diffsPath, String listPath) throws FileNotFoundException, IOException {		
		DQTagDic.tag.init(jianaPath + "/data/" + JianaProperties.tagdic);
		dic = (DQKimmoDic) DicRepo.getDic(jianaPath + sdicName);
		tagNameMap = getTagNameMap();

		outList = listPath;

		// the input folder(diffs) can have many files.
		// the output folder(addwords) can have many files.
		// one file in addwords is one tag index file. (ex. diq tag index file)
		String[] diffFiles = null;
		// For a single file, the one-slot array only makes the loop run once; the path itself is
		// read.
		if (new File(diffsPath).isDirectory()) {
			diffFiles = FileUtil.getFileList(diffsPath);
		} else {
			diffFiles = new String[1];
		}

		BufferedReader br = null;

		TagSet tagSet = dic.getTagSet();
		List list = new ArrayList();

		// key=keyword tagName, value=""
		Map keyTagMap = new HashMap();
		// key=tagName, value=bw
		Map tagBwMap = new HashMap();

		for (int i = 0, flen = diffFiles.length; i < flen; i++) {
			String readFile = null;
			if (new File(diffsPath).isDirectory()) {
				readFile = diffsPath + "/" + diffFiles[i];
			} else {
				readFile = diffsPath;
			}
			if (new File(readFile).isFile()) {
				br = FileUtil.getFileReader(readFile, "utf8");
				String line = null;

				while ((line = br.readLine()) != null) {
					line = line.trim();
					parseLine(line, br, keyTagMap, tagBwMap, tagSet);
				}
				br.close();
			}
		}

		// sorting
		mapToSortedList(keyTagMap, list);
		// writing
		writeList(tagBwMap, list);
		// add words closing
		closeBw(tagBwMap);
	}

	private void closeBw(Map tagBwMap) throws IOException {
		List list = new ArrayList();
		mapValueToList(tagBwMap, list);
		for (int i = 0, isize = list.size(); i < isize; i++) {
			BufferedWriter bw = (BufferedWriter) list.get(i);
			bw.flush();
			bw.close();
		}
	}

	/**
	 * Only the text after the first tab is parsed; with no tab, indexOf gives -1 and the whole
	 * line is used. The tail must split into word/tag pairs, so an odd token count rejects the
	 * line. An unknown tag rejects the rest of the line and an ignored tag stops it silently, but
	 * pairs already taken before either one stay in the map.
	 */
	private void parseLine(String line, BufferedReader br, Map map,
			Map tagBwMap, TagSet tagSet) throws IOException {
		if (line.length() <= 0) {
			return;
		}
		if (line.charAt(0) == '#') {
			return;
		}
		int index = line.indexOf('\t');
		if (index == -1 && line.endsWith("comp")) {
			return;
		} else if (index == -1 && line.endsWith("hanja")) {
			return;
		}
		String tail = line.substring(index + 1);

		StringTokenizer st = new StringTokenizer(tail, " \t");
		if ((st.countTokens() % 2) != 0) {
			System.out.print("wrong format : ");
			System.out.println(line);
			return;
		}
		while (st.countTokens() >= 2) {
			String key = st.nextToken();
			String tag = st.nextToken();
			if (!isValidTag(tag)) {
				System.out.print("wrong format : ");
				System.out.println(line);
				return;
			}
			for (int i = 0, size = ignoreTags.length; i < size; i++) {
				if (tag.equals(ignoreTags[i]))
					return;
			}
			if (!isExist(key, tag, tagSet)) {
				addKeyTagMap(key, tag, map);
				addTagBwMap(tag, tagBwMap);
			}
		}

	}

	private static void writeList(Map tagBwMap, List list) throws IOException {
		for (int i = 0, isize = list.size(); i < isize; i++) {
			String entry = (String) list.get(i);
			// Entries have the form "word tag" and the tokenizer leaves no spaces in a word, so
			// the tag starts after the first space and selects the writer opened for it.
			int idx = entry.indexOf(' ');
			String tag = entry.substring(idx + 1, entry.length());
			BufferedWriter bw = (BufferedWriter) tagBwMap.get(tag);
			bw.write(entry);
			bw.write('\n');
		}
	}

	private static void addKeyTagMap(String key, String tag, Map map) {
		String elem = key + " " + tag;
		if (map.containsKey(elem)) {
			return;
		}
		map.put(elem, "");
	}

	/**
	 * Opens at most one writer per tag: inside a folder as folder/tag, otherwise beside the given
	 * path, so path list and tag x give list.x.
	 */
	private void addTagBwMap(String tag, Map tagBwMap)
			throws FileNotFoundException {
		if (tagBwMap.containsKey(tag))
			return;

		String filename = null;
		if (new File(outList).isDirectory()) {
			filename = outList + "/" + tag;
		} else {
			filename = outList + "." + tag;
		}
		BufferedWriter bw = FileUtil.getFileWriter(filename);
		tagBwMap.put(tag, bw);
	}

	private static Map.Entry[] getMapEntry(Map map) {
		int size = map.size();
		Set set = map.entrySet();

		Map.Entry[] entries = new Map.Entry[size];
		Iterator iter = set.iterator();
		for (int i = 0; iter.hasNext(); i++) {
			entries[i] = (Map.Entry) iter.next();
		}
		return entries;
	}

	/**
	 * Only the keys are kept, and they are sorted as plain strings in the "word tag" form.
	 */
	private static void mapToSortedList(Map map, List list) {
		Map.Entry[] ents = getMapEntry(map);
		for (int i = 0, size = ents.length; i < size; i++) {
			String ent = (String) ents[i].getKey();
			list.add(ent);
		}
		Collections.sort(list);
	}

	private static void mapValueToList(Map map, List list) {
		Map.Entry[] ents = getMapEntry(map);
		for (int i = 0, size = ents.length; i < size; i++) {
			BufferedWriter bw = (BufferedWriter) ents[i].getValue();
			list.add(bw);
		}
	}

	/**
	 * The word is converted to Kimmo code and looked up, where -1 means absent. Otherwise each tag
	 * in the word's tag group is mapped from its left tag to a main tag name and compared with the
	 * given name. A word known only under other tags therefore still counts as missing for this
	 * one.
	 */
	private static boolean isExist(String keyWord, String tagWord, TagSet tagSet) {
		CodeConverter cc = new CodeConverter();
		char[] kimmoKey = cc.uni2Kimmo(keyWord.toCharArray(), null, null);
		int tagGroupId = dic.searchWord(kimmoKey);
		if (tagGroupId == -1)
			return false;

		for (int tsSize = tagSet.getTagSetSize(tagGroupId), ti = 0; ti < tsSize; ti++) {
			int id = tagSet.getTagNum(tagGroupId, 1, ti);
			String tagName = DQTagDic.tag.main.getName(DQTagDic.tag.left.getMainTag(id));
			if (tagWord.equals(tagName)) {
				return true;
			}
		}

		return false;
	}

	private static Map getTagNameMap() {
		Map map = new HashMap();
		String[] tags = DQTagDic.tag.main.name;
		int tagCount = tags.length;
		for (int i = 0; i < tagCount; i++) {
			map.put(tags[i], null);
		}
		return map;
	}

	private boolean isValidTag(String tag) {
		if (tagNameMap.containsKey(tag))
			return true;
		return false;
	}

	public static void main(String[] args) {
		if (args == null || args.length != 3) {
			System.out.println("[JIANA] usage: [jiana_home] "
					+ "[diff_folder] [list_folder]");
			System.out.println("or [jiana_home] "
					+ "[diff_file] [list_file]");
			return;
		}

		MakeUnregisteredWordList maker = new MakeUnregisteredWordList();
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
	}
}
