/*
 * Dumps analyzer output for words from a list. From each line, the first whitespace-separated
 * token is taken if it is longer than one character, then analyzed. Tokens with a positive Jiana
 * addCnt or Cotton addLen are skipped. main runs both Jiana and JianaCotton and writes to two
 * files, while makeFullList and makeCottonList each run one analyzer into one file. resultString
 * and cottonResultString format the results as tab-separated lines. parseLevel and the inline
 * chain in main both map level 1, 2 or 4 to 1, 3 or 7, and any other value to 15.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.hdic.DQTagDic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

public class MakePreferList {

/**
 * args - jianaHome, input, output1, output2, level, entrynum
 * output1 : jiana, output2 : cotton
 */
public static void main(String[] args) throws IOException
{
	// Exactly six arguments are required; otherwise usage is printed and the JVM exits with status
	// 0.
	if(args.length!=6)
	{
		System.out.println("java MakePreferList jianaHome input output1 output2 level entrynum");
		System.exit(0);
	}

	BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(args[1]), "utf8"));
	BufferedWriter bw1 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(args[2]), "utf8"));
	BufferedWriter bw2 = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(args[3]), "utf8"));

	Jiana jiana = new Jiana();
	jiana.init(args[0], JianaConst.ALLOFF_FLAG);
	
	JianaCotton cotton = new JianaCotton();
	cotton.init(args[0], JianaConst.COTTON_USE_FULL_FOR_UNKNOWN_FLAG);
	
	CottonBuffer buffer = new CottonBuffer();
	Result result = null;	
	
	int count = 0;
	String line = null;
	StringTokenizer st = null;
	String token = null;
	// A grammar level of 15 applies to any level argument other than "1", "2" or "4".
	int level = 15;
	int maxCnt = Integer.parseInt(args[5]);
	
	if(args[4].equals("1"))
	{
		level = 1;
	}
	else if(args[4].equals("2"))
	{
		level = 3;
	}
	else if(args[4].equals("4"))
	{
		level = 7;
	}
	
	System.out.println("기분석 사전 - 입력 : " + args[1] + " 출력1 : " + args[2] + " 출력2 : " + args[3] + " 문법 level : " + level + " 어절개수 : " + maxCnt);
	
	// count is checked after each read and grows only when output is written, so up to maxCnt+1
	// tokens are written. With maxCnt 2, counts 0, 1 and 2 all pass the check.
	while((line=br.readLine())!=null && count <= maxCnt)
	{
		line = line.trim();
		if(line.length()==0)
		{
			continue;
		}
	
		st = new StringTokenizer(line);
		token = st.nextToken();
	
		if(token.length()<=1)
		{
			continue;
		}

		/* Jiana */
		result = jiana.analyze(token, level);
	
		/* Cotton */
		buffer.init(token.toCharArray());
		cotton.analyze(buffer);

		// A token rejected by either analyzer goes to neither file and is not counted, so both
		// outputs cover the same tokens in the same order.
		if(result.addCnt>0 || buffer.addLen>0)
		{
			continue;
		}

		/* result string */
		bw1.write(resultString(result));
		bw2.write(cottonResultString(buffer));

		count++;
	}

	jiana.fine();
	cotton.fine();

	br.close();
	bw1.close();
	bw2.close();
}

public static void makeFullList(String dcdFolder, String countFile, String listFile, int lev, int maxCnt) throws IOException
{
	String line = null;
	BufferedReader br = FileUtil.getFileReader(countFile, "utf8");
	BufferedWriter bw = FileUtil.getFileWriter(listFile, "utf8");
	
	Jiana jiana = new Jiana();
	jiana.init2(dcdFolder, JianaConst.ALLOFF_FLAG);
	
	int count = 0;
	int level = parseLevel(lev);
	StringTokenizer st = null;
	Result result = null;
	String token = null;
	while((line=br.readLine())!=null && count <= maxCnt)
	{
		line = line.trim();
		if(line.length()==0)
		{
			continue;
		}
	
		st = new StringTokenizer(line);
		token = st.nextToken();
	
		if(token.length()<=1)
		{
			continue;
		}

		/* Jiana */
		result = jiana.analyze(token, level);
	
		// Only Jiana is consulted here, so a token is skipped only on a positive addCnt.
		if(result.addCnt>0)
		{
			continue;
		}

		/* result string */
		bw.write(resultString(result));

		count++;
	}

	jiana.fine();
	br.close();
	bw.flush();
	bw.close();
}


