package com.seldatix.jiana.util;

/**
 * Consecutive delimiters give empty tokens. hasMoreTokens turns false only when the last char is
 * reached without a delimiter.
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
