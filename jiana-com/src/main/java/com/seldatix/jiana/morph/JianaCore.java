package com.seldatix.jiana.morph;

import com.seldatix.dqdic.dic.DQHashDic;
import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.dic.DicUser;
import com.seldatix.jiana.hdic.DQKimmoDic;
import com.seldatix.jiana.hdic.DQTagDic;
import com.seldatix.jiana.hdic.DQUniDic;
import com.seldatix.jiana.hdic.DQUniUserDic;
import com.seldatix.jiana.hdic.TagSet;
import com.seldatix.jiana.util.CharUtil;

import java.io.File;
import java.io.IOException;

/**
 * Finds a chain of dictionary morphemes over one eojeol whose tag pairs connect under the grammar.
 * It escalates the connection level until one is found. The stack, cache and char buffers are
 * per-instance state reused on every call.
 */
class JianaCore extends DicUser {
	private static final short INITVAL = 0;

	private static final short FAILVAL = -1;

	protected int maxLevel = JianaConst.DEFAULT_MAX_LEVEL;

	private static final int ENG_C_TAG = 9;

	private static final int NUM_TAG = 10;

	/**
	 * Bounds the input: cacheTable holds 160*160 spans and getCharBuf only serves lengths 1..160.
	 */
	private static final int MAX_EOJ_LENGTH = 160;

	private Grammar grammar;

	private DQUniUserDic udic = null;

	private DQKimmoDic kimmoSdic = null;

	private DQUniDic uniSdic = null;

	private short[] cacheTable;

	private char[][] charArrPool;

	private TagStack stack;

	private TagSet ts;

	private String kimmoSdicFile;

	private String uniSdicFile;

	private String udicFile;

	private String grammarFile;

	/**
	 * Scratch arrays for right2Left and findMinLvChain; an element may carry at most 150 tag
	 * pairs.
	 */
	short[] newLTags = new short[150];

	short[] newRTags = new short[150];

	private char[] hanjaList = null;

	private boolean isLite;

	private boolean isDebug;

	/** 수동패턴 관련 데이터들 */
	private int eojPartPreferCnt = 0;

	/**
	 * Preferred parts hold at most 32 entries; a 33rd add throws ArrayIndexOutOfBoundsException.
	 */
	private int[] eojPartPreferFroms = new int[32];

	private int[] eojPartPreferTos = new int[32];

	private int[] eojPartPreferLTags = new int[32];

	private int[] eojPartPreferRTags = new int[32];

	protected byte curLevel;

	/**
	 * Inits the eoj part prefer.
	 */
	protected void initEojPartPrefer() {
		// Entries persist across parsing calls until this resets them.
		eojPartPreferCnt = 0;
	}

	/**
	 * Adds the eoj part prefer.
	 * 
	 * @param from
	 *          the from
	 * @param to
	 *          the to
	 * @param lTag
	 *          the l tag
	 * @param rTag
	 *          the r tag
	 */
	protected void addEojPartPrefer(int from, int to, int lTag, int rTag) {
		// Entries must be added in ascending, non-overlapping from/to order, since parsing walks
		// them left to right.
		eojPartPreferFroms[eojPartPreferCnt] = from;
		eojPartPreferTos[eojPartPreferCnt] = to;
		eojPartPreferLTags[eojPartPreferCnt] = lTag;
		eojPartPreferRTags[eojPartPreferCnt++] = rTag;
	}

	/**
	 * Inits the stack.
	 */
	private void initStack() {
		stack.addFromTo(0, 0);
		stack.addTagPair(DQTagDic.tag.boeL, DQTagDic.tag.boeR);
	}

	/**
	 * Close stack.
	 */
	private void closeStack() {
		stack.addFromTo(0, 0);
		stack.addTagPair(DQTagDic.tag.eoeL, DQTagDic.tag.eoeR);
	}

