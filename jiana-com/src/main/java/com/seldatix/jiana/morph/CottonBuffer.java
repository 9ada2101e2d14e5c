package com.seldatix.jiana.morph;

import com.seldatix.jiana.util.PrintUtil;

/**
 * <pre>
 * 관련
 * 형태소 분석의 결과를 저장하는 버퍼
 * </pre>
 */
public class CottonBuffer {

	/** 한 어절에서 분석할 수 있는 텀의 최대 갯수 */
	public static final int TERM_CNT = 1000;

	/**
	 * Capacities are fixed and nothing checks them; more than 1000 terms, eojeols or additional
	 * entries overruns the arrays.
	 */
	private static final int ADD_CNT = 1000;
	private static final int EOJ_CNT = 1000;

	public char[] input;
	public int inputLen;

	/* 규칙을 적용하기 이전 결과 */
	public int nTerm;
	public int[] termStart = new int[TERM_CNT];
	public int[] termLength = new int[TERM_CNT];
	public int[] termTag = new int[TERM_CNT];

	/* Eojeol start length */
	public int nEoj;
	public int[] eojStart = new int[EOJ_CNT];
	public int[] eojLength = new int[EOJ_CNT];

	/* 분석된 결과 - 규칙에 의한 결과이므로 매 어절의 결과는 아님 */
	public char[] additional = new char[ADD_CNT];
	public int nAdditional;
	public int addLen; // 참조할 분석된 결과 얻기위한 위치 정보
	public int[] additionalStart = new int[ADD_CNT];
	public int[] additionalLength = new int[ADD_CNT];
	public int[] additionalTag = new int[ADD_CNT];
	public int[] additionalMFrom = new int[ADD_CNT]; // MRule의 From
	public int[] additionalMTo = new int[ADD_CNT]; // MRule의 To

	/* 매트릭스에 의한 어절 결과 */
	public int morphTagCnt;
	public int morphTags[] = new int[2000];
	public int morphTagCnts[] = new int[TERM_CNT]; // term.position별 개수
	public int morphTagStarts[] = new int[TERM_CNT]; // term.position별 시작 위치

	/**
	 * <pre>
	 * 관련
	 * 형태소 버퍼 초기화
	 * input에 값을 넣어 초기화한다.
	 * </pre>
	 * 
	 * @param line
	 *            분석할 입력 문자열
	 */
	public void init(char[] line) {
		// Keeps a reference to line. Counts are reset but array contents are not, and they are
		// read only up to each count.
		input = line;
		inputLen = line.length;

		morphTagCnt = 0;

		addLen = 0;
		nAdditional = 0;
		nTerm = 0;
		nEoj = 0;
	}

	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nTerm; i++) {
			sb.append(new String(input, termStart[i], termLength[i]));
			sb.append(" ");
			sb.append(termTag[i]);
			sb.append(" ");
		}
		for (int i = 0; i < nAdditional; i++) {
			String tag = "";
			// Tag 2 is labeled comp; any other tag gets an empty label.
			if (additionalTag[i] == JianaConst.COMP_TAG)
				tag = "comp";
			sb.append(tag).append(" : ").append(new String(additional, additionalStart[i], additionalLength[i]))
					.append(" ").append(additionalMFrom[i]).append(" - ").append(additionalMTo[i]).append(" ");
		}
		sb.append("\n");
		return sb.toString();
	}

	public void print() {
		// Prints only the input and termStart.
		System.out.println("dump cotton buffer\n");
		System.out.println("intput: " + new String(input));

		if (nTerm > 0) {
			System.out.print("termStart: ");
			PrintUtil.arrayPrinter(termStart);
			System.out.println();
		}

	}
}
