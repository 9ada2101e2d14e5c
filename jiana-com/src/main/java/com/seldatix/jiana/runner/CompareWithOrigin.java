package com.seldatix.jiana.runner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Pattern;

/**
 * <pre>
 * Product name : Jiana
 * System Name : 복합 문법 Tag 설정 Regression 도구 
 * 특정 형태열, 문법 검색 도구 
 * 특정 문법, 형태소를 검색한 이유는 해당 문법, 형태소가 문장에서 어떻게 분석되는지 보기 위함임. 
 * </pre>
 */
public class CompareWithOrigin {
	
	private static Pattern p = Pattern.compile("[ \t]+");
	public static final String outputFile = "./grammar_result/search_gramma_result.txt";	

	/**
	 * <pre>
 	 * 특정 형태소, 문법 검색 
 	 * 2개까지 검색 가능
	 * </pre>
	 */
	public static void compareWithOrigin(String[] args, String originFile, int exampleLength) throws IOException {

		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(originFile), "utf8"));

		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), "utf8"));


		if (br == null || bw == null) return;

		System.out.println("make search gramma result file started:");
		long start = System.currentTimeMillis();

		compare(args, br, bw, exampleLength);

		bw.flush();
		bw.close();
		br.close(); 

		System.out.println("make search gramma file ended:");
		long end = System.currentTimeMillis();
		System.out.println("taken time : " + (float) ((end - start)) / 1000 + " sec");
	}

	/**
	 * <pre>
	 * 내용 검색한다.
	 * </pre>
	 * 
	 * @param args
	 * @param br
	 * @param bw
	 * @throws IOException
	 */
	private static void compare(String[] args, BufferedReader br, BufferedWriter bw, int exampleLength) throws IOException {
		String line = br.readLine();

		String[] str;
		int count = 0;

		for (; line != null; ) {
			line = line.trim();

			if (line == null) break;

			str = p.split(line);

			// Lines whose first token is "line" are skipped without searching.
			if (str[0].equals("line")) {
				line = br.readLine();
				continue;
			}

			if (args.length == 2) {
				int j = str.length - 1;
				for (int i = 0; i < j; i++) {
					// Both terms must be adjacent and in this order.
					if (str[i].equals(args[0]) && str[i + 1].equals(args[1])) {
						count++;
						
						bw.write(line + "\n");

						// Stops reading at exampleLength matches. The caller still flushes and
						// closes both streams.
						if (count >= exampleLength) return;
					}
				}
			} else if (args.length == 1) {
				int j = str.length;
				for (int i = 0; i < j; i++) {
					if (str[i].equals(args[0])) {
						count++;
						
						bw.write(line + "\n");

						if (count >= exampleLength) return;
					}
				}
			}

			line = br.readLine();
		}
	}
}