	/**
	 * 영문 또는 숫자 단위를 판별한다.
	 * 
	 * @param buffer
	 *          입력혐태소 ( 2Bytes 문자열 )
	 * @param start
	 *          분석대상시작인덱스
	 * @param length
	 *          분석대상길이
	 * @return 태깅결과, ENG_C_TAG 나 NUM_TAG 둘다아닐경우-1
	 */
	private int searchEngNum(char[] buffer, int start, int length) {
		int pos = start;
		int len = 0;

		// NUM_TAG and ENG_C_TAG are returned in place of a dictionary tag group id, so they are
		// used as TagSet group ids.
		if (buffer[start] > 0x7f) // ASCII 범위 밖의 문자는 대상이 아니다.
		{
			return FAILVAL;
		}

		/* 숫자 시작 */
		if (CharUtil.isDigit(buffer[pos])
				|| (buffer[pos] == '.' && CharUtil.isDigit(buffer[pos + 1]))
				|| (!isLite && buffer[pos] == '+' && CharUtil.isDigit(buffer[pos + 1]) && start == 0)
				|| (!isLite && buffer[pos] == '-' && CharUtil.isDigit(buffer[pos + 1]) && start == 0)) {
			pos++;
			len++;

			// Scanning runs to the end of the buffer, not the span, so a span is accepted only as
			// the maximal run. In "12ab" the span "12" is a number, but "1" alone fails because
			// len reaches 2.
			int bufferlength = buffer.length;
			while (pos < bufferlength) {
				// Lite 모드가 아니면 '-'를 만났을 때 숫자 검색을 종료한다.
				if (CharUtil.isDigit(buffer[pos])
						|| ((buffer[pos] == '.' || buffer[pos] == '-') && pos + 1 < buffer.length && CharUtil.isDigit(buffer[pos + 1]))) {
					if (isLite || (buffer[pos] != '-')) {
						pos++;
						len++;
					} else {
						break;
					}
				} else if (((buffer[pos] == ','))
						&& pos + 1 < buffer.length && CharUtil.isDigit(buffer[pos + 1]) && pos + 2 < buffer.length
						&& CharUtil.isDigit(buffer[pos + 2]) && pos + 3 < buffer.length && CharUtil.isDigit(buffer[pos + 3])) {
					pos++;
					len++;
				} else if (buffer[pos] == '.' && pos < buffer.length - 1
						&& CharUtil.isDigit(buffer[pos + 1])) {
					pos++;
					len++;
				} else if (buffer[pos] == '.') {
					if (pos == (buffer.length - 1) || (pos < (buffer.length - 1))
							&& buffer[pos + 1] != '.') {
						len++;
					}
					break;
				} else {
					break;
				}
			}

			// 분석대상과 같아지면 숫자임을 확인
			if (len != length) {
				return FAILVAL;
			} else {
				return NUM_TAG;
			}
		}

		/* 숫자 시작 코드 끝 */

		/* 영문자(영문 숫자 포함)로 시작 */
		if (CharUtil.isAlNum(buffer[pos]) || (buffer[pos] == '.')) {
			if (buffer[pos] == '.' && !CharUtil.isAlNum(buffer[pos + 1])) {
				return FAILVAL;
			}

			pos++;
			len++;

			int bufferlength = buffer.length;
			while (pos < bufferlength) {
				// '@', '_' and '.' are allowed only between alphanumerics, which lets address-like
				// tokens form one unit.
				if (CharUtil.isAlNum(buffer[pos])
						|| (((buffer[pos] == '@') || buffer[pos] == '_' || buffer[pos] == '.')
								&& pos + 1 < buffer.length && CharUtil.isAlNum(buffer[pos + 1]))) {
					pos++;
					len++;
				} else if (buffer[pos] == '.' && (pos == (buffer.length - 1)
						|| (pos < (buffer.length - 1)) && buffer[pos + 1] != '.')) {
					pos++;
					len++;
					break;
				} else {
					break;
				}
			}

			// 분석대상과 같아지면 영문자임을 확인
			if (len != length)
				return FAILVAL;
			else
				return ENG_C_TAG;
		}

		/* 영문 숫자 코드 끝 */

		return FAILVAL;
	}

