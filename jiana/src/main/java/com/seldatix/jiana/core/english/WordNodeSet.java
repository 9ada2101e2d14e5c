/*
 * Tags a sequence of word segments with a Viterbi search over log probabilities. clear allocates
 * the node arrays, setDics supplies the lexicon and transition tables, buildWordNodes cuts the
 * input at the separator positions and adds one node per segment, and doSequenceDetection then
 * walks back-pointers from the best final tag. Each node is scored as it is added, using only the
 * node before it, so segments must be added left to right. The chosen tag for each node is stored
 * as an index into that node's candidate list, not as a tag value.
 */
package com.seldatix.jiana.core.english;

import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.ParsedResult;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.hdic.TransitionProbDic;

public class WordNodeSet implements ParsedResult {
    private static final int  DEFAULT_WORD_NUM = 1000;

    /**
     * One segment and its candidate tags; index i in seqScore and backPtr refers to the i-th tag
     * the lexicon lists for the word, or to posTag when lexicalIdx is -1.
     */
    public class WordNode {
        int    start;
        int    length;
        int    tagCnt;
        int    lexicalIdx;
        /**
         * Best log score of any path ending at this node with candidate tag i; room for 20
         * candidates.
         */
        double[] seqScore = new double[20];
        /**
         * For each candidate tag, the index of the previous node's tag on the best path into it.
         */
        int         []backPtr;
        byte        posTag;      // a POS tag of this node when it is unknown word
    }
    
    private int wordCapacity = DEFAULT_WORD_NUM;
    private int wordCount;
    private WordNode   []wordNodes;
    /**
     * Chosen tag index per node, filled by doSequenceDetection.
     */
    private int[]  bestTagIdcs;
    private Eoj    eoj;
    
    private TransitionProbDic  transProbDic;
    private LexiconDic             lexiconDic;
    
    
    public int getWordCount(){
        return wordCount;
    }
    
    public int[] getBestTagIdxs(){
        return bestTagIdcs;
    }
    
    public void setBestTagIdxs(int[] bestTagIdxs){
        bestTagIdcs = bestTagIdxs;
    }
    
    public void setWordCount(int wordCount){
        this.wordCount = wordCount;
    }
    
    public void setEoj(Eoj eoj){
        this.eoj = eoj;
    }
    
    public Eoj getEoj(){
        return eoj;
    }
    
    /**
     * Must run before buildWordNodes, since wordNodes is only allocated here; it replaces the
     * arrays rather than reusing them.
     */
    public void clear() {
        wordCount = 0;
        wordCapacity = DEFAULT_WORD_NUM;
        wordNodes = new WordNode[DEFAULT_WORD_NUM];
        for(int i = 0 ; i < wordNodes.length; i++){
            wordNodes[i] = new WordNode();
        }
        bestTagIdcs = new int[DEFAULT_WORD_NUM];
    }
    
    public void setDics(LexiconDic                   lexDic,
                               TransitionProbDic  transDic){
        lexiconDic = lexDic;
        transProbDic = transDic;
    }
    
    /**
     * Positions equal to -1 are skipped, so a segment runs from the last kept position to the next
     * kept one; e.g. positions [0, 3, -1, 7] give segments [0,3) and [3,7).
     */
    public void buildWordNodes(SeparationOfWord sep, char[] inputRegular){
        assert lexiconDic != null && transProbDic != null;
        
        int morphStart = sep.separatePoses[0];
        for (int i = 1 ; i < sep.separateCount ; i++) {
            if (sep.separatePoses[i] == -1)
                continue;
            addWordNode(morphStart, 
                             sep.separatePoses[i] - morphStart, 
                             inputRegular);
            morphStart = sep.separatePoses[i];
        }
        
    }
    
    /**
     * Needs at least one node; the last node's best score picks its tag, and each backPtr then
     * gives the tag of the node before it. For example, if the last node's best tag is 2 and its
     * backPtr[2] is 0, the node before it gets tag index 0.
     */
    public void doSequenceDetection(){ 
        double maxProb = -Double.MAX_VALUE;
        int maxPtr = -1;
        int curWordIdx = wordCount - 1;

        
        //find an index of word node which has maximum probability
        for(int i = 0; i < wordNodes[curWordIdx].tagCnt; i++){
           if(wordNodes[curWordIdx].seqScore[i] > maxProb){
               maxProb = wordNodes[curWordIdx].seqScore[i];
               maxPtr = i;
           }
        }
        
        //set an index of word node which has maximum probability on the best ptr array
        bestTagIdcs[curWordIdx] = maxPtr;
        // Works backward because a node's back-pointer only has meaning once that node's own tag
        // is fixed.
        for(int i = curWordIdx; i > 0; i--){
            bestTagIdcs[i-1] = wordNodes[i].backPtr[bestTagIdcs[i]];
        }
        
    }

    public WordNode[] getWordNodes(){
        return wordNodes;
    }
    
