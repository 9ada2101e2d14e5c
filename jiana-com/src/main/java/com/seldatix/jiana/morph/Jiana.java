package com.seldatix.jiana.morph;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.dic.DicUser;
import com.seldatix.dqdic.util.CharVector;
import com.seldatix.dqdic.util.FileUtil;
import com.seldatix.jiana.hdic.DQTagDic;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.DQUniFullPreDic;
import com.seldatix.jiana.hdic.DQUniPartPreDic;
import com.seldatix.jiana.hdic.DQUniPostDic;
import com.seldatix.jiana.util.BooleanPool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Pattern;

public class Jiana extends DicUser {
	//###################################################################
	// description	: JIANA 최상위 클래스
	//
	//###################################################################


	// 기본 기능 플래그
	private static final byte	JIANA_FUNC_DEFAULT 	= 3;

	private static final char	HANJA_BASE1 		= 0x4E00;
	private static final char	HANJA_LAST1 		= 0x9FFF;
	private static final char	HANJA_BASE2 		= 0xF900;
	private static final char	HANJA_LAST2 		= 0xFAFF;
	private static final char	HAN_MARK			= 0x0080;

	/**
	 * The upper limit for a token in characters. curInput, kimmoLens, the byte length and the
	 * 32-bit hanja mask all rely on it.
	 */
	private static final short  MAX_EOJ_LENGTH  = 32;

	private static final int   	MAX_TAG_CNT      = 20;


	public JianaProperties prop;					// JIANA 설정

	private JianaHandle	handle 	= new JianaHandle();	// JIANA 환경변수 설정을 위한 인스턴스

	private JianaCore	core	= new JianaCore();		// JIANA 핵심 분석 기능을 수행하는 인스턴스

	private DQUniFullPreDic pdic;						// 선어말어미 사전
	private DQUniPartPreDic partpdic;
	private DQUniCnDic		cndic;						// 복합명사 분해 사전
	private DQUniPostDic 	postdic;
	private TagStack 		stack;						// 코아에서 사용하는 형태소 분석결과가 저장된 태그스택
	private Result 			result;						// 분석결과를 저장하기 위한 별도의 결과 클래스
	private CodeConverter  	cc 				= new CodeConverter();

	public void addUserDic(String word, String option){
		// Only "comp" and "noun" are handled, and any other option is ignored. "comp" needs the
		// compound dictionary, which is loaded only with flag bit 1.
		if(option.equals("comp")){
			String[] tempCnList = MakeTempCnlist.makeTempWordCnList(word);
			String[] cnList = MakeCnlist.makeWordCnList(this, tempCnList);
			cndic.registList(cnList);
		}
		else if(option.equals("noun")){
			core.addUserNounDic(word);
		}
	}

	/**
	 * Jamo strings are limited to 160 entries, the same size as the char buffer pool.
	 */
	private byte[] 	whereList		= new byte[160];  	// 생성된 자소열에서 각 자소가 대표하는 음절의 위치
	private byte[]	originPos		= new byte[160];	// 자소단위의 위치에서 음절단위의 위치로 바꾸기 위한 변수
	private char[][]	charArrPool;						// char 배열을 풀링하는 변수

	private BooleanPool bPool		= new BooleanPool(1024);// boolean 배열을 풀링하는 변수

	private short[]	oneShort		= new short[1];

	private char[]	curLine			= new char[MAX_EOJ_LENGTH];
	private int		curLineLen;

	private char[]   curInput		= new char[MAX_EOJ_LENGTH];		// 분석기에 입력된 입력 문자열
	private byte	curInputLen;									// curInput 의 실제 길이

	private byte[] 	kimmoLens		= new byte[MAX_EOJ_LENGTH];		// 자소열에서 각 자소가 물리적으로 분리되어야 하는 위치의 정보

	private char[]   hanjaList		= new char[160];				// 어절 분석시 각 문자의 상태 정보
	private byte 	curHanjaCnt;									// 어절 분석시 입력된 한자의 개수

	private char[]   addHanjaChars	= new char[MAX_EOJ_LENGTH];	    // 한자의 한글발음을 저장하는 변수

	private  int     isCnHeadCapa		= JianaConst.MAX_MORPH_CNT;
	private boolean[] isCnHead		= new boolean[isCnHeadCapa];	// 복합명사를 만들어야 되는 문장인지를 판단하기 위한 변수

	private short[]	tags		= new short[MAX_TAG_CNT];
	private short[] R_tags		= new short[MAX_TAG_CNT];



	public int jianaFlag;

	private int eojCnt = 0;										// 어절계산을 위한 변수
	private int preEojCnt = 0;									// 선어말어미 연결어절을 계산을 위한 변수


	private int anlStart;
	private int anlLen;

	static Pattern jpnPattern = Pattern.compile("[\\u3040-\\u309F\\u30A0-\\u30FF\\u31F0-\\u31FF]*");

	private void addPreferResult(int anlStart, int anlLen, int preMorphLink){
		int morphCnt	= 0;										// 선어말어미/어절분석을 위한 형태소 분석 결과의 실제 길이

		int resultStart	= anlStart;									// 결과에 추가하기 위한 문자열의 시작위치(입력문자열에서의)

		int morphBase	= 0;										// 선어말어미/어절분석을 위한 형태소 길이

		// 입력된 어절에 대한 결과를 추가한다.
		result.addEoj(anlStart, anlLen);

		// 선어말어미/어절분석의 fvs를 맵핑한다.
		char[] fvsChars = new char[pdic.FVSLength[preMorphLink]];
		System.arraycopy(pdic.FVSWord, pdic.FVSStart[preMorphLink], fvsChars, 0, pdic.FVSLength[preMorphLink]);

		if(result.fvs.length <= result.eojCnt) {
			result.fvs = expandStringArr(result.fvs, result.fvs.length);			
		}
	    
		// An empty FVS is stored as null, not as an empty string.
		if(fvsChars.length == 0) result.fvs[result.eojCnt] = null;
		else
			result.fvs[result.eojCnt] = new String(fvsChars);
			
		morphCnt = pdic.morphCnt[preMorphLink];

		// 선어말어미/어절분석의 결과중 마지막 어미를 제외한 나머지 형태소의 결과만을 결과에 추가한다.
		for(int i = 0; i < morphCnt - 1; ++i){
			char[] morphChars = getCharBuf(pdic.morphDataLength[pdic.morphPos[preMorphLink] + i]);
			System.arraycopy(pdic.morphData, pdic.morphDataStart[pdic.morphPos[preMorphLink] + i],
							 morphChars, 0, pdic.morphDataLength[pdic.morphPos[preMorphLink] + i]);

			oneShort[0] = pdic.morphTags[pdic.morphPos[preMorphLink] + i];

			result.addMorph(morphChars, oneShort, 1, 0, 0, false, 0, resultStart);

			// When the dictionary form starts with a different character than the input at the
			// same offset, the morph is placed one position earlier. This happens only while no
			// earlier shift has occurred.
			if(curInput[morphBase] != morphChars[0] && resultStart == morphBase + anlStart)
				--resultStart;

			resultStart += morphChars.length;
			morphBase += morphChars.length;
		}

		// 선어말어미/어절분석 결과의 마지막 형태소를 처리한다.
		char[] morphChars = getCharBuf(pdic.morphDataLength[pdic.morphPos[preMorphLink] + morphCnt - 1]);
		System.arraycopy(pdic.morphData, pdic.morphDataStart[pdic.morphPos[preMorphLink] + morphCnt - 1],
						 morphChars, 0, pdic.morphDataLength[pdic.morphPos[preMorphLink] + morphCnt - 1]);

		oneShort[0] = pdic.morphTags[pdic.morphPos[preMorphLink] + morphCnt - 1];

		// The last morph is clamped to end exactly at anlStart + anlLen. With start 10, length 4
		// and a 2-character ending, it is placed at 12.
		if(anlStart + anlLen == resultStart || anlStart + anlLen < resultStart + morphChars.length)
			resultStart = anlStart + anlLen - morphChars.length;

		result.addMorph(morphChars, oneShort, 1, 0, 0, true, 0, resultStart);
	}

