/*
 * Handles precomposed Hangul syllables by arithmetic on their Unicode code points: a syllable is
 * HANGUL_BASE + (initial*21 + medial)*28 + final. checkJongsung and hasJong test for a final
 * consonant, and addJongSung uses that test to pick a particle form. split yields the three
 * indices; toJamo, getJamo and getChosung expand syllables through the first, middle and last
 * tables; makeHangle reverses getJamo with the same tables.
 */
package com.seldatix.jiana.util;

public class KoreanUtil {
	static final char[] first ={0x3131,0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142,
						 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314A, 0x314B,
						 0x314C, 0x314D, 0x314E
						};

	static final char[] middle={0x314F, 0x3150, 0x3151, 0x3152, 0x3153, 0x3154, 0x3155, 0x3156,
								0x3157, 0x3158, 0x3159, 0x315A, 0x315B, 0x315C, 0x315D, 0x315E,
								0x315F, 0x3160, 0x3161, 0x3162, 0x3163
							   };
	
	/**
	 * Indexed by the final index; entry 0 is a space for no final, so the 28 entries match
	 * HANGUL_JONGSUNG_NUM.
	 */
	static final char[] last={   0x0020, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139,
								  0x313A, 0x313B, 0x313C, 0x313D, 0x313E, 0x313F, 0x3140, 0x3141, 0x3142,
								  0x3144, 0x3145, 0x3146, 0x3147, 0x3148, 0x314A, 0x314B, 0x314C, 0x314D,
								  0x314E
							  };
	
	private static final char HANGUL_BASE = 0xAC00;
	/**
	 * 11172 = 19*21*28 syllables; codes from HANGUL_BASE up to but excluding HANGUL_BASE +
	 * HANGUL_BOOK_SIZE count as Hangul.
	 */
	private static final char HANGUL_BOOK_SIZE = 0x2BA4;
	
	private static final int HANGUL_JONGSUNG_NUM = 28;
	
	public static final int JONGSUNG_NOT_HANGUL = 0;
	public static final int JONGSUNG_NO = 1;
	public static final int JONGSUNG_YES = 2;
	public static final int JONGSUNG_RIUL = 3; 

	/**
	 * Only the last character is examined; an empty array or string throws an index exception.
	 */
	public static int checkJongsung(char[] str)
	{
		return checkJongsung( str[str.length-1] );
	}
	
	public static int checkJongsung(String str)
	{
		return checkJongsung( str.charAt( str.length()-1) );
	}
	
	public static int checkJongsung( final char unicode )
	{
		// check for non-korean character
		if( (unicode < HANGUL_BASE) ||
			(unicode >= HANGUL_BASE + HANGUL_BOOK_SIZE) )
		{
			return JONGSUNG_NOT_HANGUL;
		}
		
		int hangulDataPart = unicode - HANGUL_BASE;
		
		// The remainder mod 28 is the final index, where 0 means none. Example: 학 is 0xD559,
		// 0xD559 - 0xAC00 = 10585, and 10585 % 28 = 1, so the result is JONGSUNG_YES.
		int jongsung = hangulDataPart % HANGUL_JONGSUNG_NUM;
		if( jongsung > 0 )
		{
			// 종성이 ㄹ 인지 확인
			if( jongsung == 8 )
				return JONGSUNG_RIUL;
			
			return JONGSUNG_YES;
		}
		else
			return JONGSUNG_NO;
	}

