/*
 * Counts the whitespace-separated words of the UTF-8 file named by args[0] and prints each word
 * with its count, tab-separated. putWord accumulates into the shared static map, and main then
 * sorts the entries and prints them.
 */
package com.seldatix.jiana.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * 파일의 단어별 빈도를 계산하여 단어와 빈도를 출력한다. 
 */
public class SortedWordNCounts {
    /**
     * Raw map from word to Integer count, static and shared by main and putWord.
     */
    static Map map = new HashMap();

    /**
     * args[0] is read as UTF-8 and split on whitespace. Entries are sorted by CountComparator and
     * printed from last to first.
     */
    public static void main(final String[] args) throws IOException 
    {
	BufferedReader br = FileUtil.getFileReader(args[0],"utf8");
	String line = "";
	while ((line = br.readLine()) != null)
	{
	    // StringTokenizer's default delimiters split on space, tab, newline, carriage return and
	    // form feed.
	    StringTokenizer st = new StringTokenizer(line);
	    while (st.hasMoreTokens()) 
	    {
		    putWord(st.nextToken());
	    }
	}
	br.close();

	Set pairSet = map.entrySet();
	Object[] pairSetArray = pairSet.toArray();

	Comparator c = new CountComparator();

	Arrays.sort(pairSetArray, c);
	for (int i = pairSetArray.length - 1; i >= 0; i--) 
	{
	    String key = (String) ((Map.Entry) pairSetArray[i]).getKey();
	    Integer value = (Integer) ((Map.Entry) pairSetArray[i]).getValue();
	    System.out.println(key+"\t"+value);
	}

    }

    private static void putWord(final String string) 
    {
	// Example: the tokens a, b, a leave a=2 and b=1; a first sighting stores an autoboxed 1.
	if (map.containsKey(string)) 
	{
	    Integer integer = (Integer) map.get(string);
	    integer = new Integer(integer.intValue() + 1);
	    map.put(string, integer);
	} else 
	{
	    map.put(string, 1);
	}
    }
}
