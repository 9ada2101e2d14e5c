package test;

import com.seldatix.jiana.morph.CottonBuffer;

import java.io.IOException;

/**
 * CottonBuffer를 사용한 간단한 예제입니다.
 */
public class CottonExample {
    /**
     * 실행 메소드.
     * @param args 입력 파라미터.
     * @throws IOException
     */
    public static void main(String args[]) throws IOException { 
        // JianaCotton 인스턴스를 생성한다.
        com.seldatix.jiana.morph.JianaCotton jc = new com.seldatix.jiana.morph.JianaCotton();
         
        // JianaCotton 인스턴스를 초기화한다.
        jc.init("./");
        
        // CottonBuffer 인스턴스를 생성한다.
        CottonBuffer cb = new CottonBuffer();
        
        // 사용자 입력 
        String line = "가스렌지韓自";
        
        // CottonBuffer 인스턴스를 초기화한다.
        cb.init(line.toCharArray());
        
        // JianaCotton 인스턴스를 사용해 입력 문자열을 분석한다.
        jc.analyze(cb);
        
        // 실행 결과를 출력한다.
        PrintResult(cb, line);
    }
    
    /**
     * 형태소 분석 결과를 출력한다.
     * @param cb CottonBuffer 형태소 분석 결과를 저장하고 있는 간편버전 버퍼
     * @param line 사용자 입력
     */
    private static void PrintResult(CottonBuffer cb, String line) {
        // Term text is a slice of cb.input, so termStart and termLength index into the original
        // input characters.
        for (int i = 0; i < cb.nTerm; i++) {
            System.out.println(new String(cb.input, cb.termStart[i], cb.termLength[i]) + " " + cb.termTag[i]);
        }
        // Additional entries are sliced from cb.additional, which is a separate buffer from the
        // input. Only tag 2 gets a label; other tags print with an empty one.
        for (int i = 0; i < cb.nAdditional; i++) {
            String tag = "";
            if (cb.additionalTag[i] == 2) { 
                tag = "comp"; 
            }
            
            System.out.println(
                    tag + " : "
                    + new String(cb.additional, cb.additionalStart[i], cb.additionalLength[i])
                    + " " + cb.additionalMFrom[i] + " - " + cb.additionalMTo[i]);
        }
    }
}