	/**
	 * char 가 한자인지 아닌지를 판별한다.
	 */
	private boolean isHanja(char c) {
		// The CJK Unified Ideographs range 4E00 to 9FFF and the compatibility range F900 to FAFF.
		if ( (c >= HANJA_BASE1 && c <= HANJA_LAST1) || (c >= HANJA_BASE2 && c <= HANJA_LAST2) )
			return true;
		else
			return false;
	}

	/**
	 * 입력받은 문자열 중 한자로 된 글자만 true 로 etc 는 false 로 세팅한 int 를 리턴한다.
	 * 리턴값의 각 비트가 입력문자열 중 각 글자의 논리값을 나타낸다는 의미이다.
	 */
	private int makeHanjaCheck(char[] input) {
		int check = 0;
		int len = input.length;

		for (int i=0; i<len; i++) {
			// Bit (31 - i) marks character i as a hanja, so for three characters with hanja at 0
			// and 2 the mask is 0xA0000000. This only fits because an input token never exceeds
			// MAX_EOJ_LENGTH (32) characters; Java masks the shift count, so index 32 would land
			// on bit 31 again.
			if (isHanja(input[i])) check |= 0x80000000 >>> i;
		}

		return check;
	}

	/**
	 * 입력받은 hanjaCheck 를 자소단위로 확장하여 hanjaList 와 curHanjaCnt 를 설정한다.
	 */
	private void makeHanjaList(int hanjaCheck) {
		int hanjaListPos = 0;
		curHanjaCnt = 0;

		for (int i=0; i<curInputLen; i++)
		{
			for (int j=0; j<kimmoLens[i]; j++)
				hanjaList[hanjaListPos++] = 0;
			// Expands the per-character mask to jamo slots. For a hanja spread over 3 jamo the
			// slots become 1, 1 and the hanja itself. Slots of other characters stay 0.
			// addHanjaInfo stops at the first 0 and collects only values above 1.
			if ((0x80000000 & (hanjaCheck << i)) != 0) {
				hanjaList[hanjaListPos-1] = curInput[i];
				for (int j=0; j<kimmoLens[i]-1; j++) {
					hanjaList[hanjaListPos-2-j] = 1;
				}
				curHanjaCnt++;
			}
		}

		// The 2 marks a token with no hanja at all. addHanjaInfo returns early when curHanjaCnt is
		// 0, so this marker is never read as a hanja.
		if (curHanjaCnt==0) hanjaList[0] = 2;
	}

	/**
	 * 한글 자소단위로 분할해 주는 메소드
	 */
	private char[] makeKimmoInput() {
		int index 				= 0;
		char[] kimmos			= null;
		char[] tempInput	= null;

		tempInput = getCharBuf(curInputLen);
		System.arraycopy(curInput, 0, tempInput, 0, curInputLen);

		// The hanja mask must be taken from the unmapped characters, before symbolHanjaMap
		// rewrites the buffer.
		int hanjaCheck = makeHanjaCheck(tempInput);
		tempInput = symbolHanjaMap(tempInput);
		
		kimmos = cc.uni2Kimmo(tempInput, whereList, kimmoLens);

		// originPos maps each jamo index back to its syllable index. For kimmoLens 3 and 2 it
		// becomes 0,0,0,1,1. Values are bytes, so syllable positions must stay below 128.
		for(int i = 0; i < curInputLen; ++i) {
			for(int j = 0; j < kimmoLens[i]; ++j) {
				originPos[index] = (byte)i;
				++index;
			}
		}

		makeHanjaList(hanjaCheck);

		return kimmos;
	}

	/**
	 * 특수문자에 해당하는 문자를 변환시킨다.
	 */
	private char[] symbolHanjaMap(char[] input) {
		return SymbolMap.getDelegateCode(input);
	}

	/**
	 * 결과에 대한 형태소를 추가
	 * @param eojStart 어절의 시작 위치
	 * @param length 어절의 길이
	 * @param input 어절의 자소열
	 * @param curLevel 분석 레벨
	 */
	private void addResult(int eojStart, int length, char[] input, byte curLevel) {
		int tagCnt				= 0;								// 해당 형태소의 태그 개수
		int from				= 0;								// 해당 형태소의 시작 자소 위치
		int to					= 0;								// 해당 형태소의 마지막 자소 위치
		int morphBase			= 0;								// 자소열을 복원했을 때 해당 형태소의 시작 위치
		int morphStart			= 0;								// 해당 형태소의 음절 단위에서의 시작 위치
		byte tagAction			= 0;								// 복원시에 사용하는 변수
		byte tagIdx				= 0;								// 복원시에 사용하는 변수

		boolean isEndEoj		= false;							// 형태소가 하나의 어절을 만들지 여부를 판단하기 위한 변수

		char[] morphBuf			= null;								// 한 형태소의 결과를 저장하기 위한 변수
		char follow 			= 0;								// 다음 자소
		
		// 결과에 대한 어절을 추가
		result.addEoj(eojStart, length);												
		// 어절에 있는 모든 형태소에 대한 결과를 추가한다.
		int len = stack.getElemCount() - 1;

		// Stack elements 0 and count-1 are the token boundary entries, so only the inner elements
		// are morphs. isEndEoj marks the last inner one.
		for(int i = 1; i < len; i++) {
			if(i == len - 1) isEndEoj = true;
			else isEndEoj = false;
			
			tagAction 	= (byte)DQTagDic.tag.left.getAction(stack.getTag(i,0,1));		// this morph의 결합 정보를 읽어온다.
			tagIdx    	= (byte)DQTagDic.tag.left.getIndex(stack.getTag(i,0,1));		// this morph의 복원시 결합 정보를 읽어온다.
			
			tagCnt		= getTagsFromStack(i);									// 해당 형태소의 태그 정보를 가지고 온다.

			from		= stack.getFrom(i);										// 해당 형태소의 시작 자소 위치를 가지고 온다.
			to        	= stack.getTo(i);										// 해당 형태소의 마지막 자소 위치를 가지고 온다.

			int bufLen	= to - from + 1;										// 해당 형태소의 자소열 길이

			morphBuf	= getCharBuf(bufLen);										// 자소열을 저장할 버퍼를 가지고 온다.

			System.arraycopy(input, from, morphBuf, 0, bufLen);						// 해당 형태소의 자소열을 저장한다.

			int	followIdx = to + 1;													// 형태소 자소열 다음 자소가 있는지 알아보기 위한 변수
			if(followIdx == input.length)	follow = 0;							// 어절의 마지막 음절일 경우 적당한 값(0)을 할당.
			else				follow = input[to + 1];			// 어절의 마지막 음절이 아닌 경우 다음 음절의 첫번째 자소를 할당.

			// The jamo length is recorded before recoverForm, which may lengthen or shorten the
			// buffer. morphBase must advance by the jamo actually consumed so that originPos gives
			// the right syllable start.
			int base = morphBuf.length;									// 복원전 형태소의 크기를 저장

			morphBuf = recoverForm(morphBuf
								, stack.getTag(i,0,2)
								, follow);		// 자소열을 복원

			// Must run before addMorph. The hanja reading is attached at getMorphCnt(), which is
			// the index the next morph will take.
			addHanjaInfo(from, to);										// 한자 정보를 추가

			morphStart	= eojStart + originPos[morphBase];							// this morph의 시작 음절 위치를 구함.
			morphBuf	= getUniMorphs(morphBuf, from);								// 자소열을 완전한 음절열로 변환

			result.addMorph(morphBuf, tags, R_tags, tagCnt											// morph
							, tagAction, tagIdx
							, isEndEoj										// end of eojeol
							, curLevel										// level
							, morphStart);														// start

			morphBase += base;
		}
	}

	/**
	 * 자소열을 음절열로 변환
	 */
	private char[] getUniMorphs(char[] kmMorphs, int whListFrom) {
		return cc.kimmo2Uni(kmMorphs, curInput, whereList, whListFrom);
	}