    /**
     * Copies the segment, looks it up, and fills seqScore and backPtr for each candidate tag
     * before advancing wordCount.
     */
    private void addWordNode(int start, int length, char[] inputRegular){
        int    lexicalIdx, posCnt;
        
        expandMembers();
        wordNodes[wordCount].start = start;
        wordNodes[wordCount].length = length;

        char[] word = new char[length];
        System.arraycopy(inputRegular, start, word, 0, length);
        lexicalIdx = lexiconDic.searchWord(word);
        posCnt = 0;
        if(lexicalIdx != -1){
            posCnt = lexiconDic.posCounts[lexicalIdx];
            wordNodes[wordCount].lexicalIdx = lexicalIdx;
            wordNodes[wordCount].tagCnt = posCnt;
            wordNodes[wordCount].backPtr = new int[posCnt];
            
            // The first node has no predecessor, so its score is emission plus the transition out
            // of BOS.
            if(wordCount == 0){
                for(int i = 0; i < posCnt; i++){
                    wordNodes[wordCount].seqScore[i] = lexiconDic.searchObsProb(word, lexiconDic.posTagData[lexiconDic.posPos[lexicalIdx]+i]) +
                                                                                                  transProbDic.search(TagSet.BOS, lexiconDic.posTagData[lexiconDic.posPos[lexicalIdx]+i]);
                                
                }
            }else{
            	for(int i = 0; i < posCnt; i++)
                {
                    // Starts below any real score so the first predecessor tag always wins the
                    // first comparison.
                    double maxProb = -Double.MAX_VALUE;
                    int       maxPtr = 0;
                    double curProb = 0;
                    
                    byte curPosTag = lexiconDic.posTagData[lexiconDic.posPos[lexicalIdx]+i];
                    double obsProb = lexiconDic.searchObsProb(word, curPosTag);
                    
                    //Penalize the proper noun reading (tag 10) when the word does not start with an uppercase letter.
                    //->to prevent to misjudge common noun as a proper noun
                    if(curPosTag == TagSet.NNP && !Character.isUpperCase(inputRegular[start]))
                    {
                        obsProb = LexiconDic.MIN_OBS_PROB;
                    }
                    
                    int prevWordIdx = wordCount - 1;
                    
                   	// A predecessor not found in the lexicon has a single candidate, its posTag,
                   	// in place of lexicon entries.
                   	int prevLexicalIdx = wordNodes[prevWordIdx].lexicalIdx;
                   	
                   	for(int j = 0; j < wordNodes[prevWordIdx].tagCnt; j++){
                   		double transProb = 0;
                   		byte prevPosTag =0;
                   		
                   		if(prevLexicalIdx == -1){
                   			prevPosTag = wordNodes[prevWordIdx].posTag;
                   		}else{
                   			prevPosTag = lexiconDic.posTagData[lexiconDic.posPos[prevLexicalIdx]+j];
                   		}
                   		
                   		transProb = transProbDic.search(prevPosTag, curPosTag);
                   		// Viterbi step: best previous path plus transition plus emission, all log
                   		// values, so they are summed.
                   		curProb = wordNodes[prevWordIdx].seqScore[j] + 
                   		               transProb +
                   		               obsProb;
                   		
                   		if(curProb > maxProb){
                   			maxProb = curProb;
                   			maxPtr = j;
                   		}
                   	}
                 
                    wordNodes[wordCount].seqScore[i] = maxProb;
                    wordNodes[wordCount].backPtr[i] = maxPtr;
                }
            }
        }else{
            // Words absent from the lexicon get exactly one guessed tag.
            byte tag = searchUnknownWord(word);
            
            wordNodes[wordCount].lexicalIdx = -1;
            wordNodes[wordCount].tagCnt = 1;
            wordNodes[wordCount].posTag = tag;
            wordNodes[wordCount].backPtr = new int[1];
            
            // After another word, the single tag is scored and linked back as a lexicon tag is.
            if(wordCount > 0){
                int prevWordIdx = wordCount - 1;
                int prevLexicalIdx = wordNodes[prevWordIdx].lexicalIdx;
                double obsProb = lexiconDic.searchObsProb(word, tag);
                double maxProb = -Double.MAX_VALUE;
                for(int j = 0; j < wordNodes[prevWordIdx].tagCnt; j++){
                    byte prevPosTag = wordNodes[prevWordIdx].posTag;
                    if(prevLexicalIdx != -1){
                        prevPosTag = lexiconDic.posTagData[lexiconDic.posPos[prevLexicalIdx]+j];
                    }
                    double curProb = wordNodes[prevWordIdx].seqScore[j] + transProbDic.search(prevPosTag, tag) + obsProb;
                    if(curProb > maxProb){
                        maxProb = curProb;
                        wordNodes[wordCount].backPtr[0] = j;
                    }
                }
                wordNodes[wordCount].seqScore[0] = maxProb;
            }
        }
        wordCount++;
    }
    
    private void expandMembers(){
        // Grows by half when full, e.g. 1000 to 1500, fills the new slots with fresh nodes and
        // grows bestTagIdcs to match.
        if(wordCount >= wordCapacity){
        	wordCapacity = (int)(wordCapacity * 1.5);
        	WordNode[] tempNodes = new WordNode[wordCapacity];
        	System.arraycopy(wordNodes, 0, tempNodes, 0, wordCount);
        	wordNodes = tempNodes;
        	
        	for(int i = wordCount ; i < wordCapacity; i++){
                wordNodes[i] = new WordNode();
            }
        	
            int[] tempBestTags = new int[wordCapacity];
            System.arraycopy(bestTagIdcs, 0, tempBestTags, 0, wordCount);
            bestTagIdcs = tempBestTags;
        }

    }
    
    /**
     * Only 'A' to 'Z' count as letters and '0' to '9' as digits; the loop stops at the first
     * letter.
     */
    private byte searchUnknownWord(char[] word)
    {
        byte tag = 0;
        boolean hasAlpha = false;
        boolean hasNum = false;

        for(int i = 0; i < word.length; i++)
        {
            if(word[i] > '@' && word[i] < '[')
            {
                hasAlpha = true;
                break;
            }
            else if(word[i] > '/' && word[i] < ':')
            {
                hasNum = true;
            }
        }

        // So "12A" becomes NNP, "42" becomes CD, and "-" or a lowercase-only "abc" becomes SYM.
        if(hasAlpha) tag = TagSet.NNP; // Assume unknown words with letters are proper nouns
        else if(hasNum) tag = TagSet.CD;
        else tag = TagSet.SYM;

        return tag;
    }

}
