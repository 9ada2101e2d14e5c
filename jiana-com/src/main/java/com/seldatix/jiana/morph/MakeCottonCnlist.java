/*
 * Builds a prefix list of compound nouns. Each tab-separated entry/value line is split into terms
 * by JianaCotton, and every running concatenation of those terms is recorded. A concatenation is
 * tagged 0 when it is only a prefix, and tagged 1 with the line's value when it is the whole
 * entry. The public makeCnList and makeCnList2 overloads only resolve the dictionary folder
 * (jianaHome plus "/data") and default the append flag before reaching one of two makeCnListImpl2
 * bodies: one reads a UTF-8 file and one reads lines held in a MyStringBuffer. Both collect keys
 * in a HashMap and write them only after all input is read, so output order is hash order, not
 * input order.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.util.MyStringBuffer;
import com.seldatix.jiana.util.LiteTokenizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MakeCottonCnlist {

	/**
	 * Always truncates oFile, since isAppend is passed as false.
	 */
	public static void makeCnList(String jianaHome, String iFile, String oFile)
	{
		makeCnListImpl(jianaHome, iFile, oFile, false);
	}
	
	public static void makeCnList2(String dcdFolder, String iFile, String oFile, boolean isAppend)
	{
		makeCnListImpl2(dcdFolder, iFile, oFile, isAppend);
	}
	
	public static void makeCnList(String jianaHome, String iFile, String oFile, boolean isAppend)
	{
		String dcdFolder = jianaHome + "/data";
		makeCnList2(dcdFolder, iFile, oFile, isAppend);
	}
	
	public static void makeCnList2(String dcdFolder, MyStringBuffer msb, String oFile, boolean isAppend)
	{
		makeCnListImpl2(dcdFolder, msb, oFile, isAppend);
	}
	
	public static void makeCnList(String jianaHome, MyStringBuffer msb, String oFile, boolean isAppend)
	{
		String dcdFolder = jianaHome + "/data";
		makeCnList2(dcdFolder, msb, oFile, isAppend);
	}
	
	public static void makeCnListImpl2(String dcdFolder, String iFile, String oFile, boolean isAppend)
	{
		Map map = new HashMap();
		JianaCotton cotton = new JianaCotton();
		// The analyzer is loaded with COTTON_USE_FULL_FOR_UNKNOWN_FLAG, while the MyStringBuffer
		// variant uses ALLOFF_FLAG, so the two bodies may segment the same entry differently.
		cotton.init2(dcdFolder, JianaConst.COTTON_USE_FULL_FOR_UNKNOWN_FLAG);		
		CottonBuffer buffer = new CottonBuffer();

		BufferedReader br = null;
		BufferedWriter bw = null;
		try
		{
			br = new BufferedReader(new InputStreamReader(new FileInputStream(iFile), "utf8"));
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oFile, isAppend), "utf8"));
			
			String line;
			while((line=br.readLine()) != null)
			{
				// The '#' test looks at the untrimmed line, so a line with '#' after leading
				// whitespace is still processed.
				if(line.trim().length()==0 || line.charAt(0)=='#')
				{
					continue;
				}
				
				LiteTokenizer lt = new LiteTokenizer(line, '\t');
				String entry = lt.nextToken();
				String value = lt.nextToken();
				
				// One buffer is reused for every line; init resets it to the new entry before
				// analyze fills nTerm, termStart and termLength.
				buffer.init(entry.toCharArray());		
				cotton.analyze(buffer);
				int mCnt = buffer.nTerm;

				String key = "";
				String tag = "";
				for(int i=0;i<mCnt;i++)
				{
					// Terms are joined with no separator. Example: terms A, B, C with value v
					// yield keys A and AB tagged 0, and ABC tagged 1 with v.
					key += new String(buffer.input, buffer.termStart[i], buffer.termLength[i]);
					
					if(i==(mCnt-1))
					{
						tag = "1";
					}
					else
					{
						tag = "0";
					}

					// A key already tagged 1 is never replaced, so when the same full entry
					// appears twice the first value wins. A key tagged 0 gives way, so a full
					// entry overrides an earlier prefix of the same text.
					TempCottonCn tCn = (TempCottonCn)map.get(key);
					if(tCn==null)
					{			
						map.put(key, new TempCottonCn(tag, value));
					}
					else
					{
						/* 기존에 맵에 들어가 있는 값이 0 이면 덮어씌운다 */
						if(tCn.tag.equals("0"))
						{
							map.put(key, new TempCottonCn(tag, value));
						}
					}
				}
			}

			Set entries = map.entrySet();
			Iterator it = entries.iterator();
			while(it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();
				bw.write((String)entry.getKey());
				
				// Prefix keys are written as key TAB 0; full entries are written as key TAB 1 TAB
				// value.
				if(((TempCottonCn)entry.getValue()).tag.equals("0"))
				{
					bw.write("\t0\n");
				}
				else if(((TempCottonCn)entry.getValue()).tag.equals("1"))
				{
					bw.write("\t1\t"+((TempCottonCn)entry.getValue()).value+"\n");
				}
			}

			bw.flush();
			bw.close();			
		}catch(IOException e)
		{
			throw new RuntimeException(e);
		}finally
		{
			try
			{
				if(br != null)
					br.close();
				// On the normal path bw was already closed above, and closing a closed Writer has
				// no effect.
				if(bw != null)
					bw.close();
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}

		// An IOException is rethrown above, and then this is skipped.
		cotton.fine();
	}
	
	public static void makeCnListImpl(String jianaHome, String iFile, String oFile, boolean isAppend)
	{
		String dcdFolder = jianaHome + "/data";
		makeCnListImpl2(dcdFolder, iFile, oFile, isAppend);
	}
	
	public static void makeCnListImpl2(String dcdFolder, MyStringBuffer msb, String oFile, boolean isAppend)
	{
		Map map = new HashMap();
		JianaCotton cotton = new JianaCotton();
		// Lines come from msb by index rather than from a file, so only the writer needs closing
		// in finally.
		cotton.init2(dcdFolder, JianaConst.ALLOFF_FLAG);		
		CottonBuffer buffer = new CottonBuffer();

		BufferedWriter bw = null;
		try
		{
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oFile, isAppend), "utf8"));

			int size = msb.getSize();
			for(int k=0;k<size;k++)
			{			
				String line = msb.getAt(k);
				if(line.trim().length()==0 || line.charAt(0)=='#')
				{
					continue;
				}
				
				LiteTokenizer lt = new LiteTokenizer(line, '\t');
				String entry = lt.nextToken();
				String value = lt.nextToken();
				
				buffer.init(entry.toCharArray());		
				cotton.analyze(buffer);
				int mCnt = buffer.nTerm;

				String key = "";
				String tag = "";
				for(int i=0;i<mCnt;i++)
				{
					key += new String(buffer.input, buffer.termStart[i], buffer.termLength[i]);
					
					if(i==(mCnt-1))
					{
						tag = "1";
					}
					else
					{
						tag = "0";
					}

					TempCottonCn tCn = (TempCottonCn)map.get(key);
					if(tCn==null)
					{			
						map.put(key, new TempCottonCn(tag, value));
					}
					else
					{
						/* 기존에 맵에 들어가 있는 값이 0 이면 덮어씌운다 */
						if(tCn.tag.equals("0"))
						{
							map.put(key, new TempCottonCn(tag, value));
						}
					}
				}
			}

			Set entries = map.entrySet();
			Iterator it = entries.iterator();
			while(it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();
				bw.write((String)entry.getKey());
				
				if(((TempCottonCn)entry.getValue()).tag.equals("0"))
				{
					bw.write("\t0\n");
				}
				else if(((TempCottonCn)entry.getValue()).tag.equals("1"))
				{
					bw.write("\t1\t"+((TempCottonCn)entry.getValue()).value+"\n");
				}
			}

			bw.close();			
		}catch(IOException e)
		{
			throw new RuntimeException(e);
		}finally
		{
			try
			{
				if(bw != null)
					bw.close();
			}catch(IOException e)
			{
				e.printStackTrace();
			}
		}

		cotton.fine();
	}
	
	public static void makeCnListImpl(String jianaHome, MyStringBuffer msb, String oFile, boolean isAppend)
	{
		String dcdFolder = jianaHome + "/data";
		makeCnListImpl2(dcdFolder, msb, oFile, isAppend);
	}
	
	/**
	 * Expects jianaHome, input file and output file, in that order; the output file is
	 * overwritten.
	 */
	public static void main(String args[])
	{
		makeCnList(args[0], args[1], args[2]);
	}
	
}