	/**
	 * Adds the new elem.
	 * 
	 * @param level
	 *          the level
	 * @param from
	 *          the from
	 * @param to
	 *          the to
	 * @param tagGroupId
	 *          the tag group id
	 * @return true, if successful
	 */
	private boolean addNewElem(byte level, int from, int to, int tagGroupId) {
		int peekIdx = stack.getElemCount() - 1;

		int stackTagNum = stack.getTagCnt(peekIdx);
		int searchTagNum = ts.getTagSetSize(tagGroupId);
		int check = 0;

		// The element is pushed first and popped again if none of its tag pairs connects.
		stack.addFromTo(from, to);

		for (int j = 0; j < stackTagNum; j++) {
			for (int k = 0; k < searchTagNum; k++) {
				// Bit (31 - k) marks search tag k as already pushed, so a tag pair is added once
				// even if several stack tags accept it.
				if ((check << k & 0x80000000) != 0) {
					continue;
				}

				int searchLTag = ts.getTagNum(tagGroupId, 1, k);
				int stackRTag = stack.getTag(peekIdx, j, 2);

				if (isDebug) {
					System.out.println("from : " + from + " to : " + to);
					System.out.println("rTag = " + DQTagDic.tag.right.getName(stackRTag));
					System.out.println("lTag = " + DQTagDic.tag.left.getName((searchLTag)));
					System.out.println("level = " + level);
				}

				// Each ciTable cell is a bit set of connection levels; ANDing with level keeps
				// only the levels allowed in this pass.
				if (((grammar.ciTable[stackRTag * grammar.lTagCnt + searchLTag]) & level) <= 0
						|| !nqper12Check(searchLTag, stack.getTo(peekIdx) - 1, to)) {
					if (isDebug) {
						System.out.println("문법 실패\n");
					}
					continue;
				}

				if (isDebug) {
					System.out.println("문법 성공 (Lv:"
							+ (grammar.ciTable[stackRTag * grammar.lTagCnt + searchLTag] & level) + ")\n");
				}

				stack.addTagPair(searchLTag, ts.getTagNum(tagGroupId, 2, k));

				check |= (0x80000000 >>> k);
			}
		}

		if (stack.getTagCnt() == 0) {
			stack.pop();
			return false;
		}

		return true;
	}