	/**
	 * 한자에 대한 한글 발음을 추가하기 위한 메소드
	 */
	private void addHanjaInfo(int from, int to) {
		if (curHanjaCnt==0) return;	// 한자가 하나도 존재하지 않으면 그냥 return

		int hanjaCharCnt = 0;
		for (int j=from; j<=to; j++)
		{
			if (hanjaList[j] < 1) return;
			if (hanjaList[j] > 1) addHanjaChars[hanjaCharCnt++] = hanjaList[j];
		}

		result.additional(result.getMorphCnt(), result.getMorphCnt(), addHanjaChars, 0, hanjaCharCnt, JianaConst.HANJA_TAG);
	}

	/**
	 * stack 에 있는 형태소의 태그를 가지고 온다.
	 */
	private int getTagsFromStack(int stackIdx) {

		short tmpTag		= 0;
		short tmpRTag		= 0;

		int tagCnt	= stack.getTagCnt(stackIdx);
		int newTagCnt = 0;

		for (int j = 0; j < tagCnt; j++) {
			tmpTag 		= stack.getTag(stackIdx, j, 1);									// 원천형태소 정보
			tmpRTag 	= stack.getTag(stackIdx, j, 2);										// 규칙형태소 정보

			// Unless flag bit 4 is set, tags are reduced to their main tag, so several detailed
			// tags can collapse into one. Duplicates are dropped, and R_tags keeps the right tag
			// of the first occurrence. At most MAX_TAG_CNT distinct tags fit.
			if((jianaFlag & JianaConst.DETAIL_FLAG) == 0) {
				tmpTag = DQTagDic.tag.left.getMainTag(tmpTag); // mainTag 값만 가져옴
			}
			int k;
			for (k = 0; k < newTagCnt; k++)
				if (tags[k] == tmpTag) break;

			if (k == newTagCnt) {
				tags[newTagCnt++] = tmpTag;
				
				R_tags[newTagCnt-1] = tmpRTag;
			}
		}

		return newTagCnt;
	}

	/**
	 * char 배열을 길이별로 pool 에 가지고 있는다. 각 char 배열의 길이는 index+1
	 */
	private void initArrPool() {
		charArrPool = new char[160][];

		for (int i = 0; i < 160; i++) {
			charArrPool[i] = new char[i+1];
		}
	}

	/**
	 * char 배열 pool 에서 원하는 길이의 char 배열을 가져온다.
	 */
	private char[] getCharBuf(int length) {

		// Buffers are shared by length: index n holds the one array of length n+1, and the next
		// request for the same length returns the same array. Callers must finish with a buffer
		// before asking for another of equal length. Length 0 is served a one-element buffer, and
		// lengths above 160 are out of range.
		if (length == 0) length = 1;
		return charArrPool[length-1];
	}

	/**
	 * 입력된 char[] 의 마지막 음절을 rNum 으로 복원한다.
	 */
	private char[] recoverForm(char[] source	// 형태소의 자소열
								, int rNum		// 해당 형태소의 정보(음절복원 정보)
								, char follow) {// 다음 음절(자소)
		char[] target = null;

		int length = source.length;

		// When neither conjugation nor contraction applies, the jamo string is returned as is.
		// Otherwise the result may be the source changed in place, a pooled buffer one longer or
		// shorter, or a new array. Callers must use the returned array.
		if ((DQTagDic.tag.right.getConjugation(rNum) == -1) && (DQTagDic.tag.right.getContraction(rNum) == -1)) return source;

		// The offset of 128 is removed before comparing jamo with plain characters. A follow of 0,
		// used at the end of the token, becomes 0xFF80 and matches none of them.
		char lastChar = (char) (source[length-1] - HAN_MARK);
		follow 		  = (char) (follow - HAN_MARK);

		if (DQTagDic.tag.right.getContraction(rNum) == 2) // unlimited contraction
		{
			target = source;
			if (source[length-1] == '\u00f9') target[length-1] = '\u00e9';
			else if ((lastChar == 'w') && (follow == 'e')) target[length-1] = '\u00f5';
			else if ((lastChar == 'w') && (follow == 'a')) target[length-1] = '\u00ef';
			else if ((lastChar == 'w') && (follow == 'u')) target[length-1] = '\u00f5';
		}
		else if (DQTagDic.tag.right.getContraction(rNum) == 1) // limited contraction
		{
			target = source;
			System.arraycopy(source, 0, target, 0, length);

			if      (lastChar == 'y') target[length-1] = '\u00e9';
			else if ((lastChar == 'w') && (follow == 'e')) target[length-1] = '\u00f5';
			else if ((lastChar == 'w') && (follow == 'a')) target[length-1] = '\u00ef';
			else if ((lastChar == 'w') && (follow == 'u')) target[length-1] = '\u00f5';
		}
		else
			switch(DQTagDic.tag.right.getConjugation(rNum))
			{
			case 25: {
				target = source;
				System.arraycopy(source, 0, target, 0, length);
				break;
			}
			case 24: {
				if      (lastChar == '4') {
					target = source;
					System.arraycopy(source, 0, target, 0, length-1);
					target[length-1] = '\u00e1';
				}
				else if (lastChar == 'y') {
					target = new char[length-1];
					System.arraycopy(source, 0, target, 0, length-1);
				}
				else break;
				break;
			} 
			case 43: {
				if      (lastChar == '4') {
					target = source;
					target[length-1] = '\u00e1';
				}
				else if (lastChar == 'y') {
					target = getCharBuf(length-1);
					System.arraycopy(source, 0, target, 0, length-1);
				} 
				else break;
				break;
			}
			case 26: {
				target = source;
				System.arraycopy(source, 0, target, 0, length);
				break;
			}
			case 27: {
				target = getCharBuf(length+1);
				System.arraycopy(source, 0, target, 0, length);
				target[length] = '\u00df';
				break;
			}
			case 28: {
				target = source;
				System.arraycopy(source, 0, target, 0, length-2);
				target[length-2] = '\u00ec'; target[length-1] = '\u00df';
				break;
			}
			case 29: {
				target = getCharBuf(length+1);
				System.arraycopy(source, 0, target, 0, length);
				target[length] = '\u00f5';
				break;
			}
			case 42:{
				if (lastChar == '8') {
					target = getCharBuf(length+1);
					System.arraycopy(source, 0, target, 0, length-1);
					target[length-1] = '\u00e1'; target[length] = '\u00c8';
				} else {
					target = getCharBuf(length+1);
					System.arraycopy(source, 0, target, 0, length);
					target[length] = '\u00c8';
				}
				break;
			}
			case 30: {
				target = getCharBuf(length-1);
				System.arraycopy(source, 0, target, 0, length-1);
				break;
			}
			case 35: {
				if      (lastChar == '4') {
					target = source;
					System.arraycopy(source, 0, target, 0, length-1);
					target[length-1] = '\u00e1';
				}
				else if (lastChar == 'y') {
					target = getCharBuf(length-1);
					System.arraycopy(source, 0, target, 0, length-1);
				} 
				else break;
				break;
			}
			case 31: {
				target = source;
				System.arraycopy(source, 0, target, 0, length-1);
				target[length-1] = '\u00c4';
				break;
			}
			case 32: {
				target = getCharBuf(length+1);
				System.arraycopy(source, 0, target, 0, length);
				target[length] = '\u00cc';
				break;
			}
			case 33: {
				target = source;
				System.arraycopy(source, 0, target, 0, length);
				if      (lastChar == 'w') target[length-1] = '\u00c2';
				else if ((lastChar == 'u') && (!CodeConverter.isChosung((char)(source[length-2] - HAN_MARK)))) target[length-1] = '\u00c2';
				break;
			}
			case 34: {
				target = getCharBuf(length+1);
				System.arraycopy(source, 0, target, 0, length);
				target[length] = '\u00d3';
				break;
			}
			case 36: {
				target = getCharBuf(length+1);
				System.arraycopy(source, 0, target, 0, length);
				target[length] = '\u00df';
				break;
			}
			case 37: {
				target = source;
				System.arraycopy(source, 0, target, 0, length-2);
				target[length-2] = '\u00ec'; target[length-1] = '\u00df';
				break;
			}
			case 38: {
				target = getCharBuf(length-1);
				System.arraycopy(source, 0, target, 0, length-1);
				break;
			}
			case 39: {
				target = getCharBuf(length+1);
				System.arraycopy(source, 0, target, 0, length);
				target[length] = '\u00cc';
				break;
			}
			case 40: {
				target = source;
				System.arraycopy(source, 0, target, 0, length);
				if      (lastChar == 'w') target[length-1] = '\u00c2';
				else if ((lastChar == 'u') && (!CodeConverter.isChosung((char)(source[length-2] - HAN_MARK)))) target[length-1] = '\u00c2';
				break;
			}
			case 41: {
				target = getCharBuf(length+1);
				System.arraycopy(source, 0, target, 0, length);
				target[length] = '\u00d3';
				break;
			}
			case 44: {
				target = source;
				System.arraycopy(source, 0, target, 0, length);
				if      (lastChar == 'w') target[length-1] = '\u00c2';
				else if ((lastChar == 'u') && (!CodeConverter.isChosung((char)(source[length-2] - HAN_MARK)))) target[length-1] = '\u00c2';
				break;
			}
			default:
				target = source;
				break;
			}

		// Branches that take no action leave target null, and the source is returned unchanged.
		if (target == null) target = source;

		return target;
	}