public static void makeCottonList(String dcdFolder, String countFile, String listFile, int maxCnt) throws IOException
{
	String line = null;
	BufferedReader br = FileUtil.getFileReader(countFile, "utf8");
	BufferedWriter bw = FileUtil.getFileWriter(listFile, "utf8");
	
	JianaCotton cotton = new JianaCotton();
	cotton.init2(dcdFolder, JianaConst.COTTON_USE_FULL_FOR_UNKNOWN_FLAG);
	CottonBuffer buffer = new CottonBuffer();
	
	int count = 0;
	StringTokenizer st = null;
	String token = null;
	while((line=br.readLine())!=null && count <= maxCnt)
	{
		line = line.trim();
		if(line.length()==0)
		{
			continue;
		}
	
		st = new StringTokenizer(line);
		token = st.nextToken();
	
		if(token.length()<=1)
		{
			continue;
		}

		/* Cotton */
		buffer.init(token.toCharArray());
		cotton.analyze(buffer);

		if(buffer.addLen>0)
		{
			continue;
		}

		/* result string */
		bw.write(cottonResultString(buffer));

		count++;
	}

	cotton.fine();
	br.close();
	bw.flush();
	bw.close();
}

private static int parseLevel(int lev)
{
	int level = 15;

	if(lev==1)
	{
		level = 1;
	}
	else if(lev==2)
	{
		level = 3;
	}
	else if(lev==4)
	{
		level = 7;
	}
	return level;
}


private static String cottonResultString(CottonBuffer buffer)
{
	StringBuffer sb = new StringBuffer();
	// The line holds the whole input, then, for each term, surface/name of its first morph
	// tag/result tag, separated by tabs. The result tag is the first positive getResultTag over
	// the term's morph tags, or 0 if none is positive.
	sb.append(buffer.input, 0, buffer.inputLen);
	sb.append("\t");
	
	int termCount = buffer.nTerm;
	for(int i=0;i<termCount;i++)
	{
		sb.append(buffer.input, buffer.termStart[i], buffer.termLength[i]);
		sb.append("/");
		sb.append(DQTagDic.tag.main.getName(buffer.morphTags[buffer.morphTagStarts[i]]));
		sb.append("/");
	
		int resultTag = 0;
		int morphTagCount = buffer.morphTagCnts[i];
	
		int temp;
		for(int j=0;j<morphTagCount;j++)
		{
			temp = JianaCotton.getResultTag(buffer.morphTags[buffer.morphTagStarts[i]+j]);
			if(temp>0)
			{
				resultTag = temp;
				break;
			}
		}
	
		sb.append(resultTag);
		sb.append("\t");
	}
	
	// Replaces the final tab with a newline. The tab after the input always leaves a character to
	// replace, so with zero terms the line is just the input.
	sb.setCharAt(sb.length()-1, '\n');
	
	return new String(sb);
	
}

private static String resultString(Result r)
{
	StringBuffer sb = new StringBuffer();
	String curEoj = null;
	int eojStart = 0;
	int eojEnd = 0;
	
	int eojCnt = r.getEojCnt();
	for(int i=0;i<eojCnt;i++)
	{
		curEoj = r.getEojString(i);
		sb.append(curEoj);
		
		eojEnd = r.getEojEnd(i);
		// eojEnd is inclusive and morph indices continue from the previous eojeol. For example,
		// ends 1 and 3 give morphs 0-1, then morphs 2-3.
		for(int j=eojStart;j<=eojEnd;j++)
		{
			sb.append(morphString(r, j));
		}
		// trim applies to all the text built so far, not only the current eojeol, so it strips
		// whitespace at the start and end of the whole buffer.
		sb = new StringBuffer(new String(sb).trim());
		
		eojStart = eojEnd + 1;
		sb.append("\n");
	}
	
	return new String(sb);
}

private static String morphString(Result r, int mIdx)
{
	StringBuffer sb = new StringBuffer();
	sb.append("\t" + r.getMorphString(mIdx));
	// Only the morph's first tag, index 0, is printed.
	sb.append("/" + DQTagDic.tag.main.getName(r.getMorphTag(mIdx, 0)));
	
	return new String(sb);
}

}
