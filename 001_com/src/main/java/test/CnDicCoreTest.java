package test;

import com.seldatix.jiana.hdic.DQUniCnDic;

import java.io.IOException;
import java.io.StringReader;


public class CnDicCoreTest {
    static String cnDicStr = "가미산업";
    static String JIANA_HOME = ".";
    
    /**
     * Compiles the single entry in cnDicStr into fcndic.dcd and lcndic.dcd under JIANA_HOME/data.
     */
    public static void main(String[] args) throws IOException {    
        DQUniCnDic.compileDic(new StringReader(cnDicStr), 
                JIANA_HOME+"/data/fcndic.dcd", JIANA_HOME+"/data/lcndic.dcd", JIANA_HOME, 3);   
    }
}