	/**
	 * 입력받은 morph 위치의 형태소를 uni char 로 가져온다.
	 */
	private char[] getMorphChar(int mIdx) {

		CharVector cv = result.getMorphCv(mIdx);

		char[] rtnChar = getCharBuf(cv.length);
		System.arraycopy(cv.vector, cv.start, rtnChar, 0, cv.length);

		for (int i = 0, j = rtnChar.length; i < j; i++)
			rtnChar[i] = Character.toUpperCase(rtnChar[i]);
		return rtnChar;
	}

	private void addCompoundNoun(){
		int morphCnt = result.getMorphCnt();

		boolean isInCnHead = false;

		int candidateLink  = -1;
		boolean isAdded     = false;

		// 형태소 수가 배열 크기를 넘으면 배열을 확장한다.
		if(isCnHeadCapa < morphCnt) {
			// The old array is not copied, because every slot up to morphCnt is rewritten below.
			// For example, 30000 morphs grow the capacity to 45000.
			isCnHeadCapa = (int)(morphCnt*1.5);
			boolean[] newArr = new boolean[isCnHeadCapa];
			isCnHead = newArr;
		}


		/* 각 형태소가 복합명사 사전에 등록되어 있는 것인지를
		   조사하기 위한 부분이다. */
			for(int i = 0; i < morphCnt; ++i){
				int cnLink = cndic.searchWord(getMorphChar(i));

				if(cnLink != -1) {
					isCnHead[i] = true;
					isInCnHead  = true;
				} else {
					isCnHead[i] = false;
				}
			}
	
		if(!isInCnHead) return;

		boolean[] endCheck = bPool.get(morphCnt);
		// The pooled array may hold values from an earlier call, so it is cleared in full.
		for(int k = 0, l = endCheck.length ; k < l; ++k)
			endCheck[k] = false;

		// 형태소들이 참조하는 원문 버퍼
		char[] full = result.morphCvs[0].vector;

		for(int mStart = 0; mStart < morphCnt; ++mStart) {
		    if(isCnHead[mStart]) {
				int mEnd = -1;

				// CN 결과의 from 점검을 위한 변수
				int from = result.morphCvs[mStart].start;
				int to = from;


				// Grows the span one morph at a time over the original text and looks up the
				// upper-cased span each time. This assumes the morphs lie back to back in the same
				// buffer. A hit whose vals entry is 1 is kept as the current longest compound;
				// other hits only let the scan continue. The first miss ends the scan.
				for(int check = mStart; check < morphCnt; ++check) {

					to += result.morphCvs[check].length;
					int span = to - from;

					char[] temp = null;
					if(span < MAX_EOJ_LENGTH) temp = getCharBuf(span);
					else temp = new char[span];

					System.arraycopy(full, from, temp, 0, temp.length);
					for(int m = 0; m < temp.length; m++)
						temp[m] = Character.toUpperCase(temp[m]);
					int sResult = cndic.searchWord(temp);

					if(sResult != -1) {
						// endCheck stops two compounds from being emitted that end on the same
						// morph.
						if(cndic.vals[sResult] == 1 && !endCheck[check]) {
							mEnd = check;
							// 이전까지의 resultCn 결과가 출력되어있을때
							// True로 set되며 같은 결과가 연속 출력되는것을 막기 위한 변수
							// 같은 BOE이고 Start도 같은데 End만 다른 경우일 때 적용한다.

							candidateLink = sResult;
							endCheck[mEnd] = true;
							isAdded = false;
						}
					} else if(mEnd == check - 1) {
						result.additional(mStart, mEnd
												, cndic.cnData, cndic.cnDataStarts[candidateLink], cndic.cnDataLens[candidateLink]
												, JianaConst.COMP_TAG);
						isAdded = true;

						break;
					}
					else break;
				}

				if( (candidateLink != -1) && (!isAdded)) {
					result.additional(mStart, mEnd
										, cndic.cnData, cndic.cnDataStarts[candidateLink], cndic.cnDataLens[candidateLink]
										, JianaConst.COMP_TAG);
					endCheck[mEnd] = true;
					isAdded = true;
				}
			}
		}
	}

	/**
	 * 특정 태그 조합으로 이어지는 두 형태소를 결합하여 부가 결과로 추가한다.
	 */
	private void addXpNoun() {

		int morphCnt = result.getMorphCnt();
		boolean cnFlag = false;

		for(int i = 0; i < morphCnt - 1; ++i) {
			cnFlag = false;

			int prevTag = result.getMorphTag(i, 0);
			int nextTag = result.getMorphTag(i + 1, 0);
			// Because | binds tighter than &&, this reads as prevTag 24 with nextTag any of 5 to
			// 10.
			if(prevTag == 2 && nextTag == 1)
				cnFlag = true;
			else if(prevTag == 24 && nextTag == 5 | nextTag == 6 | nextTag == 7 | nextTag == 8 | nextTag == 9 | nextTag == 10){
				cnFlag = true;
			}

			if(cnFlag) {
				char[] prevMorph = result.getMorphCv(i).toCharArray();
				char[] nextMorph = result.getMorphCv(i + 1).toCharArray();
				char[] resultCv = getCharBuf(prevMorph.length + nextMorph.length);

				System.arraycopy(prevMorph, 0, resultCv, 0, prevMorph.length);
				System.arraycopy(nextMorph, 0, resultCv, prevMorph.length, nextMorph.length);

				result.additional(i, i + 1, resultCv, 0, resultCv.length, JianaConst.XPNOUN_TAG);

			}
		}
	}

