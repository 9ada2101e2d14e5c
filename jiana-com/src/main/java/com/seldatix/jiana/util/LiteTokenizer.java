package com.seldatix.jiana.util;

/**
 * Consecutive delimiters give empty tokens. hasMoreTokens turns false when the last token is
 * returned, the text after the last delimiter (empty when the string is empty or ends with it).
 */
public class LiteTokenizer
{
	private String str;
	private char delm;
	private boolean hasMore = true;
	private int len;
	private int pos = 0;
	
	public LiteTokenizer(String s,char del)
	{
		str = s;
		delm = del;
		len = str.length();
	}
	
	public LiteTokenizer(String s)
	{
		this(s,' ');
	}
	
	public boolean hasMoreTokens()
	{	
		return this.hasMore;
	}
	
	public String nextToken()
	{
		int curPos = pos;
		
		// An empty string, or a delimiter as the last char, leaves one last empty token.
		if (curPos == len)
		{
			hasMore=false;
			return "";
		}
		while(true)
		{
			if (str.charAt(curPos) == delm)
			{
				String rtnStr = str.substring(pos, curPos);
				curPos++;
				pos = curPos;
				
				return rtnStr;
			}
			if(curPos == (len-1))
			{
				hasMore=false;
				return str.substring(pos);
			}
			curPos++;
		
		}
		
	}
	
	public static void main(String[] args)
	{
		String str = "as dasfdas asdfasfasd";
		
		LiteTokenizer lt = new LiteTokenizer(str);
		
		while(lt.hasMoreTokens())
		{
			System.out.println(lt.nextToken());
		}
	}
	

}
