/*
 * Writes the tag dictionary to ./tag.list as three tab-separated tables. Left tags are written
 * with their action, index and main tag, right tags and main tags with their names only. Each row
 * begins with its side and its position in the table. All text is built in one StringBuffer and
 * written in a single call.
 */
package test;

import com.seldatix.jiana.hdic.DQTagDic;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class makeTagTest {
	static String outputFile = "./tag.list";

	public static void main(String[] args) throws IOException {
		DQTagDic.tag.init("./data/" + JianaProperties.tagdic);
		// With no charset given, OutputStreamWriter encodes the tag names in the platform default
		// encoding.
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));

		StringBuffer sb = new StringBuffer();

		// Each size bounds its loop, so index i runs from 0 to size minus 1; a size of 0 leaves
		// only that table's header.
		int lTagCnt = DQTagDic.tag.left.getSize();
		int rTagCnt = DQTagDic.tag.right.getSize();
		int tagNameCnt = DQTagDic.tag.main.getSize();

		sb.append("#LorR\tnumber\tlTagName\taction\tindex\tmainTag\n");
		for (int i = 0; i < lTagCnt; i++) {
			sb.append("left\t");
			sb.append(i + "\t");
			sb.append(DQTagDic.tag.left.getName(i) + "\t");
			sb.append(DQTagDic.tag.left.getAction(i) + "\t");
			sb.append(DQTagDic.tag.left.getIndex(i) + "\t");
			sb.append(DQTagDic.tag.left.getMainTag(i) + "\n");
		}

		sb.append("\n");
		sb.append("#LorR\tnumber\trTagName\taction\tindex\t\n");
		for (int i = 0; i < rTagCnt; i++) {
			sb.append("right\t");
			sb.append(i + "\t");
			sb.append(DQTagDic.tag.right.getName(i) + "\n");
		}

		sb.append("\n");
		sb.append("#LorR\tnumber\tmainTagName\n");
		for (int i = 0; i < tagNameCnt; i++) {
			sb.append("main\t");
			sb.append(i + "\t");
			sb.append(DQTagDic.tag.main.getName(i) + "\n");
		}

		bw.write(sb.toString());
		bw.flush();
		bw.close();
	}
}