	/**
	 * 기분석 후처리 사전으로 부터 변환 가능한 결과가 나올시 결과를 변환시켜 준다.
	 */
	private void postProcess() {
		for(int i = 0; i < result.morphCnt; ++i) {
			char[] morphArr = new char[0];
			boolean headChecked = false;

			for(int j = i; j < result.morphCnt; ++j) {
				CharVector morphCV = result.getMorphCv(j);

				// A match may only start at a morph whose first character is a known head in
				// postdic.
				if(postdic.containsHead(morphCV.vector[morphCV.start])) {
					headChecked = true;
				} else if(!headChecked) {
					break;
				} else {
					headChecked = true;
				}

				String tag = result.getMorphTagString(j, 0);
				int newArrLength = 0;

				if(morphArr.length != 0) {
					// Keys have the form "morph/tag morph/tag …", one pair per morph. For example,
					// "A/x" followed by "B/y" gives "A/x B/y".
					newArrLength = morphArr.length + 1 + morphCV.length + 1 + tag.length();
				} else {
					newArrLength = morphCV.length + 1 + tag.length();
				}

				char[] newMorphArr = getCharBuf(newArrLength);

				if(morphArr.length != 0) {
					System.arraycopy(morphArr, 0, newMorphArr, 0, morphArr.length);
					newMorphArr[morphArr.length] = ' ';
					System.arraycopy(morphCV.vector, morphCV.start, newMorphArr, morphArr.length + 1, morphCV.length);
					newMorphArr[morphArr.length + 1 + morphCV.length] = '/';
					System.arraycopy(tag.toCharArray(), 0, newMorphArr
										, morphArr.length + 1 + morphCV.length + 1, tag.length());
				} else {
					System.arraycopy(morphCV.vector, morphCV.start, newMorphArr, 0, morphCV.length);
					newMorphArr[morphCV.length] = '/';
					System.arraycopy(tag.toCharArray(), 0, newMorphArr, morphCV.length + 1, tag.length());
				}

				morphArr = newMorphArr;
				int index = postdic.searchWord(morphArr);
				PostInfo pi = null;

				if(index != -1) {
					pi = postdic.getMorphInfo(index);
				}

				// A null entry means no longer key can match from morph i, so the scan moves to
				// the next start.
				if(pi == null) break;

				if(pi.val == 1) {
					Result newResult = new Result();
					newResult.init(curLine, jianaFlag);

					for(int k = 0; k < i; ++k) {

						short[] ts = new short[result.getMorphTagCnt(k)];
						for(int l = 0; l < ts.length; ++l) {
							ts[l] = (short)result.getMorphTag(k, l);
						}

						newResult.addMorph(result.getMorphString(k).toCharArray(), ts, ts.length, 0, 0, false, -1, result.morphStarts[k]);
					}

					MorphInfo[] morphs = pi.morphs;

					for(int k = 0; k < morphs.length; ++k) {
						newResult.addMorph(morphs[k].morphChars, morphs[k].tags, morphs[k].tags.length, 0, 0, false, -1, 0);
					}

					for(int k = j + 1; k < result.morphCnt; ++k) {
						short[] ts = new short[result.getMorphTagCnt(k)];
						for(int l = 0; l < ts.length; ++l) {
							ts[l] = (short)result.getMorphTag(k, l);
						}

						newResult.addMorph(result.getMorphString(k).toCharArray(), ts, ts.length, 0, 0, false, -1, result.morphStarts[k]);
					}

					newResult.eojCnt = result.eojCnt;
					newResult.eojCvs = result.eojCvs;

					newResult.eojEnds = result.eojEnds;
					newResult.eojSrcs = result.eojSrcs;

					int postStart = i;
					// Replacing j-i+1 morphs with the dictionary morphs shifts every later index.
					// For i=2, j=3 and three new morphs the shift is +1. eojEnds is the same array
					// object as in the old result, so it is shifted in place.
					int postDiff = pi.morphs.length - (j - i + 1);

					for(int k = 0; k < newResult.eojCnt; ++k) {
						if(newResult.eojEnds[k] >= postStart) newResult.eojEnds[k] += postDiff;
					}

					for(int k = 0; k < result.addCnt; ++k) {
						int from = result.getAddFrom(k);
						int to = result.getAddTo(k);

						if(from > postStart) from += postDiff;
						if(to >= postStart) to += postDiff;

						char[] addChars = result.getAddString(k).toCharArray();
						newResult.additional(from, to, addChars, 0, addChars.length, (byte) result.getAddTag(k), true);
					}

					// The replaced result is then scanned from i+1. Inserted morphs carry start
					// position 0.
					result = newResult;
					break;
				}
			}
		}
	}
	

	
	
	private void eojPartPreferProcess(char[] input){
		int partPreferStart = 0; // partPrefer 검색 시작 위치 초기화

		core.initEojPartPrefer();
		
		while(true) {
			// Tries the longest substring first, down to two characters. From start 0 with 6
			// characters the lengths tried are 6, 5, 4, 3 and 2.
			for(int i = curInputLen; i > partPreferStart + 1; --i) {
				int bufferLen = i - partPreferStart;
				char[] partPreferBuffer = new char[bufferLen];
				System.arraycopy(curInput, partPreferStart, partPreferBuffer, 0, bufferLen);

				int link = -3;
				// Only a match at the very start of the token uses searchWord. Later positions use
				// the variant that treats the text as not token-initial.
				if(partPreferStart == 0) link = partpdic.searchWord(partPreferBuffer);
				else link = partpdic.searchWordAndComfirmNotFirst(partPreferBuffer);



				// ##################################################################
				// partPreferSearch의 return 값인 partPreferMorphLink 값이 음수인 경우
				// ##################################################################
				if(link == -2) { // -2이면 다음 위치에서부터 partPrefer 검색 시작위치 변경
					++partPreferStart;
					// A result of -2 moves the start forward by one. The ++i cancels the loop's
					// --i, so the same end position is tried again from the new start.
					++i;
					continue;
				} else if(link == -1) { // -1이면 현재 위치에서 partPrefer 검색 시작위치 유지
					continue;
				}

				int infoStart = partpdic.morphInfoStarts[link];

				int kimmoPartPreferStart = 0;
				// Converts the syllable start to the first jamo that belongs to it. Each morph's
				// jamo span is then registered with its tags in sequence.
				for(int j = 0; j < input.length; ++j ){
					if(originPos[j] == partPreferStart){
						kimmoPartPreferStart = j;
						break;
					}
				}

				int morphPartStart = kimmoPartPreferStart;
				for(int j = 0; j < partpdic.morphCnts[link]; ++j){
					int kimmoMorphLens = partpdic.kimmoMorphLens[infoStart + j];
					int lTag = partpdic.morphLTags[infoStart + j];
					int rTag = partpdic.morphRTags[infoStart + j];

					core.addEojPartPrefer(morphPartStart,
							morphPartStart + kimmoMorphLens - 1,		// return 값이 -1, -2 가 아닌 경우
							lTag, rTag);				// 어절 partPrefer가 일치하는 대상이 찾아진 경우

					morphPartStart += kimmoMorphLens;
				}

				partPreferStart += bufferLen;
				break;
			}

			if(partPreferStart >= curInputLen - 1) break;

			char inputChar = 0;
			// Always consumes at least one character, so the outer loop makes progress even when
			// nothing matched. It stops just after the first character that is not in "[]()/,.".
			do {
				inputChar = curInput[partPreferStart++];
				if(partPreferStart >= curInputLen - 1) break;
			} while(JianaConst.EOJ_PART_CUT_CHARS.indexOf(inputChar) != -1);


		}
	}
	
	
	

	public Jiana() {}

	/**
	 * 외부에서 사전을 해제할 때 사용(core 도 해제)
	 */
	public void fine() {
		System.out.println("[JIANA] Finalize Jiana");
		DicRepo.freeDic(prop.fsdic_file, core);
		DicRepo.freeDic(prop.udic_file, core);
		DicRepo.freeDic(prop.grammar_file, core);

		if ((jianaFlag & JianaConst.BIGPRE_FLAG) != 0)
			DicRepo.freeDic(prop.f_big_predic_file, this);
		else
			DicRepo.freeDic(prop.f_acc_predic_file, this);

		if ((jianaFlag & JianaConst.CN_FLAG) != 0) DicRepo.freeDic(prop.fcndic_file, this);

		DicRepo.freeDic(prop.f_part_predic_file, this);
	}

	/**
	 * 기본 분석
	 */
	public void init2(String dataDir) {
		init2(dataDir, JIANA_FUNC_DEFAULT);
	}

	/**
	 * 기능별 분석
	 */
	public void init2(String dataDir, int JIANA_FUNC_FLAG) {
		System.out.println("[JIANA] Initialize Jiana");
		this.jianaFlag = JIANA_FUNC_FLAG;

		prop = new JianaProperties(dataDir);

		// The tag dictionary is loaded inside registDics, before anything that reads DQTagDic.tag.
		registDics();
		SymbolMap.load(prop.smap_file);

        initArrPool();    // array pool 에 필요한 배열을 생성해 둔다.

		result = new Result();

		handle.grammarFile 	= prop.grammar_file;
		handle.kimmoSdicFile= prop.fsdic_file;
		handle.udicFile		= prop.udic_file;
		handle.JIANA_FUNC_FLAG = JIANA_FUNC_FLAG;

		handle.isLite = false;

		core.init(handle);
	}

