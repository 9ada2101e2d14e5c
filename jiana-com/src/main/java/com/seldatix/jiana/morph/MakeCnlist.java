/*
 * Turns tab-separated "entry value" lines into a list of morpheme-prefix keys, each flagged 0 or
 * 1. The file and buffer entry points create a Jiana, initialize it with init or init2, run a
 * shared loop, then call fine(); makeWordCnList instead uses a Jiana the caller already set up.
 * Each loop analyzes an entry and records every growing concatenation of its morpheme strings in a
 * HashMap, keyed by that string. The map is then written as UTF-8 lines or returned as an array.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.dqdic.util.MyStringBuffer;
import com.seldatix.jiana.util.LiteTokenizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MakeCnlist {
    /**
     * Initializes with init2 on the given directory and writes with append false, which truncates
     * any existing output file.
     */
    public static void makeCnList2(String jianaHome, String iFile, String oFile) {
        Jiana ja = new Jiana();

        // ja.fine() runs only if makeCnListImpl returns. An I/O error is rethrown from it as a
        // runtime exception, which skips fine().
        ja.init2(jianaHome, 32);
        makeCnListImpl(ja, iFile, oFile, false);
        ja.fine();
    }
    
    /**
     * Identical to the three-argument makeCnList2 except that the analyzer is set up with init
     * instead of init2.
     */
    public static void makeCnList(String jianaHome, String iFile, String oFile) {
        Jiana ja = new Jiana();

        ja.init(jianaHome, 32);
        makeCnListImpl(ja, iFile, oFile, false);
        ja.fine();
    }

    /**
     * With isAppend true, the new lines are added after the existing content of oFile.
     */
    public static void makeCnList2(String dcdFolder, String iFile, String oFile, boolean isAppend) {
        Jiana ja = new Jiana();

        ja.init2(dcdFolder, 32);
        makeCnListImpl(ja, iFile, oFile, isAppend);
        ja.fine();
    }
    
    /**
     * Appends "/data" to the home directory (for example, "/opt/jiana" becomes "/opt/jiana/data")
     * and then goes through init2. The three-argument makeCnList, by contrast, calls init on
     * jianaHome itself.
     */
    public static void makeCnList(String jianaHome, String iFile, String oFile, boolean isAppend) {
    	String dcdFolder = jianaHome + "/data";
    	makeCnList2(dcdFolder, iFile, oFile, isAppend);
    }
    
    /**
     * Takes its input lines from the buffer instead of from a file.
     */
    public static void makeCnList2(String dcdFolder, MyStringBuffer msb, String oFile, boolean isAppend) {
        Jiana ja = new Jiana();

        ja.init2(dcdFolder, 32);
        makeCnListImpl(ja, msb, oFile, isAppend);
        ja.fine();
    }
    
    public static void makeCnList(String jianaHome, MyStringBuffer msb, String oFile, boolean isAppend) {
    	String dcdFolder = jianaHome + "/data";
    	makeCnList2(dcdFolder, msb, oFile, isAppend);
    }

    /**
     * Reads tab-separated "entry value" lines and writes every morpheme prefix of each entry,
     * flagged 1 with the value when it covers the whole entry, otherwise 0.
     */
    private static void makeCnListImpl(Jiana ja, String iFile, String oFile, boolean isAppend) {
        Map map = new HashMap();
        BufferedReader br = null;
        BufferedWriter bw = null;
        
        try {
			br = FileUtil.getFileReader(iFile, "utf8");
			// The output stream opens before any input is read, so with append false an existing
			// file is emptied even if reading fails afterwards.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oFile, isAppend), "utf8"));
			String line = null;
			
			while((line = br.readLine()) != null) {
                if (line.trim().length() == 0) continue;
                if (line.charAt(0) == '#') continue;
                
                LiteTokenizer lt = new LiteTokenizer(line, '\t');
                String entry = lt.nextToken();
                String value = lt.nextToken();
                
                Result result = ja.analyze(entry);
                
                int mCnt = result.getMorphCnt();
                String key = "";
                String tag = "";
                // Morpheme strings are joined with no separator. For example, an entry analyzed as
                // "A","B","C" yields "A" flag 0, "AB" flag 0, and "ABC" flag 1 carrying the value.
                for(int i = 0; i < mCnt; i++) {
                    key = key + result.getMorphString(i);
                    if(i == mCnt-1)
                        tag = "1";
                    else
                        tag = "0";
                    
                    // A stored flag 0 is replaced by any later record, while a stored flag 1 is
                    // kept. So the first full-entry match wins: if "AB" is a whole entry with
                    // value v1, a later "AB" prefix or a second whole "AB" with value v2 leaves
                    // "AB" 1 v1.
                    TempCn tcn = (TempCn)map.get(key);
                    if(tcn == null) {
                        map.put(key, new TempCn(tag, value));
                    } else {
                        if(tcn.tag.equals("0")) {
                            map.put(key, new TempCn(tag, value));
                        }
                    }
                }
			}

            // The output follows HashMap iteration order, not input order.
            Set entries = map.entrySet();
            Iterator it = entries.iterator();
            
            while(it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                bw.write((String)entry.getKey());
                if(((TempCn)entry.getValue()).tag.equals("0")) {
                    bw.write("\t0\n");
                } else if(((TempCn)entry.getValue()).tag.equals("1")) {
                    bw.write("\t1\t" + ((TempCn)entry.getValue()).value + "\n");
                }
            }
			bw.flush();
            // The finally block closes the writer again; closing an already closed BufferedWriter
            // has no effect.
            bw.close();
		} catch (IOException e) {
			// Wrapping the I/O error as unchecked means callers declare no IOException, and the
			// finally block still closes both streams.
			throw new RuntimeException(e);
		} finally {
			try {
				if (br != null)
					br.close();
				if (bw != null)
					bw.close();
			} catch (IOException e) {
				// Errors while closing are only printed and are not rethrown.
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Same as makeCnListImpl, but takes the lines from an array and returns the result lines.
     */
    public static String[] makeWordCnList(Jiana ja, String[] tempCnList) {
    	// Never calls fine() on ja, so the caller keeps ownership of the analyzer. The returned
    	// lines use the same format as the file output but have no trailing newline.
    	Map map = new HashMap();
    	Iterator it;   	
    	
    	for (String line : tempCnList) {
            if (line.trim().length() == 0) continue;
            if (line.charAt(0) == '#') continue;
            
            LiteTokenizer lt = new LiteTokenizer(line, '\t');
            String entry = lt.nextToken();
            String value = lt.nextToken();
            
            Result result = ja.analyze(entry);
            
            int mCnt = result.getMorphCnt();
            String key = "";
            String tag = "";
            for(int i = 0; i < mCnt; i++) {
                key = key + result.getMorphString(i);
                if(i == mCnt-1)
                    tag = "1";
                else
                    tag = "0";
                
                TempCn tcn = (TempCn)map.get(key);
                if(tcn == null) {
                    map.put(key, new TempCn(tag, value));
                } else {
                    if(tcn.tag.equals("0")) {
                        map.put(key, new TempCn(tag, value));
                    }
                }
            }
		}
    
                
        Set entries = map.entrySet();
        it = entries.iterator();
        // The array length equals the number of map entries, so count reaches exactly that size
        // and every slot is filled.
        String[] resultList = new String[entries.size()]; 
        String strResult = "";
        int count = 0;
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            strResult = (String)entry.getKey();
            if(((TempCn)entry.getValue()).tag.equals("0")) {
            	strResult += "\t0";
            } else if(((TempCn)entry.getValue()).tag.equals("1")) {
            	strResult += "\t1\t" + ((TempCn)entry.getValue()).value;
            }
            
            resultList[count] = strResult;
            count ++;
        }
				  	
        return resultList;
    }
    
     /**
      * Same prefix rules as the file version, reading buffer lines from index 0 up to getSize()-1.
      * The only stream it opens is the writer.
      */
     private static void makeCnListImpl(Jiana ja, MyStringBuffer msb, String oFile, boolean isAppend) {
         Map map = new HashMap();
         Iterator it;
         BufferedWriter bw = null;
		         
         try {
 			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(oFile, isAppend), "utf8"));
 			int j = msb.getSize();
 			for(int k=0; k<j; k++) {
 				String line = msb.getAt(k);
 										
                 if (line.trim().length() == 0) continue;
                 if (line.charAt(0) == '#') continue;
                 
                 LiteTokenizer lt = new LiteTokenizer(line, '\t');
                 String entry = lt.nextToken();
                 String value = lt.nextToken();
                 
                 Result result = ja.analyze(entry);
                 
                 int mCnt = result.getMorphCnt();
                 String key = "";
                 String tag = "";
                 for(int i = 0; i < mCnt; i++) {
                     key = key + result.getMorphString(i);
                     if(i == mCnt-1)
                         tag = "1";
                     else
                         tag = "0";
                     
                     TempCn tcn = (TempCn)map.get(key);
                     if(tcn == null) {
                         map.put(key, new TempCn(tag, value));
                     } else {
                         if(tcn.tag.equals("0")) {
                             map.put(key, new TempCn(tag, value));
                         }
                     }
                 }
 			}

             Set entries = map.entrySet();
             it = entries.iterator();
             
             while(it.hasNext()) {
                 Map.Entry entry = (Map.Entry)it.next();
                 bw.write((String)entry.getKey());
                 if(((TempCn)entry.getValue()).tag.equals("0")) {
                     bw.write("\t0\n");
                 } else if(((TempCn)entry.getValue()).tag.equals("1")) {
                     bw.write("\t1\t" + ((TempCn)entry.getValue()).value + "\n");
                 }
             }
 			bw.flush();
             bw.close();
 		} catch (IOException e) {
 			throw new RuntimeException(e);
 		} finally {
 			try {
 				if (bw != null)
 					bw.close();
 			} catch (IOException e) {
 				e.printStackTrace();
 			}
 		}
 	}
     
     /**
      * Arguments are the Jiana home, the input file and the output file, passed to the
      * three-argument makeCnList, which uses init and overwrites the output.
      */
     public static void main(String[] args) {
		makeCnList(args[0],args[1],args[2]);
	}
}
