package test;

import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.morph.JianaProperties;

import java.io.IOException;
import java.io.StringReader;


public class CnDicCoreTest {
    static String cnDicStr = "가미산업";
    static String JIANA_HOME = ".";
    
    /**
     * Compiles the single entry in cnDicStr into fcndic_1.5.dcd and lcndic_1.5.dcd under JIANA_HOME/data.
     */
    public static void main(String[] args) throws IOException {    
        DQUniCnDic.compileDic(new StringReader(cnDicStr), 
                JIANA_HOME+"/data/"+JianaProperties.fcndic, JIANA_HOME+"/data/"+JianaProperties.lcndic, JIANA_HOME, 3);   
    }
}
