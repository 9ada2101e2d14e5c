/*
 * Splits one token into word pieces by marking boundary positions, then merges neighbouring pieces
 * again when the lexicon knows their joined text. findSeparations runs the marking pass and then
 * the merge pass over the same separatePoses array. Merged-away boundaries are overwritten with -1
 * rather than removed.
 */
package com.seldatix.jiana.core.english;

import com.seldatix.jiana.hdic.LexiconDic;

/* 1. word를 일단 모두 분리
 * 2. 사전검색을 통해서 word continuity를 복구
 */
public class SeparationOfWord {
	int separateCount;
	int separatePoses[] = new int[32];	/* word의 첫심볼의 위치, 단어 사이 특수기호가 이어진 경우에는 그 특수기호들이 끝나는 지점 */
	private final LexiconDic lexiconDic;
	public SeparationOfWord(LexiconDic lexiconDic) {
		this.lexiconDic = lexiconDic;
	}
	
	public void findSeparations(char[] inputRegular, int start, int length) {
		separateMarking(inputRegular, start, length);
		
		recoverWordContinuity(inputRegular);
	}

	void setPosAndInc(int sepPos) {
		expandPosArr(); /* 배열의 크기 확장 */
		separatePoses[separateCount++] = sepPos;
	}
	
	/**
	 * Marks a boundary at each switch between letters and non-letters, between digits and symbols,
	 * and before any symbol, always opening with the token start and closing with start + length.
	 * For "E-MAIL" at 0 the array becomes 0, 1, 2, 6.
	 */
	private void separateMarking(char[] input, int start, int length) {
		setPosAndInc(start); /* start 위치는 saparatePos[0] 에 헤당됨 */

		// marking
		int end = start + length;
		for ( int i = start; i < end; i ++ ) {
			if ( i < end - 2 && Character.isLetter(input[i]) && !Character.isLetter(input[i+1]) ) {
				// An N'T contraction is cut at the N and, when more characters follow, past the T;
				// scanning then stops, leaving the rest to the final boundary.
				if ( input[i+1] == '\'' && input[i] == 'N' && input[i+2] == 'T' ) {
					setPosAndInc( i );
					if ( i < end - 3 ) setPosAndInc( i + 3 );
					break;
				} else {
					setPosAndInc( i + 1 );					
				}
			} else if ( i < end - 2 && !Character.isLetter(input[i]) && Character.isLetter(input[i+1]) ) {
				// separation 
				if ( input[i] == '\'' && ((input[i+1] == 'V' && input[i+2] == 'E') || (input[i+1] == 'E' && input[i+2] == 'M') ||
						(input[i+1] == 'R' && input[i+2] == 'E') || (input[i+1] == 'L' && input[i+2] == 'L')) ) {
					// An apostrophe before VE, EM, RE or LL gets a boundary of its own, and
					// scanning stops here as well.
					setPosAndInc( i );
					if ( i < end - 4 ) setPosAndInc( i + 4 );					
					break;
				} else {
					setPosAndInc( i + 1 );					
				}
			} else if ( i < end - 1 && Character.isDigit(input[i]) && !Character.isLetter(input[i+1]) && !Character.isDigit(input[i+1]) ) {
				setPosAndInc( i + 1 );
			} else if ( i < end - 1 && !Character.isLetter(input[i]) && !Character.isDigit(input[i]) && Character.isDigit(input[i+1]) ) {
				setPosAndInc( i + 1 );
			} else if ( i < end - 1 && !Character.isLetter(input[i+1]) && !Character.isDigit(input[i+1]) 
					&& !Character.isLetter(input[i+1]) && !Character.isDigit(input[i+1]) ) {
				setPosAndInc( i + 1 );
			}
		}
		
		// final position
		setPosAndInc( start + length );
	}
	
	public void recoverWordContinuity(char[] inputRegular) {
		// Each surviving boundary i tries every span to a boundary j at least two ahead; when the
		// lexicon finds the span's text, the boundaries strictly between are cleared. With 0, 1,
		// 2, 6 for "E-MAIL" and that word in the lexicon, entries 1 and 2 become -1.
		for ( int i = 0; i < separateCount - 2; i ++ ) {
			int searchFrom = separatePoses[i];
			if ( searchFrom == -1 ) continue;
			
			for ( int j = i + 2; j < separateCount; j ++ ) {
				int searchLength = separatePoses[j] - searchFrom;
				
				char[] searchKey = new char[searchLength];
				System.arraycopy(inputRegular, searchFrom, searchKey, 0, searchLength);
				
				if ( lexiconDic.searchWord(searchKey) != -1 ) {
					for ( int k = i + 1; k < j; k ++ ) {
						separatePoses[k] = -1;
					}
				}
			}
		}
	}
		
	private void expandPosArr() {
		// Grows by half once full, so the initial 32 slots become 48.
		if( separatePoses.length < separateCount + 1) {
			int newLen = (int)(separatePoses.length * 1.5);
			int[] newArr = new int[newLen];
			System.arraycopy(separatePoses, 0, newArr, 0, separatePoses.length);
			separatePoses = newArr;
		}
	}	
}