	/**
	 * per2 왼쪽 태그가 한자 음절 뒤의 한글 음절에 붙지 않도록 검사한다.
	 * 
	 * @param scLTag
	 *          the search l tag
	 * @param stTo
	 *          the stack to
	 * @param scTo
	 *          the search to
	 * @return true, if successful
	 */
	private boolean nqper12Check(int scLTag, int stTo, int scTo) {
		// Returns false only when the left tag is per2L, the previous position is flagged hanja
		// and the new end is not; -1 means no position.
		if (scLTag != DQTagDic.tag.per2L || hanjaList == null || stTo == -1 || scTo == -1) {
			return true;
		}

		/* 이전에 한자음절로 끝나고 새로운 음절이 한글음절이여서는 안된다. */
		if (hanjaList[stTo] != 0) {
			if (hanjaList[scTo] != 0) {
				return true;
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * 스택의 뒤에서부터 앞 요소의 태그 중 다음 요소와 접속 가능한 것만 남긴다.
	 */
	private boolean right2Left(byte level) {
		int stackCnt = stack.getElemCount();
		int newTagNum = 0;
		int i = 0, j = 0, k = 0;
		int tagNumA = 0, tagNumB = 0;
		int lTagA = 0, rTagB = 0;

		// Walks right to left, keeping in element i-1 only pairs whose right tag connects to some
		// left tag of element i. It fails as soon as an element keeps none.
		for (i = stackCnt - 1; i >= 1; i--) {
			tagNumA = stack.getTagCnt(i);
			tagNumB = stack.getTagCnt(i - 1);

			newTagNum = 0;

			for (j = 0; j < tagNumB; j++) {
				for (k = 0; k < tagNumA; k++) {
					lTagA = stack.getTag(i, k, 1);
					rTagB = stack.getTag(i - 1, j, 2);

					if ((grammar.ciTable[rTagB * grammar.lTagCnt + lTagA] & level) > 0) {
						newLTags[newTagNum] = stack.getTag(i - 1, j, 1);
						newRTags[newTagNum++] = stack.getTag(i - 1, j, 2);
						break;
					}
				}
			}

			if (newTagNum == 0) {
				return false;
			}
			if (newTagNum != tagNumB) {
				stack.setTagCnt(i - 1, 0);

				for (j = 0; j < newTagNum; j++) {
					stack.addTagPair(i - 1, newLTags[j], newRTags[j]);
				}
			}
		}

		return true;
	}

	/**
	 * 각 요소에서 가장 낮은 레벨로 접속되는 태그 쌍을 맨 앞으로 옮긴다.
	 */
	private void findMinLvChain(byte level) {
		int stackCnt = stack.getElemCount();
		int minLv, lTag, rTag, lvCheck, lvTemp;
		int tagNum, i, j, k, minIdx;

		// With level 1 only one bit can match, so there is nothing to rank.
		if (level <= 1) {
			return;
		}

		rTag = DQTagDic.tag.boeR;
		// Boundary elements at both ends are skipped. Each choice sets the right tag that the next
		// element is ranked against.
		for (i = 1; i < stackCnt - 1; i++) {
			tagNum = stack.getTagCnt(i);
			minLv = Integer.MAX_VALUE;
			minIdx = 0;

			for (j = 0; j < tagNum; j++) {
				lTag = stack.getTag(i, j, 1);
				lvCheck = grammar.ciTable[rTag * grammar.lTagCnt + lTag] & level;
				newLTags[j] = stack.getTag(i, j, 1);
				newRTags[j] = stack.getTag(i, j, 2);
				k = 1;

				// Finds the lowest set bit. With level 7 and connection bits 6, lvTemp is 2; ties
				// keep the earlier index.
				while (k <= level) {
					lvTemp = lvCheck & k;

					if (lvTemp > 0) {
						if (minLv > lvTemp) {
							minLv = lvTemp;
							minIdx = j;
						}
						break;
					}

					k *= 2;
				}
			}

			rTag = newRTags[minIdx];

			if (minIdx > 0) {
				stack.setTagCnt(i, 0);
				stack.addTagPair(i, newLTags[minIdx], newRTags[minIdx]);

				for (j = 0; j < tagNum; j++) {
					if (j != minIdx) {
						stack.addTagPair(i, newLTags[j], newRTags[j]);
					}
				}
			}
		}
	}

	/**
	 * Grammar check.
	 * 
	 * @param text
	 *          the text
	 * @param start
	 *          the start
	 * @param end
	 *          the end
	 * @param nextFrom
	 *          the next from
	 * @param nextTo
	 *          the next to
	 * @param nextLTag
	 *          the next l tag
	 * @param nextRTag
	 *          the next r tag
	 * @param level
	 *          the level
	 * @return true, if successful
	 */
	private boolean grammarCheck(char[] text, int start, int end, int nextFrom,
			int nextTo, int nextLTag, int nextRTag, byte level) {
		int initStackCnt = stack.getElemCount();
		char[] buffer = null;
		int xPos, yPos;
		int cacheVal = 0;
		int tagGroupId = -1;
		int len = text.length;
		int beforeTagGroupId = -1;

		// Backtracking search: yPos is the start of the current element and candidates end at i
		// from xPos downwards, longest first. Cache values are 0 untried, -1 rejected, otherwise a
		// tag group id.
		yPos = start;
		xPos = end - 1;

		while (true) {
			for (int i = xPos; ; i--) {
				tagGroupId = -1;

				if (i >= yPos) {
					// 캐시 슬롯은 (끝 위치, 시작 위치)로 색인된다.
					cacheVal = cacheTable[i * len + yPos];

					if (cacheVal == -1) { // 이미 시도해 본 경우실패한부분단어후보.. 패스!
						continue;
					}

					// A first flag of 2 skips the all-hanja-or-none rule for spans.
					if (hanjaList != null && hanjaList[0] != 2) {
						if (!hanjaConstraint(yPos, i)) {
							cacheTable[i * len + yPos] = -1; // 무의미한 단위
							continue;
						}
					}

					if (hanjaList != null && hanjaList[i] == 1) {
						cacheTable[i * len + yPos] = -1; // 이 위치에서 끝나는 후보는 허용하지 않는다.
						continue;
					}

					// The buffer is a shared pooled array of exactly the span length and is
					// overwritten on the next same-length request.
					buffer = getCharBuf(i - yPos + 1);

					System.arraycopy(text, yPos, buffer, 0, i - yPos + 1);

					if (cacheVal != INITVAL) {
						tagGroupId = cacheVal;
					} else { // 캐쉬값이 0일때는 아직 자소열을 시도해보지 않은 것임
						tagGroupId = searchWord(buffer);
						if (tagGroupId != -1) {
							if (!isSuTag(tagGroupId)) {
								cacheTable[i * len + yPos] = (short) tagGroupId;
							} else {
								// 수 태그인 영문숫자는 이전 후보가 한수 태그가 아니면
								// 사전 결과 대신 영문숫자 규칙으로 분석한다.
								if (isEngNum(buffer, 0, buffer.length) && !isHanumTag(beforeTagGroupId)) {
									// 앞 글자가 영문숫자이면 사전 결과를 그대로 쓴다.
									if (yPos == start || start > yPos - 1 || !isEngNum(text, yPos - 1, 1)) {
										// 영문숫자 규칙으로 분석
										tagGroupId = searchEngNum(text, yPos, i - yPos + 1);

										if (tagGroupId == -1) {
											cacheTable[i * len + yPos] = -1;
											continue;
										} else {
											cacheTable[i * len + yPos] = (short) tagGroupId;
										}

										// Shorter spans from yPos that end on an alphanumeric are
										// marked rejected so the unit is not later split.
										for (int j = yPos; j < i; j++) {
											if (CharUtil.isAlNum(buffer[j - yPos])) {
												cacheTable[j * len + yPos] = -1;
											}
										}
									} else {
										cacheTable[i * len + yPos] = (short) tagGroupId;
									}
								} else {
									cacheTable[i * len + yPos] = (short) tagGroupId;
								}
							}
						} else { // 사전에 없으면 영문숫자 규칙으로 분석
							tagGroupId = searchEngNum(text, yPos, i - yPos + 1);

							if (tagGroupId == -1) {
								cacheTable[i * len + yPos] = -1;
								continue;
							} else {
								cacheTable[i * len + yPos] = (short) tagGroupId;
							}

							for (int j = yPos; j < i; j++) {
								if (CharUtil.isAlNum(buffer[j - yPos])) {
									cacheTable[j * len + yPos] = -1;
								}
							}
						}
					}
				}

				if (tagGroupId != -1) {
					beforeTagGroupId = tagGroupId;
				}

				// 분석 가능한 후보가 없으면 직전 요소를 되돌린다.
				if (tagGroupId == -1) {
					// Reached once i drops below yPos. The previous element is popped and retried
					// with a shorter end; at the initial depth the segment fails.
					if (stack.getElemCount() == initStackCnt) {
						return false;
					} else {
						stack.pop();
						yPos = stack.from;
						xPos = stack.to - 1;
						break;
					}
				}

				if (isDebug) {
					if (isLite) {
						System.out.println(buffer);
					} else {
						System.out.println(String.valueOf(CodeConverter.kimmoStr(buffer)) + "\n");
					}
				}

				if (!addNewElem(level, yPos, i, tagGroupId)) {
					// A one-char span has nothing shorter to try, so the search backtracks into
					// the previous element.
					if (buffer.length == 1) {
						if (stack.getElemCount() == initStackCnt) {
							return false;
						}
						stack.pop();
						yPos = stack.from;
						xPos = stack.to - 1;
						break;
					} else {
						xPos = i - 1;
						break;
					}
				}

				if (i == end - 1) {
					// The boundary element is either the next preferred part or the end-of-eojeol
					// marker.
					stack.addFromTo(nextFrom, nextTo);
					stack.addTagPair(nextLTag, nextRTag);
					if (right2Left(level)) {
						findMinLvChain(level);
						return true;
					}
					else {
						// 문법체크에 실패했으면 마지막 addFromTo와 addTagPair를 지워야
						// 하므로pop을 한번 더 해준다.
						stack.pop();
						stack.pop();

						yPos = stack.from;
						xPos = stack.to - 1;
						break;
					}
				} else {
					yPos = i + 1;
					xPos = end - 1;
					break;
				}
			} // for

		}
	}

	/**
	 * Checks if is su tag.
	 * 
	 * @param tagGroupId
	 *          the tag group id
	 * @return true, if is su tag
	 */
	private boolean isSuTag(int tagGroupId) {
		int searchTagNum = ts.getTagSetSize(tagGroupId);
		int searchLTag;

		for (int i = 0; i < searchTagNum; i++) {
			searchLTag = ts.getTagNum(tagGroupId, 1, i);

			if (searchLTag < 15) {
				return false;
			}

			if (searchLTag == DQTagDic.tag.suL) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks if is hanum tag.
	 * 
	 * @param tagGroupId
	 *          the tag group id
	 * @return true, if is hanum tag
	 */
	private boolean isHanumTag(int tagGroupId) {
		int searchTagNum;
		int searchLTag;

		if (tagGroupId == -1) {
			return false;
		}

		searchTagNum = ts.getTagSetSize(tagGroupId);

		for (int i = 0; i < searchTagNum; i++) {
			searchLTag = ts.getTagNum(tagGroupId, 1, i);

			if (searchLTag == DQTagDic.tag.hanumL) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks if is eng num.
	 * 
	 * @param buffer
	 *          the buffer
	 * @param start
	 *          the start
	 * @param length
	 *          the length
	 * @return true, if is eng num
	 */
	private boolean isEngNum(char[] buffer, int start, int length) {

		if (buffer[start] > 0x7f) {
			return false;
		}

		for (int i = start; i < start + length; i++) {
			char c = buffer[i];

			if (!CharUtil.isAlNum(c)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 구간 안의 문자들이 모두 한자이거나 모두 한자가 아닌지 검사한다.
	 */
	private boolean hanjaConstraint(int from, int to) {
		byte isHanja1 = 0, isHanja2 = 0;

		if (hanjaList[from] == 0) {
			isHanja1 = 0;
		} else {
			isHanja1 = 1;
		}

		for (int i = from + 1; i <= to; i++) {
			if (hanjaList[i] == 0) {
				isHanja2 = 0;
			} else {
				isHanja2 = 1;
			}

			if (isHanja1 != isHanja2) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Inits the arr pool.
	 */
	private void initArrPool() {
		int i = 0;
		// Only the first 160 slots are filled; getCharBuf beyond that returns null.
		charArrPool = new char[MAX_EOJ_LENGTH + 640][];

		for (i = 0; i < MAX_EOJ_LENGTH; i++) {
			charArrPool[i] = new char[i + 1];
		}
	}

	/**
	 * Gets the char buf.
	 * 
	 * @param length
	 *          the length
	 * @return the char buf
	 */
	private char[] getCharBuf(int length) {
		return charArrPool[length - 1];
	}

	/**
	 * Search word.
	 * 
	 * @param buffer
	 *          the buffer
	 * @return the int
	 */
	private int searchWord(char[] buffer) {
		if (isLite) {
			return uniSdic.searchWord(buffer);
		} else {
			return kimmoSdic.searchWord(buffer);
		}
	}

	/**
	 * Gets the tag set.
	 * 
	 * @return the tag set
	 */
	private TagSet getTagSet() {

		if (isLite) {
			return uniSdic.getTagSet();
		} else {
			return kimmoSdic.getTagSet();
		}
	}

	/**
	 * 어절을 분석하여 태그 스택을 만든다.
	 * 
	 * @param text
	 *          입력배열
	 * @param hanjaFlags
	 *          한자여부를
	 * @return TagStack 객체를 반환한다.
	 */
	protected TagStack parsing(char[] text, char[] hanjaFlags) {
		int i = 0, curStart = 0;
		hanjaList = hanjaFlags;
		curLevel = 1;

		initCacheTable(text.length);

		while (curLevel <= maxLevel) {
			stack.init();
			initStack();

			curStart = 0;

			// Preferred parts are fixed elements; the text between them is analyzed with the next
			// part as the right boundary. A part starting exactly at curStart is pushed without a
			// grammar check.
			for (i = 0; i < eojPartPreferCnt; i++) {
				if (curStart < eojPartPreferFroms[i]) {
					if (grammarCheck(text, curStart, eojPartPreferFroms[i],
							eojPartPreferFroms[i], eojPartPreferTos[i], eojPartPreferLTags[i],
							eojPartPreferRTags[i], curLevel) == false) {
						break;
					}
				} else {
					stack.addFromTo(eojPartPreferFroms[i], eojPartPreferTos[i]);
					stack.addTagPair(eojPartPreferLTags[i], eojPartPreferRTags[i]);
				}

				curStart = eojPartPreferTos[i] + 1;
			}

			// i below the count means a gap failed, so this level is abandoned.
			if (i == eojPartPreferCnt) {
				if (curStart < text.length) {
					if (grammarCheck(text, curStart, text.length, 0, 0, DQTagDic.tag.eoeL, DQTagDic.tag.eoeR,
							curLevel)) {
						return stack;
					}
				} else {
					closeStack();

					if (right2Left(curLevel)) {
						return stack;
					}
				}
			}

			// curLevel ==> 1, 3, 7, 15, ...
			curLevel = (byte) ((curLevel << 1) + 1);
		}

		// fail
		stack.init();
		initStack();
		// Fallback when no level succeeds: the whole eojeol becomes one element with left tag
		// ukall and right tag 0.
		stack.addFromTo(0, text.length - 1);
		stack.addTagPair(DQTagDic.tag.ukall, 0);
		closeStack();

		return stack;
	}

	/**
	 * Inits the cache table.
	 * 
	 * @param length
	 *          the length
	 */
	private void initCacheTable(int length) {
		int i = 0;
		int nLength = length * length;

		for (i = 0; i < nLength; i++) {
			cacheTable[i] = INITVAL;
		}
	}

	/**
	 * Inits the.
	 * 
	 * @param handle
	 *          the handle
	 */
	protected void init(JianaHandle handle) {
		this.grammarFile = handle.grammarFile;
		this.udicFile = handle.udicFile;
		this.kimmoSdicFile = handle.kimmoSdicFile;
		this.uniSdicFile = handle.uniSdicFile;
		this.isLite = handle.isLite;

		this.stack = new TagStack();

		registDics();
		initArrPool();

		this.cacheTable = new short[MAX_EOJ_LENGTH * MAX_EOJ_LENGTH];

		// Debug is only ever switched on here, never off.
		if ((handle.JIANA_FUNC_FLAG & JianaConst.DEBUG_FLAG) != 0) {
			isDebug = true;
		}
	}

	protected void registDics() {
		// The lock on DQHashDic.class serializes dictionary loading and merging across instances.
		synchronized (DQHashDic.class) {
			udic = (DQUniUserDic) DicRepo.getDic(this.udicFile);
			DicRepo.recordDic(this.udicFile, this);

			grammar = (Grammar) DicRepo.getDic(this.grammarFile);
			DicRepo.recordDic(this.grammarFile, this);

			if (isLite) {
				uniSdic = (DQUniDic) DicRepo.getDic(this.uniSdicFile);
				DicRepo.recordDic(this.uniSdicFile, this);
				
				// The user dictionary is merged into the shared system dictionary only once;
				// mergedUdicName marks it done. It stays null if the path cannot be resolved, so
				// the merge repeats on the next registration.
				if(uniSdic.mergedUdicName == null) {
					udic.mergeToSdic(uniSdic);
					try {
						uniSdic.mergedUdicName = new File(udicFile).getCanonicalPath();
					} catch (IOException e) {
						System.err.println("[JIANA] user dictionary file is not found.");
					}
				}
			} else {
				this.kimmoSdic = (DQKimmoDic) DicRepo.getDic(this.kimmoSdicFile);
				DicRepo.recordDic(this.kimmoSdicFile, this);
				
				if(kimmoSdic.mergedUdicName == null) {
					udic.mergeToSdic(kimmoSdic);
					try {
						kimmoSdic.mergedUdicName = new File(udicFile).getCanonicalPath();
					} catch (IOException e) {
						System.err.println("[JIANA] user dictionary file is not found.");
					}
				}
			}
			
			ts = getTagSet();
		}
	}
	
	/**
	 * Same as registDics but without recordDic, so it does not register this instance as a
	 * dictionary user again.
	 */
	protected void reloadDics() {
		synchronized (DQHashDic.class) {
			udic = (DQUniUserDic) DicRepo.getDic(this.udicFile);
			grammar = (Grammar) DicRepo.getDic(this.grammarFile);

			if (isLite) {
				uniSdic = (DQUniDic) DicRepo.getDic(this.uniSdicFile);
				
				if(uniSdic.mergedUdicName == null) {
					udic.mergeToSdic(uniSdic);
					try {
						uniSdic.mergedUdicName = new File(udicFile).getCanonicalPath();
					} catch (IOException e) {
						System.err.println("[JIANA] user dictionary file is not found.");
					}
				}
			} else {
				this.kimmoSdic = (DQKimmoDic) DicRepo.getDic(this.kimmoSdicFile);
				
				if(kimmoSdic.mergedUdicName == null) {
					udic.mergeToSdic(kimmoSdic);
					try {
						kimmoSdic.mergedUdicName = new File(udicFile).getCanonicalPath();
					} catch (IOException e) {
						System.err.println("[JIANA] user dictionary file is not found.");
					}
				}
			}
			
			ts = getTagSet();
		}
	}

	/**
	 * Adds the user noun dic.
	 * 
	 * @param word
	 *          the word
	 */
	public void addUserNounDic(String word) {
		CodeConverter cc = null;

		// A CodeConverter is created only when a DQKimmoDic is loaded.
		if (kimmoSdic instanceof DQKimmoDic) {
			cc = new CodeConverter();
		}

		udic.addWordToSdic(isLite ? uniSdic : kimmoSdic, word.toCharArray(), cc);
	}
}
