package com.seldatix.jiana.runner;

import com.seldatix.jiana.hdic.RegistKimmoDic;
import com.seldatix.jiana.morph.Grammar;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * <pre>
 * Product name : Jiana
 * System Name : 복합 문법 Tag 설정 Regression 도구 
 * 복합 문법 Tag 를 추가하면 
 * CG 혹은 POS1 Tagging 결과가 어떻게 달라지는지 보여줌 
 * </pre>
 */
public class CombinationGrammarTest 
{
	/**
	 * All paths are relative to the working directory, which is the Jiana home.
	 */
	public static final String sDic = "./txt_resrc/sdic";                    // 테스트용 사전 
	public static final String sdicDCD = "./data/" + JianaProperties.fsdic;                // 컴파일된 사전 
	public static final String grammarTagFile = "Grammar_tag.diana";  // 복합 문법 TAG
	public static final String inputFile = "100,000_test.txt";        // 100,000 문장 테스트(전수 테스트)
	public static final String originFile = "./grammar_result/origin_CG_POS_result.txt"; // 수정 전 결과
	public static final String grammarFile = "./txt_resrc/grammar/Grammar.diana";
	public static final String grammarTestFile = "Grammar_test.diana";
	public static final String citFile = "./grammar_result/cit.txt";
	public static final String dcdFile = "./data/" + JianaProperties.grammar;

	@SuppressWarnings("static-access")
	private static Jiana init(Jiana jiana)
	{
		String jianaHome = ".";
		// The home is ".", so the loaded dictionaries are the "./data/..." paths above.
		jiana.init(jianaHome, 4);               // Jiana 초기화 
		return jiana;
	}
	
	public static void main(String[] args) throws IOException {
		String input = "";
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

		//Jiana init
		Jiana jiana = new Jiana();
		jiana = init(jiana);

		// Unrecognised input just shows the menu again.
		while (true) {
			System.out.println("종료 : quit");
			System.out.println("상세 tag 변경 영향 분석 : 1");
			System.out.println("결합 문법 변경 영향 분석 : 2");
			System.out.print("입력 : ");					

			input = setInput(input, br);

			if (input.equals("quit")) {
				System.out.println("종료되었습니다.");
				return;
			} else if (input.equals("1")) {
				detailTag(input, br, jiana);			
			} else if (input.equals("2")) {
				combinationGrammar(input, br, jiana);
			}
		}
	}

	/**
	 * <pre>
	 * 상세 tag 설정 수정 후 regression 테스트 기능.
	 * </pre>
	 * 
	 * @param input
	 * @param br
	 * @param jiana
	 * @throws IOException
	 */
	private static void detailTag(String input, BufferedReader br, Jiana jiana) throws IOException {
		while (true) {
			System.out.println("종료 : quit");
			System.out.println("상세 Tag 수정 후 분석 차이 보기 : analysisDifference(aD)");
			System.out.print("입력 : ");					
			
			input = setInput(input, br);
			
			if (input.equals("quit")) {
				// Leaving rebuilds the grammar from grammarFile, so later work does not run on
				// edited state.
				setGrammar(jiana, grammarFile, citFile, dcdFile);	
				return;
			} else if (input.equals("analysisDifference") || input.equals("aD")) {
				// The edited dictionary is recompiled and reloaded first, so the new results
				// reflect the edits.
				compileDic(jiana);
				DiffofTwoFiles.analysisDifference(jiana, originFile, inputFile, 10000);
			}	
		}
	}
	
