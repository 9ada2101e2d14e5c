package test;

import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.Result;

/**
 * Jiana를 사용한 간단한 예제입니다.
 */
public class FullExample {    
    /**
     * 실행 메소드.
     * @param args 입력 파라미터.
     */
    public static void main(String args[]) {
        // Jiana 인스턴스를 생성한다.
        Jiana ja = new Jiana();
        // 사전 파일들이 있는 디렉토리 경로
        String jianaHome = "./";
        
        // 인지아나 초기화 
        ja.init(jianaHome);
        
        // 사용자 입력
        String input = "日";
        
        // 인지아나만을 사용해서 형태소 분석
        Result r = ja.analyze(input);
        
        // 수행 결과를 화면으로 덤프시킨다.
        r.dumpPrint();
        
        // A blank line separates the dump from the toString output.
        System.out.println();
        
        // Result 객체의 결과를 화면으로 출력한다.
        System.out.println(r.toString());
        
        // 인지아나 종료
        ja.fine();
    }
}
