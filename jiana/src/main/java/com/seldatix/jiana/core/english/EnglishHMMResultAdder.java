/*
 * Turns the tagger's WordNodeSet into the analysis result, adding one word span, one tag and one
 * stem per word node. readyToAdd must be called first for each line: it creates the result and
 * keeps its Word, tag and Stem in fields that addResult appends to. setLexiconDic must also be
 * called before addResult, which reads each dictionary word's chosen tag and stem from the
 * lexicon's parallel arrays.
 */
package com.seldatix.jiana.core.english;

import com.seldatix.jiana.Configuration;
import com.seldatix.jiana.core.JianaInput;
import com.seldatix.jiana.core.result.Additional;
import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.PosMultiTag;
import com.seldatix.jiana.core.result.Stem;
import com.seldatix.jiana.core.result.Word;
import com.seldatix.jiana.core.result.adder.ResultAdder;
import com.seldatix.jiana.hdic.LexiconDic;
import com.seldatix.jiana.result.JianaResult;

public class EnglishHMMResultAdder extends ResultAdder<WordNodeSet> {
	WordNodeSet wordNodeSet;
	LexiconDic lexiconDic;
	
	private Word word;
	private PosMultiTag posTag;
	private Stem stem;
	
	@Override
	public JianaResult readyToAdd(JianaInput input) {
		// Keeps only the low eight bits of the input's protocol value.
		protocol = (byte) (input.protocol & 0xFF);
		
		JianaResult initResult = new JianaResult();
		initResult.init(input);
		
		initResult.setTag(new PosMultiTag());
		initResult.setWord(new Word(input.getCurLineRegular()));
		initResult.setStem(new Stem());
		initResult.setAdditional(new Additional());
		
		result = initResult;

		word = result.getWord();
		posTag = (PosMultiTag)result.getTag();
		stem = result.getStem();
		
		return result;
	}
	
	@Override
	public void addResult(JianaInput input, WordNodeSet parsedResult) {
		int wordCount = parsedResult.getWordCount();
		WordNodeSet.WordNode[] wordNodes = parsedResult.getWordNodes();
		int bestTagIdxs[] = parsedResult.getBestTagIdxs();
		
		Eoj eoj = parsedResult.getEoj();
		result.setEoj(eoj);
		
		for ( int i = 0; i < wordCount; i ++ ) {
			// A lexicalIdx of -1 marks a word absent from the lexicon; it keeps the tag already on
			// the node and gets the default stem character.
			if ( wordNodes[i].lexicalIdx == -1 ) {
				word.add( wordNodes[i].start, wordNodes[i].start + wordNodes[i].length );
				posTag.addOneTag( wordNodes[i].posTag );
				
				this.stem.addStem(Configuration.DEFAULT_STEM_CHAR);
			} else {
				// posPos is where this entry's candidate tags begin in the lexicon's parallel
				// arrays, and bestTagIdxs[i] is the offset of the tag chosen for word i.
				int posPos = lexiconDic.posPos[wordNodes[i].lexicalIdx];
					
				byte posTagData = lexiconDic.posTagData[posPos + bestTagIdxs[i]];
				// This local shadows the stem field, which is why the field is written as
				// this.stem here.
				char[] stem = lexiconDic.stemData;		
				int stemStart = lexiconDic.stemDataStarts[posPos + bestTagIdxs[i]];
				int stemLength = lexiconDic.stemDataLengths[posPos + bestTagIdxs[i]];
				int start = wordNodes[i].start;
				int length = wordNodes[i].length;
				char[] inputRegular = input.getCurLineRegular();
				
				// a one-char stem is a code telling how many trailing chars to cut from the surface form
				if (stemLength == 1) {
					if(stem[stemStart] == 'S') {
						stem = new char[length - 1];
						System.arraycopy(inputRegular, start, stem, 0, length - 1);
						stemLength = stem.length;
						stemStart = 0;
					} else if(stem[stemStart] == 'D') {
						stem = new char[length - 2];
						System.arraycopy(inputRegular, start, stem, 0, length - 2);
						stemLength = stem.length;
						stemStart = 0;
					} else if(stem[stemStart] == 'T') {
						stem = new char[length - 1];
						System.arraycopy(inputRegular, start, stem, 0, length - 1);
						stemLength = stem.length;
						stemStart = 0;
					} else if(stem[stemStart] == 'G') {
						stem = new char[length - 3];
						System.arraycopy(inputRegular, start, stem, 0, length - 3);
						stemLength = stem.length;
						stemStart = 0;
					} else if(stem[stemStart] == 'R') {
						stem = new char[length - 2];
						System.arraycopy(inputRegular, start, stem, 0, length - 2);
						stemLength = stem.length;
						stemStart = 0;
					} else if(stem[stemStart] == 'E') {
						stem = new char[length - 3];
						System.arraycopy(inputRegular, start, stem, 0, length - 3);
						stemLength = stem.length;
						stemStart = 0;
					}
				}

				// Copying gives the result its own array instead of a slice of the lexicon's
				// shared stemData.
				char[] stemDataDst = new char[stemLength];
				System.arraycopy(stem, stemStart, stemDataDst, 0, stemLength);				
				
				word.add( wordNodes[i].start, wordNodes[i].start + wordNodes[i].length );
				posTag.addOneTag( posTagData );
				this.stem.addStem( stemDataDst );
			}
		}
	}
	
	public void setLexiconDic( LexiconDic dic ) {
		this.lexiconDic = dic;
	}
	
}