	/**
	 * <pre>
	 * 결합 문법 변경 후 regression 테스트 기능. 
	 * </pre>
	 * 
	 * @param input
	 * @param br
	 * @param jiana
	 * @throws IOException
	 */
	private static void combinationGrammar(String input, BufferedReader br, Jiana jiana) throws IOException {
		while (true) {
			System.out.println("종료 : quit");
			System.out.println("비교 원본 만들기 : makeOrigin(mO)");
			System.out.println("결합 문법 적용 예 보기 : grammarApplyExample(gAE)");
			System.out.println("형태소로 검색하기 : searchByMorph(sM)");
			System.out.println("결합 문법 수정/삭제 후 분석 차이 보기 : analysisDifference(aD)");
			System.out.print("입력 : ");
			
			input = setInput(input, br);

			// 종료 시 원래 문법으로 되돌림
			if (input.equals("quit")) {							
				setGrammar(jiana, grammarFile, citFile, dcdFile);			
				return;
			} else if (input.equals("makeOrigin") || input.equals("mO")) {			
				// The baseline is always built from the standard grammar. aD compares against this
				// file, so run it before aD.
				setGrammar(jiana, grammarFile, citFile, dcdFile);
				MakeOrigin.makeOrigin(jiana, inputFile, originFile, 10000);
			} else if (input.equals("grammarApplyExample") || input.equals("gAE")) {
				while (true) {
					System.out.println("상위메뉴 : quit");
					System.out.print("문법 입력(ex: r_pa_rg l_ef) : ");
					input = setInput(input, br);

					if (input.equals("quit")) {
						break;
					}

					// One token searches for a single morph and two tokens search for that
					// adjacent pair. Any other count matches nothing.
					CompareWithOrigin.compareWithOrigin(stringSplit(input.trim()), originFile, 1000);		
				}
			} else if (input.equals("searchByMorph") || input.equals("sM")) {
				
				String[] line = {""};	

				while (true) {
					System.out.println("상위메뉴 : quit");
					System.out.print("형태소 입력 : ");
					input = setInput(input, br);

					if (input.equals("quit")) {
						break;
					}

					// The whole line is one search term. Lines are compared token by token, so a
					// term containing spaces never matches.
					line[0] = input;

					CompareWithOrigin.compareWithOrigin(line, originFile, 1000);
				}
			} else if (input.equals("analysisDifference") || input.equals("aD")) {
				// The test grammar is applied and the results are diffed against the baseline from
				// makeOrigin.
				setGrammar(jiana, grammarTestFile, citFile, dcdFile);			
				DiffofTwoFiles.analysisDifference(jiana, originFile, inputFile, 10000);
			}
		}
	}

	/**
	 * <pre>
	 * 사용자 입력
	 * </pre>
	 * 
	 * @param input
	 * @param br
	 * @return
	 */
	private static String setInput(String input, BufferedReader br) {
		try {
			// If an IOException occurs, input keeps its previous value.
			input =  br.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// At end of input readLine returns null, which counts as quit, so each menu restores the
		// grammar and ends.
		if (input == null)
			input = "quit";
		input = input.trim();
		return input;
	}
	
/**
 * <pre>
 *  키보드 입력(형태소, 문법)을 space 기준으로 나눔.
 * </pre>
 * 
 * @param input
 * @return
*/
private static Pattern p = Pattern.compile("[ \t]+");
public static String[] stringSplit(String input) {
    // Leading whitespace would give an empty first token, so callers trim first.
    return p.split(input);
}

/**
 * <pre>
 * 사전 컴파일, Grammar 설정.
 * </pre>
 * 
 * @param jiana
 * @param grammarfile
 * @param citfile
 * @param dcdfile
 * @throws IOException
 */
public static void setGrammar(Jiana jiana, String grammarfile, String citfile, String dcdfile) throws IOException {
	// Compile before reload, so jiana picks up the freshly written dcdfile.
	Grammar.compileDic(grammarfile, dcdfile, "./");
	jiana.reloadDic(dcdfile);
}

/**
 * <pre>
 * 변화된 사전 컴파일
 * </pre>
 * 
 * @param jiana
 * @throws IOException
 */
public static void compileDic(Jiana jiana) throws IOException {
	String[] fileString = {sDic, sdicDCD};
	// Arguments are source dictionary then output file. The reload below uses that output.
	RegistKimmoDic.main(fileString);
	jiana.reloadDic(sdicDCD);
}
}