	/**
	 * Expects input such as 학생(은/는/): the text before '(' is the word, and the slash-separated
	 * forms are used after a final, after no final, and after a ㄹ final. For the sample, 생 has
	 * final index 21, giving 학생은. A non-Hangul last character drops the particle, and input
	 * lacking either parenthesis is returned unchanged.
	 */
	public static String addJongSung(String str)
	{
		String result = null;
		
		int start, end;
		
		String josa, context;
		start = str.indexOf("(");
		end = str.indexOf(")");
		if( start == -1 || end == -1)
			return str;
		
		josa = str.substring(start+1, end);
		context = str.substring(0, start).trim();
		
		String str1 = "", str2 = "", str3 = "";
		
		// With no slash, str1 stays empty and idx + 1 = 0 keeps the whole text, which then ends up
		// in str3; e.g. (은) yields str3 = 은.
		int idx = josa.indexOf("/");
		if( idx != -1 )
			str1 = josa.substring(0, idx);
		
		josa = josa.substring(idx+1);
		idx = josa.indexOf("/");
		if( idx != -1 )
			str2 = josa.substring(0, idx);
		
		str3 = josa.substring(idx+1);
		
		int i = checkJongsung(context);
		
		switch(i)
		{
		case JONGSUNG_NOT_HANGUL :
			result = context;
			break;
		case JONGSUNG_NO :
			result = context + str2;
			break;
		case JONGSUNG_YES :
			result = context + str1;
			break;
		case JONGSUNG_RIUL :
			result = context + str3;
			break;
		}
		
		return result;
		
	}
	
	/**
	 * 
	 * 한글 음절을 초성+중성 음절과 종성 자모로 분리하는 함수
	 *
	 * @param  str 한글이 포함된 문자열 
	 * @return str 분리된 한글 문자열
	 */
	public static String toJamo(String str)
	{
		char[] unicode = str.toCharArray();
		int unicodeLength = unicode.length;
		
		int i;
		int hangulDataPart;
		int lengthCount , jongsung;
		
		lengthCount = 0;
		// Each syllable yields at most two chars, so twice the input length always suffices.
		char[] value = new char[unicodeLength*2];
		for( i=0; i < unicodeLength; ++i )
		{
			if( (unicode[i] < HANGUL_BASE) ||
				(unicode[i] >= HANGUL_BASE + HANGUL_BOOK_SIZE) )
			{
				value[lengthCount] = unicode[i];
				lengthCount++;
				continue;
			}
			
			hangulDataPart = unicode[i] - HANGUL_BASE;
			
			// 초성과 중성을 채운다.
			value[lengthCount] = (char)(HANGUL_BASE + hangulDataPart/HANGUL_JONGSUNG_NUM * HANGUL_JONGSUNG_NUM);
			lengthCount++;
			
			// 종성이 있으면 종성을 채운다.
			jongsung = hangulDataPart % HANGUL_JONGSUNG_NUM;
			if( jongsung > 0 )
			{
				value[lengthCount] = last[jongsung];
				lengthCount++;
			}
		}
		
		return new String(value, 0, lengthCount);
	}
	
	/**
	 * There is no range check, so callers test the Hangul range first. For 학, 10585/588 = 18,
	 * 10585%588 = 1, and 1/28 = 0 with 1%28 = 1, giving {18, 0, 1}.
	 */
	public static int[] split(char c)
	{
		int[] sub = new int[3];
		sub[0] = (c - HANGUL_BASE) / (21*HANGUL_JONGSUNG_NUM);
		sub[1] = ((c - HANGUL_BASE) % (21*HANGUL_JONGSUNG_NUM)) / HANGUL_JONGSUNG_NUM;
		sub[2] = ((c - HANGUL_BASE) % (21*HANGUL_JONGSUNG_NUM)) % HANGUL_JONGSUNG_NUM;
		return sub;
	}

	// x[0]은 초성 위치, x[1]은 중성 위치, x[2]는 종성 위치
	public static void getChosung(String str)
	{
		int[] x = null;
		int loop = str.length();
		for(int i=0; i<loop; i++)
		{
			char c = str.charAt(i);
			if(c>=HANGUL_BASE && c < HANGUL_BASE + HANGUL_BOOK_SIZE)
			{
				x = split(c);
				// A syllable without a final prints last[0], the space.
				System.out.println(str.substring(i, i+1) + " : 초=" +first[x[0]]+"\t중=" + middle[x[1]]+"\t종=" +last[x[2]]);
			}
			else
			{
				System.out.println(str.substring(i, i+1));
			}
		}
	}
	
