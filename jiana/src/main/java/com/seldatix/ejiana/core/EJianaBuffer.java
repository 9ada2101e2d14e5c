package com.seldatix.ejiana.core;

/**
 * PosTagger 의 입력 한 줄과 그 결과.<br>
 * i 번째 형태소는 input[termStart[i] .. +termLength[i]] 이고, 태그는 termTag[i](TagSet 코드),
 * 원형은 stem[stemStart[i] .. +stemLength[i]] 이다.
 */
public class EJianaBuffer {
	public char[] input;
	public int nTerm;
	public int[] termStart;
	public int[] termLength;
	public byte[] termTag;
	public char[] stem;
	public int[] stemStart;
	public int[] stemLength;

	public void init(char[] input) {
		this.input = input;
		this.nTerm = 0;
	}
}
