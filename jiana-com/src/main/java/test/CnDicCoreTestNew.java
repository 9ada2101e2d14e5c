/*
 * Initializes a Jiana and a JianaCotton from the working directory. It then compiles the single
 * connected-noun entry "가미산업" with DQUniCnDic.compile into the file names held in
 * JianaProperties.fcndic and JianaProperties.lcndic.
 */
package test;

import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.morph.Jiana;
import com.seldatix.jiana.morph.JianaCotton;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.IOException;
import java.io.StringReader;

/**
 * test for dynamic add of connectedNoun-Dic entries
 */
public class CnDicCoreTestNew {
    static String cnDicStr = "가미산업";
    static String JIANA_HOME = ".";
    
    public static void main(String[] args) throws IOException {    
        Jiana j = new Jiana();
        j.init(JIANA_HOME);
        JianaCotton jc = new JianaCotton();
        jc.init(JIANA_HOME);
        DQUniCnDic.compile(new StringReader(cnDicStr),
                            JianaProperties.fcndic, JianaProperties.lcndic, JIANA_HOME);
        
    }
}