	public void init(String jianaHome) {
		init(jianaHome, JIANA_FUNC_DEFAULT);
	}

	public void init(String jianaHome, int JIANA_FUNC_FLAG) {
		// Dictionaries are read from the data subdirectory of the given home.
		init2(jianaHome+"/data", JIANA_FUNC_FLAG);
	}

	/**
	 * 화이트스페이스인지 체크
	 */
	private boolean isWhite(char c) {
		// Besides the ASCII space, tab, LF and CR, NUL and the ideographic space U+3000 also
		// separate tokens.
		if(c == 0x000a || c == 0x0009 || c == 0x0020 ||  c == 0x000D || c == 0x0000 || c == 0x3000) {
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * 입력 값을 필터링
	 */
	private char[] inputFilter(char[] line) {
		if(line.length > JianaConst.MAX_INPUT_LENGTH) {
			char[] newLine = new char[JianaConst.MAX_INPUT_LENGTH];
			System.arraycopy(line, 0, newLine, 0, JianaConst.MAX_INPUT_LENGTH);
			return newLine;
		}
		return line;
	}

	/**
	 * 분석 API
	 * @return 분석 결과
	 */
	public Result analyze(String line) {
		return analyze(line, JianaConst.DEFAULT_MAX_LEVEL);
	}

	public Result analyze(String line, int ml) {
		return analyze(line.toCharArray(), ml);
	}

	public Result analyze(char[] line) {
		return analyze(line, JianaConst.DEFAULT_MAX_LEVEL);
	}

	public Result analyze(char[] line, int ml) {
		
		// Lines are cut to 50000 characters.
		line = inputFilter(line);
		core.maxLevel = ml;

		boolean preferCheck 	= false;												// preferSearch 성공 여부 판단
		char[] kimmoInput		= null;

		curLine = line;
		curLineLen = curLine.length;
		// The same Result object is reinitialised on each call. A returned result must be read or
		// copied before analyze is called again.
		result.init(curLine, jianaFlag);

		anlLen 				= 0;
		anlStart 			= 0;
	
		while(setNextEoj()) {
			// eojCnt is never reset, so it counts tokens across all calls.
			++eojCnt;

			setCurInput(anlStart, anlLen);

			// 기분석 결과가 있으면 본 사전 parsing을 진행하지 않고 끝낸다.
			preferCheck = preferSearch();
			if(preferCheck) {
				++preEojCnt;
				continue;
			}

			kimmoInput = makeKimmoInput();										// 자소열을 생성	

			// 어절부분선호형태소 연결정보 리스트 설정
			eojPartPreferProcess(kimmoInput);

			// 문자열에 대한 형태소 분석을 수행
			stack = core.parsing(kimmoInput, hanjaList);
			// 분석된 결과를 저장.
			addResult(anlStart, anlLen, kimmoInput, core.curLevel);	
		}

		// 복합명사 분석
		if((jianaFlag & JianaConst.CN_FLAG) != 0){
			addCompoundNoun();
			addXpNoun();
		}

		// 후처리 사전 적용
		if((jianaFlag & JianaConst.POST_FLAG) != 0)
			postProcess();

		// 일본어 검색어 형태소 분리(하나의 일본어 형태소로 인식)
		if((jianaFlag & JianaConst.JPN_FLAG) != 0)
			jpnAnalyze();
		
		return result;
	}

	protected void jpnAnalyze(){
		// 지정한 jpn 형태소가 선언되었는지 체크
		int tag;
		String tagName;
		short[] jpnTag = new short[1]; // Tag : jpn
		boolean isKana;

		int tagCnt = DQTagDic.tag.main.getSize();
		
		for(int i = 0 ; i < tagCnt; i++){
			// jpnTag stays 0 if no tag named "jpn" exists.
			if(DQTagDic.tag.main.getName(i).equals("jpn")){
				jpnTag[0] = (short)i;
				break;
			}
		}
		
		int start = -1; // sy 로 연결된 연속한 일본어 형태소의 시작 index
		boolean startFg = false; // 연속한 일본어 형태소 구간이 시작되었는지 여부
		String resultMorph = "";

		for(int i = 0; i < result.getMorphCnt(); i++){
			tag = result.getMorphTag(i, 0);
			tagName = DQTagDic.tag.main.getName(tag);
			
			if(tagName.equals("sy")){
				String morphStr = result.getMorphString(i);
				// The pattern uses *, so an empty string also matches. Only "sy" morphs made
				// purely of Hiragana or Katakana are merged.
				isKana = jpnPattern.matcher(morphStr).matches();

				if(isKana) {
					resultMorph += morphStr;

					if(startFg == false){
						startFg = true;
						start = i;
					}
					
					// eojEnd 가 연속된 하나의 어절인지 체크
					boolean loopContFg = false;
					for(int j = 0; j < result.getEojCnt(); j++){
						if(result.getEojEnd(j) > i){
							loopContFg = true;
						} else if(result.getEojEnd(j) == i){
							i = i + 1;
							break;
						}
					}
					
					if(loopContFg == true) continue;
				}
			}
			
			if(startFg){
				Result resultNew = new Result();
				
				for(int k = 0; k < start; k++){
					char[] morphCh = result.getMorphCv(k).toCharArray();
					int morphStart = result.morphStarts[k];
					int morphTagCnt = result.getMorphTagCnt(k);
					short[] tags = new short[morphTagCnt];
					short[] rTags = new short[morphTagCnt];
					for(int l = 0; l < morphTagCnt; l++){
						tags[l] = (short) result.getMorphTag(k, l);
						rTags[l] = (short) result.getMorphRTag(k, l);
					}
					resultNew.addMorph(morphCh, tags, rTags, tags.length, 0, 0, false, -1, morphStart);
				}
				
				resultNew.addMorph(resultMorph.toCharArray(), jpnTag, jpnTag.length, 0, 0, false, -1, result.morphStarts[start]);

				for(int k = i; k < result.getMorphCnt(); k++){
					char[] morphCh = result.getMorphCv(k).toCharArray();
					int morphStart = result.morphStarts[k];
					int morphTagCnt = result.getMorphTagCnt(k);
					short[] tags = new short[morphTagCnt];
					short[] rTags = new short[morphTagCnt];
					for(int l = 0; l < morphTagCnt; l++){
						tags[l] = (short) result.getMorphTag(k, l);
						rTags[l] = (short) result.getMorphRTag(k, l);
					}
					resultNew.addMorph(morphCh, tags, rTags, tags.length, 0, 0, false, -1, morphStart);
				}
				
				resultNew.eojCnt = result.eojCnt;
				resultNew.eojCvs = result.eojCvs;

				resultNew.eojEnds = result.eojEnds;
				resultNew.eojSrcs = result.eojSrcs;

				int postStart = start;
				int postDiff = start - i + 1;

				for(int k = 0; k < resultNew.eojCnt; ++k){
					if(resultNew.eojEnds[k] >= postStart) resultNew.eojEnds[k] += postDiff;
				}

				for(int k = 0; k < result.addCnt; ++k){
					int from = result.getAddFrom(k);
					int to   = result.getAddTo(k);

					if(from > postStart) from += postDiff;
					if(to >= postStart) to += postDiff;

					char[] addChars = result.getAddString(k).toCharArray();

					resultNew.additional(from
											,  to
											, addChars, 0, addChars.length, (byte) result.getAddTag(k), true);
				}
				
				result = resultNew;
				
				startFg = false;
				resultMorph = "";
				// Scanning restarts just after the merged morph in the rebuilt result.
				i = start; // 병합된 형태소 다음부터 다시 검사
				
			}
		}
	}


	/**
	 * 라인으로 부터 다음 어절을 계산하여 읽어들인다.
	 */
	private boolean setNextEoj() {
		anlStart += anlLen;
		anlLen = 0;

		int curPos = anlStart;

		// 공백(화이트스페이스)이 아닐때까지 증가 (탭, 공백문자)
		while(curPos < curLineLen && isWhite(curLine[curPos])) {
			++curPos;
		}

		// Only whitespace remains, so no token is produced and analysis of the line ends.
		if(curPos == curLineLen) {
			anlLen = curPos - anlStart;
			return false;
		}

		anlStart = curPos;

		// 공백(화이트스페이스)이 나올때까지 증가(탭, 공백문자)
		++curPos;
		while(curPos < curLineLen && !isWhite(curLine[curPos])) {
			++curPos;
		}

		anlLen = curPos - anlStart;

		// 어절의 길이가 최대 길이를 초과하였을 경우. 어절을 끊어서 분석하고,
		// 어절판단은 마지막 문장부호를 판단하여 판별해낸다
		if(anlLen> MAX_EOJ_LENGTH) {
			int cutCharPos = -1;
			for(int i = anlStart + MAX_EOJ_LENGTH - 1; i >= anlStart; --i) {
				if(JianaConst.EOJ_CUT_CHARS.indexOf(curLine[i]) != -1) {
					cutCharPos = i;
					break;
				}
			}

			if(cutCharPos == -1) {
				anlLen = MAX_EOJ_LENGTH;
				return true;
			}
			else {
				anlLen = cutCharPos - anlStart + 1;
				return true;
			}
		}

		return true;
	}
	
	private String[] expandStringArr(String[] arr, int exdLen) {
		// The array grows by a factor of 1.5, so 10 becomes 15. A length of 1 gives (int)1.5 = 1
		// and does not grow.
		int newLen = (int) (exdLen * 1.5);
		String[] newArr = new String[newLen];

		try {
			System.arraycopy(arr, 0, newArr, 0, arr.length);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return newArr;
	}

	private boolean preferSearch() {
		// 어절에 대한 FVS 선처리를 위한 변수
		char[]	buffer;												// 실제 검색을 수행할 버퍼(어절)

		int bufferStart		= anlStart;									// 버퍼의 시작 위치
		int bufferLen		= anlLen;										// 버퍼의 길이

		int tempStart		= anlStart;									// 버퍼의 시작 위치 임시 저장용
		int tempLen			= anlLen;										// 버퍼의 길이 임시 저장용
		int tempBufferStart	= anlStart;									// 검색시 위치를 변경하므로 버퍼의 시작위치를 저장

		// 선어말어미/어절분석의 검색 성공시 시작위치와 길이 정보 임시 저장용
		int sucessResult	= -1;
		int successStart	= 0;
		int successLen		= 0;

		while(true) {
			buffer = getCharBuf(bufferLen);
			

			System.arraycopy(curLine, bufferStart, buffer, 0, bufferLen);
			
			int searchResult = pdic.searchWord(buffer);
		
			if(searchResult == -1) {
				if(result.fvs.length <= result.eojCnt) {
					result.fvs = expandStringArr(result.fvs, result.fvs.length);
				}
				
				result.fvs[result.eojCnt] = null;

				break;
			}

			if(pdic.morphCnt[searchResult] != 0) {
			
				tempStart = anlStart;
				tempLen = anlLen;

				sucessResult = searchResult;
				successStart = bufferStart;
				successLen = bufferLen;
				tempBufferStart = bufferStart;
				
			}

			// An entry flagged isContinue lets the search take in the next token. The buffer is
			// copied from curLine, so the whitespace between tokens is part of the key. The
			// combined span may not exceed MAX_EOJ_LENGTH.
			if (pdic.isContinue[searchResult] && setNextEoj()) {

				bufferLen = anlStart + anlLen - bufferStart;

				if(bufferLen > MAX_EOJ_LENGTH) {
					break;
				}

				bufferLen = anlStart + anlLen - tempBufferStart;
			} else {
				break;
			}

		}

		// anlStart and anlLen are set back to the last token covered by the longest hit that has
		// morphs. Tokens that were probed beyond it are read again by the next setNextEoj. With no
		// hit they return to the original token.
		anlStart = tempStart;
		anlLen = tempLen;

		if(sucessResult == -1) {
			return false;
		}
		else {
			addPreferResult(successStart, successLen, sucessResult);
			
			return true;
		}
	}

	// curLine 의 지정 구간을 curInput 으로 복사한다.
	private void setCurInput(int start, int length) {
		System.arraycopy(curLine, start, curInput, 0, length);
		// length must not exceed MAX_EOJ_LENGTH, since curInput holds 32 characters and the length
		// is kept as a byte.
		curInputLen = (byte)length;
	}

	/**
	 * input -> output 으로 분석하는 메소드
	 */
	public void analyzeFile(String input, String output) {
		analyzeFile(input, output, JianaConst.DEFAULT_MAX_LEVEL);
	}

	public void analyzeFile(String input, String output, int ml) {
		try {
			BufferedReader br = FileUtil.getFileReader(input, "utf8");
			BufferedWriter bw = FileUtil.getFileWriter(output, "utf8");

			String line = "";

			while((line = br.readLine()) != null) {
				try {
					result = analyze(line, ml);
				} catch(java.lang.ArrayIndexOutOfBoundsException aioobe) {
					System.out.println(line);
					throw aioobe;
				}

				writeToFile(bw, result);
			}

			br.close();
			bw.close();

			System.out.println("총 어절 : " + eojCnt);
			System.out.println("기분석 어절 : " + preEojCnt);
		}catch (FileNotFoundException e1) {e1.printStackTrace();
		}catch (IOException e2) {e2.printStackTrace();}
	}

	private void writeToFile(BufferedWriter bw, Result r) throws IOException {
		int eojCnt = r.eojCnt;
		int mStart = 0;

		for(int i = 0; i < eojCnt; ++i) {
			CharVector eojCv = r.eojCvs[i];
			bw.write(eojCv.vector, eojCv.start, eojCv.length);
			bw.write('\t');

			int mEnd = r.eojEnds[i];

			// eojEnds holds the inclusive index of the last morph of each token.
			for(int j = mStart; j <= mEnd; ++j) {
				CharVector morphCv = r.morphCvs[j];
				bw.write(morphCv.vector, morphCv.start, morphCv.length);
				bw.write(' ');
				
				if((jianaFlag & JianaConst.DETAIL_FLAG) == JianaConst.DETAIL_FLAG && !r.isPrefer(i)){
					bw.write(DQTagDic.tag.left.getName(r.getMorphTag(j,0)) );
					bw.write(DQTagDic.tag.right.getName(r.getMorphRTag(j,0)) );
				} else {
					bw.write(DQTagDic.tag.main.getName(r.getMorphTag(j, 0)) );
				}

				if(j != mEnd) bw.write('\t');
			}

			bw.write('\n');

			mStart = mEnd+1;
		}

		int addCnt = r.addCnt;

		// Additional results follow the tokens, one line each: text, morph range and kind.
		for(int i = 0; i < addCnt; ++i) {
			CharVector addCv = r.getAddCv(i);
			bw.write(addCv.vector, addCv.start, addCv.length);
			bw.write(' ');

			int from = r.getAddFrom(i);
			int to = r.getAddTo(i);

			bw.write(from + "-" + to + " ");
			if (r.getAddTag(i)==JianaConst.HANJA_TAG)
				bw.write("hanja");
			if (r.getAddTag(i)==JianaConst.COMP_TAG)
				bw.write("comp");
			if (r.getAddTag(i)==JianaConst.XPNOUN_TAG)
				bw.write("xpnoun");
			bw.write('\n');
		}

		bw.write('\n');
	}

	/**
	 * dic data 를 dicRepo 에 요청하는 메소드
	 */
	protected void registDics() {
		DQTagDic.tag.init(prop.tagdic_file);
		if ((jianaFlag & JianaConst.CN_FLAG) != 0) {
			cndic = (DQUniCnDic)DicRepo.getDic(prop.fcndic_file);
			DicRepo.recordDic(prop.fcndic_file, this);
		}
		if ((jianaFlag & JianaConst.POST_FLAG) != 0) {
			postdic = (DQUniPostDic)DicRepo.getDic(prop.fpostdic_file);
			DicRepo.recordDic(prop.fpostdic_file, this);
		}

		// The larger pre-analysis dictionary is used only when flag bit 2 is set and its file
		// exists; otherwise the other file is loaded. Flag bit 1 loads the compound dictionary and
		// bit 8 loads the post-processing dictionary.
		if (((jianaFlag & JianaConst.BIGPRE_FLAG) != 0) && ((new File(prop.f_big_predic_file)).exists())){
			pdic = (DQUniFullPreDic)DicRepo.getDic(prop.f_big_predic_file);
			DicRepo.recordDic(prop.f_big_predic_file, this);
		}
		else {
			pdic = (DQUniFullPreDic)DicRepo.getDic(prop.f_acc_predic_file);
			DicRepo.recordDic(prop.f_acc_predic_file, this);
		}
		partpdic = (DQUniPartPreDic) DicRepo.getDic(prop.f_part_predic_file);
		DicRepo.recordDic(prop.f_part_predic_file, this);
	}

	/**
	 * dic 을 reload 요청할 때 dic instance 의 포인터를 재설정
	 */
	protected void reloadDics() {
		DQTagDic.tag.init(prop.tagdic_file);
		if ((jianaFlag & JianaConst.CN_FLAG) != 0)	cndic = (DQUniCnDic)DicRepo.getDic(prop.fcndic_file);
		if ((jianaFlag & JianaConst.POST_FLAG) != 0)		postdic = (DQUniPostDic)DicRepo.getDic(prop.fpostdic_file);
		if (((jianaFlag & JianaConst.BIGPRE_FLAG) != 0) && ((new File(prop.f_big_predic_file)).exists())) pdic = (DQUniFullPreDic)DicRepo.getDic(prop.f_big_predic_file);
		else	pdic = (DQUniFullPreDic)DicRepo.getDic(prop.f_acc_predic_file);
		partpdic = (DQUniPartPreDic) DicRepo.getDic(prop.f_part_predic_file);
	}

	public boolean reloadSysUserDics() {
		boolean user = reloadDic(prop.udic_file);
		boolean sys  = reloadDic(prop.fsdic_file);
		if (user && sys) return true;
		else return false;
	}

	public boolean reloadCnDics() {
		boolean cn = reloadDic(prop.fcndic_file);
		if (!cn) return false;
		else return true;
	}

	public boolean reloadPreDics() {
		boolean pre = reloadDic(prop.f_big_predic_file);
		if (!pre) return false;
		else return true;
	}

	public boolean reloadGrammar() {
		boolean gramm = reloadDic(prop.grammar_file);
		if (!gramm) return false;
		else return true;
	}

	public boolean reloadTagDic() {
		boolean tag = reloadDic(prop.tagdic_file);
		DQTagDic.tag.init(prop.tagdic_file);
		if (!tag) return false;
		else return true;
	}

	public boolean reloadAll() {
		String[] dicList = DicRepo.getDicNames();
		for (int i=0; i < dicList.length; i++) {
			// Stops at the first dictionary that fails to reload.
			if (!reloadDic(dicList[i])) return false;
		}
		return true;
	}

	/** jiana를 분석하면 결과가 result에 저장된다.
	    그리고 getResult()를 통해서 분석된 결과를 얻을 수 있다.
	 */
	public Result getResult() {
		return result;
	}
	
	/**
	 * The whole eoj is analysed as one token without the 32-character cut, so callers must keep it
	 * within MAX_EOJ_LENGTH.
	 */
	public TagStack parseEojWithCore(char[] eoj, int ml) {
		curLine 		= eoj;
		curLineLen		= eoj.length;
		anlStart		= 0;
		anlLen			= eoj.length;

		setCurInput(anlStart, anlLen);
		char[] kimmoEoj = makeKimmoInput();
		
		eojPartPreferProcess(kimmoEoj);
		
		core.maxLevel 	= ml;
		TagStack jasoTagStack = core.parsing(kimmoEoj, hanjaList);
		
		TagStack eojTagStack = new TagStack();// 음절 단위로 병합된 tagStack
		TagStack cottonTagStack = new TagStack();
		TagStack tempTagStack = new TagStack(); // main Tag가 아닌, 모든 태그가 담겨있는 tagStack
		
		int lastElemIdx = jasoTagStack.getElemCount() - 1;
		for(int elementIdx = 1; elementIdx < lastElemIdx; elementIdx++) {
			int from = jasoTagStack.getFrom(elementIdx);
			int to = jasoTagStack.getTo(elementIdx);
			tempTagStack.addFromTo(from, to);
			
			int elemTagCount = jasoTagStack.getTagCnt(elementIdx);
			
			for(int elemTagIdx = 0; elemTagIdx < elemTagCount; elemTagIdx++) {
				tempTagStack.addTagPair(jasoTagStack.getTag(elementIdx, elemTagIdx, 1)
										, jasoTagStack.getTag(elementIdx, elemTagIdx, 2));
			}
			
			// Jamo-level morphs are collected until one ends on a syllable boundary, then merged
			// into a single syllable-level element.
			if(isSyllableEnd(kimmoEoj, to)) {
				TagStack mergedTagStack = TagStackMerger.merge(tempTagStack);
				
				if(mergedTagStack != null) {
					eojTagStack.addFromTo(mergedTagStack.getFrom(0)
										  , mergedTagStack.getTo(0));
					
					int mergedTagStackTagCount = mergedTagStack.getTagCnt(0);
					for(int mergedTagIdx = 0; mergedTagIdx < mergedTagStackTagCount; mergedTagIdx++) {
						short leftTag = mergedTagStack.getTag(0, mergedTagIdx, 1);
						short rightTag = mergedTagStack.getTag(0, mergedTagIdx, 2);
						
						eojTagStack.addTagPair(leftTag, rightTag);
					}
				}
					
				tempTagStack.init();
			}
		}
		
		// The result is framed by boundary elements at (0,0), with positions in between given as
		// syllable indices.
		cottonTagStack.addFromTo(0,0);
		cottonTagStack.addTagPair(DQTagDic.tag.boeL, DQTagDic.tag.boeR); // 어절 시작
		
		lastElemIdx = eojTagStack.getElemCount();
		for(int eojTSIdx = 0; eojTSIdx < lastElemIdx; eojTSIdx++) {
			int from 			= eojTagStack.getFrom(eojTSIdx);	// 음절형태소단위의 시작위치 획득
			int to 				= eojTagStack.getTo(eojTSIdx);		// 음절형태소단위의 끝위치 획득
			int originPosFrom 	= originPos[from];					// 원문기준의 음절형태소 시작위치
			int originPosTo 	= originPos[to];					// 원문기준의 음절형태소 끝위치
			
			cottonTagStack.addFromTo(originPosFrom, originPosTo);
			
			int eojTSTagCount = eojTagStack.getTagCnt(eojTSIdx);
			
			// 각 위치의 태그 쌍을 모두 추가한다.
			for(int eojTSTagIdx = 0; eojTSTagIdx < eojTSTagCount; eojTSTagIdx++) {
				cottonTagStack.addTagPair(eojTagStack.getTag(eojTSIdx, eojTSTagIdx, 1)
										  , eojTagStack.getTag(eojTSIdx, eojTSTagIdx, 2));
			}
		}
		
		cottonTagStack.addFromTo(0,0);
		cottonTagStack.addTagPair(DQTagDic.tag.eoeL, DQTagDic.tag.eoeR); // 어절 끝
		return cottonTagStack;
	}
	
	private boolean isSyllableEnd(char[] kimmoEoj, int morphEndIdx) {
		// A morph ends a syllable when it ends the jamo string or when the next jamo belongs to
		// another syllable.
		if(morphEndIdx == kimmoEoj.length - 1) return true;
		if(originPos[morphEndIdx] != originPos[morphEndIdx + 1]) return true;
		return false;
	}
}
