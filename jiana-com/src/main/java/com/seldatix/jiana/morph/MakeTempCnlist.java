package com.seldatix.jiana.morph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.StringTokenizer;

public class MakeTempCnlist {

	/**
	 * 가변길이복합명사 - key형 가변복합명사 사전(.txt형태) 생성
	 *          
	 * @param iFile - 하나의 key형 가변복합명사 리스트 파일(입력파일)(.ks확장자 사용)
	 * @param oFile - key형 가변복합명사 사전 파일로 생성될 파일(출력파일)(.txt확장자 사용)
	 * @param permitSpace - (1:띄어쓰기 허용한다, 0:띄어쓰기 불가) 
	 */
public static void makeTempCnList(String iFile, String oFile, String permitSpace,boolean isAppend) {
	
	// Upper-cases each non-blank line and writes one "variant<TAB>target" line per variant. With
	// permitSpace "1" the target is the fully joined form. With any other value it is the trimmed,
	// upper-cased input.
	BufferedReader br;
	BufferedWriter bw;
	String input = ""; // 입력파일에서 읽혀지는 key형 가변복합명사들
	String[] list = null;
	try {
		br = new BufferedReader(new InputStreamReader(new FileInputStream(iFile),"utf8"));
		bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oFile, isAppend),"utf8"));
		
		while ((input = br.readLine()) != null) {
			input = input.trim();
			if (input.length() == 0) {
				continue;
			}
			
			input = input.toUpperCase();
			String removeSpace = "";
			
			
			// Five or more tokens skip expansion, which would yield 2^(n-1) variants (16 for
			// five). Only the input and its space-free form are written.
			if (new StringTokenizer(input, " \t").countTokens() > 4) {
				 list = new String[2];
				 removeSpace = compacter(input);
				 list[0] = input;
				 list[1] = removeSpace;
			}
			else {
				// expandCn always puts the fully joined form last, which is what the next line
				// takes.
				list = expandCn(input);
				// 공백정보가 제거된,대표 복합명사 값을 가져와서 write파일 작성시 사용될 문자열을 만든다.
				removeSpace = list[list.length-1]; 
			}
			
			for (String compounds : list) {
				if (permitSpace.equals("1")) { // 공백허용사전파일
					bw.write(compounds+ "\t" + removeSpace + "\n");
				} else { // 공백불가허용사전파일
					bw.write(compounds+ "\t" + input + "\n"); // 입력된 문자열을 그대로 write
				}
			}
		}
		
		br.close();
		bw.close();
	} catch (IOException e) {
		throw new RuntimeException(e);
	}
}

	/**
	 * 가변길이복합명사 - key형 가변복합명사 사전(.txt형태) 생성
	 * 
	 * @param txtReader - key형 가변복합명사 리스트 txtReader(입력 Reader)
	 * @param oFile     - key형 가변복합명사 사전 파일로 생성될 파일(출력파일)(.txt확장자 사용)
	 * @param permitSpace - (1:띄어쓰기 허용한다, 0:띄어쓰기 불가)
	 * @param isAppend    - 출력파일 이어쓰기 여부
	 */
	public static void makeTempCnList(Reader txtReader, String oFile, String permitSpace, boolean isAppend) {

		BufferedReader br;
		BufferedWriter bw;
		String input = ""; // 입력파일에서 읽혀지는 key형 가변복합명사들
		String[] list = null;
		try {
			// br is never closed here, so txtReader stays open for the caller to close.
			br = new BufferedReader(txtReader);
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oFile, isAppend), "utf8"));

			while ((input = br.readLine()) != null) {
				input = input.trim();
				if (input.length() == 0) {
					continue;
				}

				input = input.toUpperCase();
				String removeSpace = "";

				if (new StringTokenizer(input, " \t").countTokens() > 4) {
					list = new String[2];
					removeSpace = compacter(input);
					list[0] = input;
					list[1] = removeSpace;
				} else {
					list = expandCn(input);
					// 공백정보가 제거된,대표 복합명사 값을 가져와서 write파일 작성시 사용될 문자열을 만든다.
					removeSpace = list[list.length - 1];
				}

				for (String compounds : list) {
					if (permitSpace.equals("1")) { // 공백허용사전파일
						bw.write(compounds + "\t" + removeSpace + "\n");
					} else { // 공백불가허용사전파일
						bw.write(compounds + "\t" + input + "\n"); // 입력된 문자열을 그대로 write
					}
				}
			}

			bw.flush();
			bw.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 가변길이복합명사 - key형 가변복합명사 사전(.txt형태) 생성
	 * @param word - key형 가변복합명사
	 * @return in-memory형 사전
	 */
	public static String[] makeTempWordCnList(String word) {

		// Returns null for a blank word. The target is always the joined form, as with permitSpace
		// "1", and each element ends with "\n".
		word = word.trim();
		if (word.length() == 0) return null;
		
		word = word.toUpperCase();
		String[] list = null;
		String removeSpace = "";
		
		if (new StringTokenizer(word, " \t").countTokens() > 4) {
			 list = new String[2];
			 removeSpace = compacter(word);
			 list[0] = word;
			 list[1] = removeSpace;
		}
		else {
			list = expandCn(word);
			removeSpace = list[list.length-1];
		}

		String[] resultList = new String[list.length];
		int i = 0;
		for (String compound : list) {
			resultList[i] = compound+ "\t" + removeSpace + "\n";
			i++;
		}
		
		return resultList;
	}
	
	/*
	 * size ==5 이상인 복합명사인 경우 공백 제거후 반환
	 */
	private static String compacter(String token)
	{

		// Removes only ' ' characters; tabs are kept. Returns token itself when it has no space.
		if(token.indexOf(' ')<0)
		{
			return token;
		}
		
		int wsnum = 0;
		int length = token.length();
		for(int i=0;i<length;i++)
		{
			if(token.charAt(i)==' ')
			{
				wsnum++;
			}
		}
		
		char[] frame = new char[token.length()-wsnum];
		
		int k=0;
		for(int i=0;i<length;i++)
		{
			if(token.charAt(i)!=' ')
			{
				frame[k++] = token.charAt(i);
			}
		}
		
		return new String(frame);

	}
	
	private static void makeTempCnListByFolder(String iFilePath, String oFile, String permitSpace) {
		
		// list() returns null when the path is not a readable directory. Its order is unspecified,
		// so the file order in the output is too.
		File folder = new File(iFilePath);
		String[] files = folder.list();
		
		File oldComFile = new File(oFile);
		// The output is deleted first because every .ks file is then appended to it.
		oldComFile.delete(); // 기존 output file 삭제
		
		if(files == null || files.length ==0){
			System.err.println("[JIANA] no files to compile in folder "+iFilePath);
		}else{
			for(int i=0, count = files.length; i<count;i++){
				if(files[i].endsWith(".ks")) // .ks 확장자 파일만 처리
					makeTempCnList(new File(folder, files[i]).getPath(), oFile, permitSpace,true);
			}
		}
	}
	
	
	private static void makeTempCnListByFile(String iFilePath, String oFile, String permitSpace) {
		
		// Overwrites oFile rather than appending.
		makeTempCnList(iFilePath, oFile, permitSpace,false);
	}
	
	
	/*
	   key형 가변길이 복합명사를 확장하는 메소드
	   ex) 입력 : 코 큰 개, 출력 : 코 큰 개, 코큰 개, 코 큰개, 코큰개
	 */
	private static String[] expandCn(String baseCn) {

		// Callers pass a non-blank string, so there is at least one token, which expandTokens needs to
		// reach its base case.
		StringTokenizer st = new StringTokenizer(baseCn); //공백을 구분자로 입력된 문자열을 분리함.
		final int tokenCnt = st.countTokens();
		final String tokens[] = new String[tokenCnt];
		
		int t = 0;
		
		while (st.hasMoreTokens()) {
			tokens[t++] = st.nextToken();
		}

		return expandTokens(tokens, 0);
	}

	/*
	  key형 가변길이 복합명사를 확장하는 메소드
	  재귀적 호출을 통해 반환타입이 String[]인 메소드 구현
	 */
	private static String[] expandTokens(String[] tokens, int start) {
		
		// 재귀의 종료조건(즉, 마지막 어절을 기저로 두고 메소드 반환하기 위함)
		if (start == tokens.length - 1) {
			String[] strs = new String[1];
			strs[0] = tokens[start];
			return strs;
		}
		
		// For n tokens from start this returns 2^(n-1) strings. Each step doubles the tails by
		// joining the current token with and without a space. "A B C" gives "A B C", "AB C", "A
		// BC", "ABC", and the all-joined form is always last.
		String[] tails = expandTokens(tokens, start + 1);
		String[] strs = new String[tails.length * 2];

		for (int i = 0; i < tails.length; i++) {
			
			// 공백을 삽입하여 node(현재 token과 이전 token을 간선으로 연결된 노드) 구성
			strs[2 * i] = tokens[start] + " " + tails[i];
			
			// 공백을 제거하여 node(현재 token과 이전 token을 간선으로 연결된 노드) 구성
			strs[2 * i + 1] = tokens[start] + tails[i];
		}

		return strs;
	}
	
	/*
	 * Compiler 사용 예시 
	   @param [key형 가변복합명사가 있는 폴더 or .ks 파일] [key형가변복합명사 사전으로 변환될 파일] [띄어쓰기 허용 여부] 
	 */
	public static void main(String[] args) {
		// Any space flag other than "1" means spaces are not permitted.
		if(args==null || args.length<3 || args[0]==null || args[0].length()==0 || args[1] == null || args[1].length()==0 || args[2] == null || args[2].length()==0){
			System.err.println("[JIANA] usage: [source_file_folder|source_file] [output_file] [space_flag]");
			return;
		}
			
		if(new File(args[0]).isDirectory()) // 넘어오는 인자가 folder이면
			makeTempCnListByFolder(args[0],args[1],args[2]);
		else 
			makeTempCnListByFile(args[0],args[1],args[2]);	

	}
	
}
