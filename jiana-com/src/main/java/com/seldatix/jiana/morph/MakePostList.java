/*
 * Builds a prefix list of space-separated morpheme sequences from tab-separated entry/value lines.
 * It uses the same 0/1 tagging as the compound-noun list, but each key keeps the spaces between
 * its morphemes. Keys are held in a HashMap and written only after all input is read, so output
 * order is hash order.
 */
package com.seldatix.jiana.morph;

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

public class MakePostList {

	public static void makePostList(String iFile, String oFile)
	{
		Map map = new HashMap();
		
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(iFile), "utf8"));
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oFile), "utf8"));

			String line;
			while((line=br.readLine()) != null)
			{
				if(line.trim().length()==0 || line.charAt(0)=='#')
				{
					continue;
				}

				LiteTokenizer lt = new LiteTokenizer(line, '\t');
				String entry = lt.nextToken();
				String value = lt.nextToken();
				
				String key = "";
				String tag = "";
				String[] morphs = entry.split(" ");
				for(int i=0;i<morphs.length;i++)
				{
					// The key grows with a trailing space and is trimmed before each lookup.
					// Example: "A B C" with value v gives A and A B tagged 0, and A B C tagged 1
					// with v.
					key += morphs[i] + " ";
					
					if(i==(morphs.length-1))
					{
						tag = "1";
					}
					else
					{
						tag = "0";
					}

					TempPost tPost = (TempPost)map.get(key.trim());
					if(tPost==null)
					{			
						map.put(key.trim(), new TempPost(tag, value));
					}
					else
					{
						// Only a prefix tag 0 is replaced; an existing full entry keeps its first
						// value.
						if(tPost.tag.equals("0"))
						{
							map.put(key.trim(), new TempPost(tag, value));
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
				
				if(((TempPost)entry.getValue()).tag.equals("0"))
				{
					bw.write("\t0\n");
				}
				else if(((TempPost)entry.getValue()).tag.equals("1"))
				{
					bw.write("\t1\t"+((TempPost)entry.getValue()).value+"\n");
				}
			}

			br.close();
			bw.close();
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		
	}
	
	public static void main(String args[])
	{
		makePostList(args[0], args[1]);
	}
	
}
