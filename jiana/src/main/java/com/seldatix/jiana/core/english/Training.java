/*
 * Counts part-of-speech tags, tag-to-tag transitions and word/tag pairs from a delimited training
 * file, then turns each count into a log conditional probability. train runs doCount and then
 * doProb, and doProb needs every tag named in a transition or observation key to already have an
 * entry in posCntMap, which doCount fills in the same pass. Keys are "a|b" strings, and the
 * denominator is the count of the part after the first '|'. The getters return the probability
 * maps themselves, so those maps hold values only after train.
 */
package com.seldatix.jiana.core.english;

import com.seldatix.jiana.util.LiteTokenizer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Training {
    /**
     * Number of tokens seen with each tag, plus one per sentence for the "BOS" and "EOS" markers.
     */
    private Map posCntMap         = new HashMap();
    /**
     * Keys are "current|previous" tags, e.g. "NN|DT", plus "EOS|last" for sentence ends.
     */
    private Map posTransCntMap    = new HashMap();
    private Map posTransProbMap   = new HashMap();
    /**
     * Keys are "WORD|tag", with the word upper-cased.
     */
    private Map obsCntMap         = new HashMap();
    private Map obsProbMap        = new HashMap();
    
    /**
     * Must be called before the probability getters; calling it twice adds to the old counts
     * because the maps are never cleared.
     */
    public void train(String fileName, String delim) throws IOException
    {
        doCount(fileName, delim);
        doProb();
    }
    
    private void doProb()
    {
        Set    entrySet = posTransCntMap.entrySet();
        Iterator iterator = entrySet.iterator();
        while(iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String transition = (String)entry.getKey();
            int transitionCount = ((Integer)entry.getValue()).intValue();
            
            // Takes the text after the first '|' as the conditioning tag: for "NN|DT" with count
            // 30 and DT counted 100 times, the stored value is log(30/100), about -1.20.
            int idx = transition.indexOf('|');
            String pos = transition.substring(idx + 1);
            
            int posCount = ((Integer)posCntMap.get(pos)).intValue();
            
            double prob = Math.log((double)transitionCount / posCount);
            posTransProbMap.put(transition, new Double(prob));
        }

        entrySet = obsCntMap.entrySet();
        iterator = entrySet.iterator();
        while(iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String observation = (String)entry.getKey();
            int observationCount = ((Integer)entry.getValue()).intValue();

            // Same scheme for emissions: "THE|DT" seen 60 times with DT counted 100 times gives
            // log(0.6), about -0.51.
            int idx = observation.indexOf('|');
            String pos = observation.substring(idx + 1);
            
            int posCount = ((Integer)posCntMap.get(pos)).intValue();
            
            double prob = Math.log((double)observationCount / posCount);
            obsProbMap.put(observation, new Double(prob));
        }
    }
    
    private void doCount(String fileName, String delim) throws IOException
    {
        // Each line holds one token: the word, a BOS/EOS marker field, then the tag, split on the
        // first character of delim.
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "MS949"));
        String  line  = "";
        String  curPos = "";
        String  prevPos = "";
        
        int sentenceCount = 0;
        
	    while((line = br.readLine()) != null)
        {
	        LiteTokenizer lt = new LiteTokenizer(line, delim.charAt(0)); 
	        
	        String word = lt.nextToken().toUpperCase();
	        String bOrE = lt.nextToken();
	        curPos = lt.nextToken();
	        
	        int idx = curPos.indexOf('|');
	        // Keeps only the first tag when the tag field lists several separated by '|'.
	        if(idx != -1) curPos = curPos.substring(0, idx);
	        
	        // A BOS line resets the previous tag, so the first word's transition is counted from
	        // "BOS".
	        if(bOrE.equals("BOS")) { sentenceCount++; addPosCnt("BOS"); prevPos = "BOS"; }

	        addPosTransCnt(curPos+'|'+prevPos);
	        
	        // On an EOS line the end transition is recorded in addition to the normal one from the
	        // previous tag, so a sentence of n tokens marked BOS and EOS yields n+1 transitions.
	        if(bOrE.equals("EOS")) { addPosCnt("EOS"); addPosTransCnt("EOS|"+curPos); }

	        addPosCnt(curPos);
	        // Carries the tag to the next line, so transitions chain across tokens until the next
	        // BOS.
	        prevPos = curPos;

	        addObsCnt(word+'|'+curPos);
        }
	    
	    br.close();
	    System.out.println("[eJiana]Trained "+sentenceCount+" sentences.");
    }
    
    private void addObsCnt(String obs)
    {
        if(obsCntMap.containsKey(obs))
        {
	        Integer cnt = (Integer)obsCntMap.get(obs);
	        cnt = new Integer(cnt.intValue() + 1);
	        obsCntMap.put(obs, cnt);
        }
        else
        {
	        Integer cnt = new Integer(1);
	        obsCntMap.put(obs, cnt);
        }
    }

    private void addPosCnt(String pos)
    {
        if(posCntMap.containsKey(pos))
        {
	        Integer cnt = (Integer)posCntMap.get(pos);
	        cnt = new Integer(cnt.intValue() + 1);
	        posCntMap.put(pos, cnt);
        }
        else
        {
	        Integer cnt = new Integer(1);
	        posCntMap.put(pos, cnt);
        }
        
    }
    
    private void addPosTransCnt(String posTrans)
    {
        if(posTransCntMap.containsKey(posTrans))
        {
	        Integer cnt = (Integer)posTransCntMap.get(posTrans);
	        cnt = new Integer(cnt.intValue() + 1);
	        posTransCntMap.put(posTrans, cnt);
        }
        else
        {
	        Integer cnt = new Integer(1);
	        posTransCntMap.put(posTrans, cnt);
        }
    }
    
    /**
     * Prints raw counts only; the probability maps hold Doubles and are not printed here.
     */
    public void print()
    {
        System.out.println("Pos Count");
        printStrIntMap(posCntMap);

        System.out.println("\n\n\n");
        System.out.println("Pos Transition Count");
        printStrIntMap(posTransCntMap);
        
        System.out.println("\n\n\n");
        System.out.println("Observation Count");
        printStrIntMap(obsCntMap);
    }
    
    private void printStrIntMap(Map map)
    {
        Set    entrySet = map.entrySet();
        Iterator iterator = entrySet.iterator();
        while(iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            System.out.println(entry.getKey() +" : "+((Integer)entry.getValue()).intValue());
        }
    }
    
    public Map getObservationProbMap()
    {
        return obsProbMap;
    }
    
    public Map getTransitionProbMap()
    {
        return posTransProbMap;
    }
    
}