	/**
	 * The array size is the number of delimiter matches plus one. Both overloads step one
	 * character past each match. Example: a//b with / gives {a, "", b}.
	 */
	public static String[] getSplit(String s, String d)
	{
		int idx = s.indexOf(d);
		
		int i = 1;
		String r = s;
		
		while( idx != -1 )
		{
			r = r.substring(idx + 1) ;
			idx = r.indexOf(d);
			++i;
		}
		
		return getSplit(s, d, i);
	}
	
	/**
	 * len must be at least the match count plus one, or the write into ss overflows.
	 */
	public static String[] getSplit(String s, String d, int len)
	{
		String[] ss = new String[len];
		int idx = s.indexOf(d);
		
		String r = s;
		int i = 0;
		while( idx != -1 )
		{
			ss[i] = r.substring(0, idx);
			r = r.substring(idx + 1) ;
			idx = r.indexOf(d);
			++i;
		}
		ss[i] = r;
		
		return ss;
	}
	
	private static int getCho(char cho)
	{
		for(int i=0; i<first.length; i++ )
		{
			if(cho == first[i]) return i;
		}
		
		return -1;
	}
	
	private static int getJung(char jung)
	{
		for(int i=0; i<middle.length; i++ )
			if( jung == middle[i] ) return i;
		
		return -1;
	}
	
	private static int getJong(char jong)
	{
		for(int i=0; i<last.length; i++ )
			if( jong == last[i] ) return i;
		return -1;
	}
	
	public static String makeHangle(char[] jamo)
	{
		if( jamo == null ) return null;
		
		char result = 0;
		
		int cho = 0;
		int jung = 0;
		int jong = 0;
		
		// A single element comes back unchanged, so non-Hangul entries from getJamo round-trip.
		if( jamo.length == 1 )
			return Character.toString(jamo[0]);
		
		cho = getCho(jamo[0]);
		if( jamo.length > 1 )
			jung = getJung(jamo[1]);
		if( jamo.length > 2 )
			jong = getJong(jamo[2]);
		
		
		// Example: {ㅎ, ㅏ, ㄱ} gives 18*588 + 0*28 + 1 + 0xAC00 = 0xD559, which is 학; with two
		// elements, jong stays 0.
		int code = cho * ( HANGUL_JONGSUNG_NUM * 21 ) + HANGUL_BASE;
		code = code + jung * HANGUL_JONGSUNG_NUM;
		code = code + jong;
		
		result = (char)code;
		
		return Character.toString(result);
	}
	
	/**
	 * Yields one array per character: two jamo for a syllable without a final, three for one with
	 * a final, or the character alone.
	 */
	public static char[][] getJamo(String str)
	{
		int[] x = null;
		
		int loop = str.length();
		char[][] jamo = new char[loop][];
		
		for(int i=0; i<loop; i++)
		{
			char c = str.charAt(i);
			if(c>=HANGUL_BASE && c < HANGUL_BASE + HANGUL_BOOK_SIZE)
			{
				x = split(c);
				if( x[2] == 0 )
				{
					jamo[i] = new char[2];
					jamo[i][0] = first[x[0]];
					jamo[i][1] = middle[x[1]];
				}
				else 
				{
					jamo[i] = new char[3];
					jamo[i][0] = first[x[0]];
					jamo[i][1] = middle[x[1]];
					jamo[i][2] = last[x[2]];
				}
			}
			else
			{
				jamo[i] = new char[1];
				jamo[i][0] = str.charAt(i);
			}
		}	
		
		return jamo;
	}
	
	/**
	 * True only for a Hangul syllable whose final index is nonzero.
	 */
	public static boolean hasJong(final char c)
	{
		boolean result = false;
		
		int[] x = null;
		
		if(c>=HANGUL_BASE && c < HANGUL_BASE + HANGUL_BOOK_SIZE)
		{
			x = split(c);
			if( x[2] == 0 )
			{
				result =false;
			}
			else 
			{
				result = true;
			}
		}
		return result;
	}
	
	
	
	public static void main(String [] args)
	{
		String input = "학생(은/는/)";
		System.out.println( addJongSung(input) );
	}
}
