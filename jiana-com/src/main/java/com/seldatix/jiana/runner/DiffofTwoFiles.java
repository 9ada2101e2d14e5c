package com.seldatix.jiana.runner;

import com.seldatix.jiana.morph.Jiana;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * <pre>
 * Product name : Jiana
 * System Name : 복합 문법 Tag 설정 Regression 도구 
 * 결과 텍스트(new_CG_POS_result.txt)를 생성하고 원본 파일과 비교하여 
 * 해당 룰이 적용된 문장이 어떻게 되는지 비교 결과 파일에 출력 
 * </pre>
 */
public class DiffofTwoFiles {
	public static final String compareResultFile = "./grammar_result/difference_compare_result.txt";
	public static final String newFile = "./grammar_result/new_CG_POS_result.txt";

	/**
	 * <pre>
	 * 사전 수정/삭제 후 차이점 파일에 출력
	 * </pre>
	 * 
	 * @param jiana
	 * @param originFile
	 * @param inputFile
	 * @param lineLength
	 * @throws IOException
	 */
	public static void analysisDifference(Jiana jiana, String originFile, String inputFile, int lineLength) throws IOException {
		// Saved so the console can be restored after Diff's report is sent to the file.
		PrintStream console = System.out;

		// newFile is regenerated from inputFile with the current dictionary and grammar before
		// comparing.
		MakeOrigin.makeOrigin(jiana, inputFile, newFile, lineLength);

		System.out.println("files compare started.");
		// The timing covers only the comparison, not the regeneration above.
		long start = System.currentTimeMillis();

		try {
			PrintStream out = new PrintStream(new FileOutputStream(compareResultFile));
			// Diff writes to System.out, so this redirect captures its whole report in
			// compareResultFile.
			System.setOut(out);
			Diff diff = new Diff(newFile, originFile);
			diff.run();
			out.close();
		} catch (FileNotFoundException e) {
			// Nothing was redirected or compared, so no end is reported.
			e.printStackTrace();
			return;
		}
		System.setOut(console);
		System.out.println("files compare ended.");
		long end = System.currentTimeMillis();
		System.out.println("taken time : " + (float)((end - start)) / 1000 + " sec");
	}
}
