/*
 * Splits a line of text into whitespace-separated words (eojeols) and fills a CottonBuffer with
 * their morpheme terms, tags and extra compound entries. init or init2 must run first: it loads
 * properties, dictionaries, the symbol map and the parsing core. analyze walks the words one at a
 * time with setNextEoj, which keeps its window in anlStart/anlLen. Each word is answered from the
 * whole-word prefer dictionary when possible; otherwise it is segmented with the partial prefer
 * dictionary, parsed by core and written out by addResultNew. Depending on jianaFlag,
 * compound-noun, XP-noun and post-dictionary passes then rewrite or extend the buffer's term and
 * additional arrays.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.dic.DicRepo;
import com.seldatix.dqdic.dic.DicUser;
import com.seldatix.jiana.hdic.DQTagDic;
import com.seldatix.jiana.hdic.DQUniCnDic;
import com.seldatix.jiana.hdic.DQUniCottonPartPreDic;
import com.seldatix.jiana.hdic.DQUniCottonPostDic;
import com.seldatix.jiana.hdic.DQUniCottonPreDic;

public class JianaCotton extends DicUser{
	private static final byte JIANACOTTON_FUNC_DEFAULT = 3;
	
	private static final short MAX_EOJ_LENGTH = 32;
	public JianaProperties prop;

	private JianaHandle handle = new JianaHandle();
	private JianaCore core = new JianaCore();
	private DQUniCottonPreDic pdic;
	private DQUniCottonPartPreDic partpdic;
	private DQUniCnDic cndic;
	private DQUniCottonPostDic postdic;

	/**
	 * Reusable word buffers, one per length from 1 to MAX_EOJ_LENGTH; entry n holds exactly n+1
	 * chars, so a buffer's length equals the text copied into it.
	 */
	private char[][] charArrPool;

	/**
	 * Parse result of the word currently being analyzed; set in analyze and read by addResultNew.
	 */
	TagStack stack;

	public byte jianaFlag;

	/**
	 * Buffer passed to the running analyze call; every add and post-processing method writes into
	 * it.
	 */
	private  CottonBuffer cb;

	/**
	 * Window of the current word inside curLine: anlStart is its offset and anlLen its length.
	 */
	private int anlStart, anlLen;

	private int curLineLen;

	private char[] curLine;

	private Jiana jianaForUkall = null;

	private void initArrPool() {
		charArrPool = new char[MAX_EOJ_LENGTH][];
		for (int i = 0; i < MAX_EOJ_LENGTH; i++)
			charArrPool[i] = new char[i + 1];
	}

	/**
	 * Returns the shared pooled buffer, so every caller asking for the same length gets the same
	 * array and overwrites what the last caller put there; length must be between 1 and
	 * MAX_EOJ_LENGTH.
	 */
	private char[] getCharBuf(int length) {
		return charArrPool[length - 1];
	}

	public void init2(String dataDir) {
		init2(dataDir, JIANACOTTON_FUNC_DEFAULT);
	}

	/**
	 * jianaFlag must be set before registDics, because it decides which dictionaries get loaded;
	 * prop must exist before both, since every file name comes from it.
	 */
	public void init2(String dataDir, byte JIANA_FUNC_FLAG) {
		System.out.println("[JIANA] Initialize Jiana Cotton");
		jianaFlag = JIANA_FUNC_FLAG;

		prop = new JianaProperties(dataDir);
		this.registDics();
		SymbolMap.load(prop.smap_file);

		initArrPool();

		handle.grammarFile = prop.grammar_file;

		handle.udicFile = prop.udic_file;
		handle.uniSdicFile = prop.lsdic_file;

		handle.JIANA_FUNC_FLAG = jianaFlag;
		handle.isLite = true;

		core.init(handle);

		// With this flag a second, full Jiana instance is set up on the same data directory;
		// analyze uses it for words that the light core tags only as unknown.
		if ((JIANA_FUNC_FLAG & JianaConst.COTTON_USE_FULL_FOR_UNKNOWN_FLAG) != 0) {
			jianaForUkall = new Jiana();
			jianaForUkall.init2(dataDir, JIANA_FUNC_FLAG);
		}
	}

	public void init(String jianaHome) {
		init(jianaHome, JIANACOTTON_FUNC_DEFAULT);
	}

	/**
	 * Data files are expected under the "data" subdirectory of jianaHome, so init("./") reads from
	 * "./data".
	 */
	public void init(String jianaHome, byte JIANA_FUNC_FLAG) {
		init2(jianaHome + "/data", JIANA_FUNC_FLAG);
	}

	/**
	 * Two neighbouring parse elements merge when the current tag's left-side action is 2 and both
	 * tags share the same left-side index.
	 */
	private boolean checkMerge(int prevTag, int tag) {
		int act = DQTagDic.tag.left.getAction(tag);
		int preIdx = DQTagDic.tag.left.getIndex(prevTag);
		int idx = DQTagDic.tag.left.getIndex(tag);

		if (act == 2 && preIdx == idx) {
			return true;
		} else {
			return false;
		}
	}

	/** 더이상 분석기의 기능을 사용하지 않을 때 호출한다. */
	public void fine() {
		System.out.println("[JIANA] Finalize Jiana Cotton");
		// Grammar, system and user dictionaries are released with core as their owner, and the
		// cotton dictionaries with this object, matching how each was recorded.
		DicRepo.freeDic(prop.udic_file, core);
		DicRepo.freeDic(prop.lsdic_file, core);
		DicRepo.freeDic(prop.grammar_file, core);

		DicRepo.freeDic(prop.lcndic_file, this);
		if ((jianaFlag & JianaConst.BIGPRE_FLAG) != 0)
			DicRepo.freeDic(prop.l_big_predic_file, this); // COTTON
		else
			DicRepo.freeDic(prop.lpredic_file, this);
		DicRepo.freeDic(prop.l_part_predic_file, this); // COTTON
		if ((jianaFlag & JianaConst.POST_FLAG) != 0)
			DicRepo.freeDic(prop.lpostdic_file, this); // COTTON
		if ((jianaFlag & JianaConst.COTTON_USE_FULL_FOR_UNKNOWN_FLAG) != 0) {
			jianaForUkall.fine();
		}
	}

	/**
	 * 사전을 등록한다.
	 * 
	 */
	@Override
	protected void registDics() {
		// Each dictionary taken from DicRepo is also recorded with this object as a user, so fine
		// can release it later; the prefer dictionary comes from the big file or the normal file,
		// depending on BIGPRE_FLAG.
		DQTagDic.tag.init(prop.tagdic_file);

		if ((jianaFlag & JianaConst.CN_FLAG) != 0) {
			cndic = (DQUniCnDic) DicRepo.getDic(prop.lcndic_file);
			DicRepo.recordDic(prop.lcndic_file, this);
		}
		if ((jianaFlag & JianaConst.BIGPRE_FLAG) != 0) {
			pdic = (DQUniCottonPreDic) DicRepo.getDic(prop.l_big_predic_file);
			DicRepo.recordDic(prop.l_big_predic_file, this);
		} else {
			pdic = (DQUniCottonPreDic) DicRepo.getDic(prop.lpredic_file);
			DicRepo.recordDic(prop.lpredic_file, this);
		}

		partpdic = (DQUniCottonPartPreDic) DicRepo.getDic(prop.l_part_predic_file);
		DicRepo.recordDic(prop.l_part_predic_file, this);

		if ((jianaFlag & JianaConst.POST_FLAG) != 0) {
			postdic = (DQUniCottonPostDic) DicRepo.getDic(prop.lpostdic_file);
			DicRepo.recordDic(prop.lpostdic_file, this);
		}
	}

	/**
	 * 사전을 reoload 한다.
	 * 
	 */
	@Override
	protected void reloadDics() {
		// Fetches the same dictionaries as registDics, following the same flags, without recording
		// them again.
		DQTagDic.tag.init(prop.tagdic_file);
		if ((jianaFlag & JianaConst.CN_FLAG) != 0) {
			cndic = (DQUniCnDic) DicRepo.getDic(prop.lcndic_file);
		}
		

		if ((jianaFlag & JianaConst.BIGPRE_FLAG) != 0) { 
			pdic = (DQUniCottonPreDic) DicRepo.getDic(prop.l_big_predic_file);
		} else {
			pdic = (DQUniCottonPreDic) DicRepo.getDic(prop.lpredic_file);
		}

		partpdic = (DQUniCottonPartPreDic) DicRepo.getDic(prop.l_part_predic_file);

		if ((jianaFlag & JianaConst.POST_FLAG) != 0) {
			postdic = (DQUniCottonPostDic) DicRepo.getDic(prop.lpostdic_file);
		}
	}

	/**
	 * 형태소 분석을 한다. 결과는 CottonBuffer에 들어간다. <br>
	 */
	public void analyze(CottonBuffer cb) {
		analyze(cb, JianaConst.DEFAULT_MAX_LEVEL);
	}

	/**
	 * 다음 어절 세팅이 유효할경우 true를 리턴한다. anlStart와 anlLen을 바꾼다. 만약 anlStart가 curLineLen에
	 * 도달할경우 더이상 다음 어절이 없는것을 의미한다.
	 */
	private boolean setNextEoj() {
		// Moves past the previous word, then skips whitespace. For example, with "ab  cd" the
		// first call gives anlStart 0 and anlLen 2, the second gives 4 and 2, and the third
		// reaches the end of the line and returns false.
		anlStart += anlLen;
		anlLen = 0;

		// 모든 구분자 스킵(comma 미포함)
		int curPos = anlStart;
		while (curPos < curLineLen && isWhite(curLine[curPos])) {
			curPos++;
		}
		// At the end of the line anlLen spans the trailing whitespace, so a later call would start
		// from curLineLen.
		if (curPos == curLineLen) {
			anlLen = curPos - anlStart;
			return false;
		}
		anlStart = curPos;
		curPos++;
		// 구분자 나오는 위치로 스킵(comma 미포함)
		while (curPos < curLineLen && !isWhite(curLine[curPos])) {
			curPos++;
		}
		anlLen = curPos - anlStart;

		// An overlong word is cut at the last EOJ_CUT_CHARS char among its first 32 chars, or hard
		// at 32 chars if none is found. For a 40-char word with a cut char at offset 20, anlLen
		// becomes 21, and the next call resumes at offset 21 because that char is not whitespace.
		if (anlLen > MAX_EOJ_LENGTH) {
			// 어절 길이 제한 처리
			int cutCharPos = -1;
			for (int i = anlStart + MAX_EOJ_LENGTH - 1; i >= anlStart; --i) {
				if (JianaConst.EOJ_CUT_CHARS.indexOf(curLine[i]) != -1) {
					cutCharPos = i;
					break;
				}
			}
			if (cutCharPos == -1) {
				anlLen = MAX_EOJ_LENGTH;
			} else {
				anlLen = cutCharPos - anlStart + 1;
			}
		}
		return true;
	}

	/**
	 * Counters for printCnt; they add up over all analyze calls and are never reset here.
	 */
	int eojCnt = 0;
	int preferCnt = 0;

	/**
	 * 해당 라인에 대해서 형태소 분석을 한다. 결과는 CottonBuffer에 들어간다. <br>
	 */
	public void analyze(CottonBuffer cb, int ml) {
		// State is reset per line, but results are appended after whatever cb already holds
		// (nTerm, nEoj, morphTagCnt).
		core.maxLevel = ml;
		curLine = cb.input;
		anlLen = 0;
		anlStart = 0;
		curLineLen = cb.inputLen;
		this.cb = cb;

		eojLoop: while (setNextEoj()) {
			eojCnt++;
			// Copies the word into a pooled buffer of its exact length; anlLen is always between 1
			// and 32 here.
			char[] input = getCharBuf(anlLen);
			System.arraycopy(curLine, anlStart, input, 0, anlLen);
			
			// A whole-word hit in the prefer dictionary is written out directly, so it skips
			// symbol mapping and parsing.
			if (preferSearch(input)) {
				preferCnt++;
				continue;
			}

			input = SymbolMap.getDelegateCode(input);

			// EojPartPrefer 검색 로직 추가 start
			int partPreferStart = 0;
			// Clears the partial-prefer spans kept in core; the spans found below are registered
			// with core before core.parsing runs.
			core.initEojPartPrefer();
			while (true) {
				// Tries the longest span first, starting at partPreferStart and shrinking its end
				// down to two chars. A result of -2 moves the start forward by one and keeps the
				// same end through i++; any other result except -1 is a match.
				spanLoop: for (int i = input.length; i > partPreferStart + 1; --i) {
					int bufferLen = i - partPreferStart;
					char[] partPreferBuffer = new char[bufferLen];
					System.arraycopy(input, partPreferStart, partPreferBuffer, 0, bufferLen);

					int link = -3;
					if (partPreferStart == 0) {
						link = partpdic.searchWord(partPreferBuffer);
					} else {
						link = partpdic.searchWordAndComfirmNotFirst(partPreferBuffer);
					}
					if (link == -2) {
						partPreferStart++;
						i++;
					} else if (link != -1) {
						int infoStart = partpdic.morphInfoStarts[link];
						int morphPartStart = partPreferStart;
						int morphLen, lTag, rTag;
						for (int j = 0; j < partpdic.morphCnts[link]; j++) {
							morphLen = partpdic.morphLens[infoStart + j];
							lTag = partpdic.morphLTags[infoStart + j];
							rTag = partpdic.morphRTags[infoStart + j];
							// Registers each dictionary morpheme as an inclusive span with its
							// left and right tags, laid end to end from the span start.
							core.addEojPartPrefer(morphPartStart, morphPartStart + morphLen - 1, lTag, rTag);
							morphPartStart += morphLen;
						}
						// Moves the start to the last char of the match; the do-while below steps
						// past it.
						partPreferStart = partPreferStart + bufferLen - 1;
						break spanLoop;
					}
				}

				// 구두점을 건너뛰며 진행하고, 어절 끝에 도달하면 파싱 결과를 반영한다.
				char inputChar;
				// Consumes one char, then keeps consuming while the consumed char is an
				// EOJ_PART_CUT_CHARS char. Parsing runs once the position reaches the
				// second-to-last char, and it is the only way out of the while(true).
				do {
					inputChar = input[partPreferStart++];
					if (partPreferStart >= (input.length - 1)) {
						stack = core.parsing(input, null);
						// UKALL이면
						if ((jianaFlag & JianaConst.COTTON_USE_FULL_FOR_UNKNOWN_FLAG) != 0 && stack.getElemCount() == 3
								&& stack.getTag(1, 0, 1) == DQTagDic.tag.ukall) {
							TagStack ukallStack = jianaForUkall.parseEojWithCore(input, ml);
							if (ukallStack != null) {
								stack.init();
								int ukallElemCount = ukallStack.getElemCount();
								for (int i = 0; i < ukallElemCount; i++) {
									stack.addFromTo(ukallStack.getFrom(i), ukallStack.getTo(i));
									int ukallTagCount = ukallStack.getTagCnt(i);
									for (int j = 0; j < ukallTagCount; j++) {
										stack.addTagPair(ukallStack.getTag(i, j, 1),
												ukallStack.getTag(i, j, 2));
									}
								}
							}
						}
						addResultNew(anlStart, anlLen);
						continue eojLoop;
					}
				} while (JianaConst.EOJ_PART_CUT_CHARS.indexOf(inputChar) != -1);
			}
			// EojPartPrefer 검색 로직 추가 end
		} // End of while(setNextEoj())

		// Compound-noun and XP-noun passes run only after every word of the line is in cb, since
		// they look across neighbouring terms.
		if ((jianaFlag & JianaConst.CN_FLAG) != 0) {
			this.addCompoundNoun();
			this.addXpNoun();
		}
		if ((jianaFlag & JianaConst.POST_FLAG) != 0)
			this.postProcess();
	} // End of public void analyze(CottonBuffer cb, int ml)

	/**
	 * Adds an XPNOUN additional entry for each adjacent pair of terms whose first morph tags form
	 * one of the numeric pairs tested here. Terms are checked from the first up to the
	 * second-to-last.
	 */
	private void addXpNoun() {
		int termCnt = cb.nTerm;
		int[] morphTags = cb.morphTags;
		int[] morphTagStarts = cb.morphTagStarts;
		boolean cnFlag = false;
		for (int i = 0; i < termCnt - 1; i++) {
			cnFlag = false;
			int prevTag = morphTags[morphTagStarts[i]];
			int nextTag = morphTags[morphTagStarts[i + 1]];
			if (prevTag == 2 && nextTag == 1) {
				cnFlag = true;
			} else if (prevTag == 24 && (nextTag == 5 | nextTag == 6 | nextTag == 7 | nextTag == 8 | nextTag == 9
					| nextTag == 10)) {
				cnFlag = true;
			}

			if (cnFlag) {
				// Copies the two terms one after the other, so a pair split by a space ("신 사전")
				// is joined as well.
				char[] resultCv = getCharBuf(cb.termLength[i] + cb.termLength[i + 1]);
				System.arraycopy(cb.input, cb.termStart[i], resultCv, 0, cb.termLength[i]);
				System.arraycopy(cb.input, cb.termStart[i + 1], resultCv, cb.termLength[i], cb.termLength[i + 1]);
				additional(i, i + 1, resultCv, 0, resultCv.length, JianaConst.XPNOUN_TAG);
			}
		}
	}

	/** 형태소 단위로 추출된 결과에 대하여 후처리를 진행한다. */
	private void postProcess() {
		// 결과를 순차 처리한다.
		for (int i = 0; i < cb.nTerm; i++) {
			char[] morphArr = new char[0];
			boolean headChecked = false; // 일단 head라도 나와야 들어간다.
			int j;
			for (j = i; j < cb.nTerm; j++) {

				String morph = new String(cb.input, cb.termStart[j], cb.termLength[j]);
				int morphLength = morph.length();
				// 첫 글자가 head dic에 있으면 postProcess 사전 검색으로 진입한다.
				if (!(postdic.containsHead(morph.charAt(0)) || headChecked)) {
					break;
				}

				headChecked = true;
				String tag = DQTagDic.tag.main.getName(cb.morphTags[cb.morphTagStarts[j]]);

				int newArrLength = 0;
				if (morphArr.length != 0) {
					// Sizes the next key as the old key, a space, the morph, a slash and the tag
					// name; on the first term it has no leading space.
					newArrLength = morphArr.length + 1 + morphLength + 1 + tag.length();
				} else {
					newArrLength = morphLength + 1 + tag.length();
				}
				char[] newMorphArr = new char[newArrLength];
				if (morphArr.length != 0) {
					System.arraycopy(morphArr, 0, newMorphArr, 0, morphArr.length);
					newMorphArr[morphArr.length] = ' ';
					System.arraycopy(morph.toCharArray(), 0, newMorphArr, morphArr.length + 1, morphLength);
					newMorphArr[morphArr.length + 1 + morphLength] = '/';
					System.arraycopy(tag.toCharArray(), 0, newMorphArr, morphArr.length + 1 + morphLength + 1, tag.length());
				} else {
					System.arraycopy(morph.toCharArray(), 0, newMorphArr, 0, morphLength);
					newMorphArr[morphLength] = '/';
					System.arraycopy(tag.toCharArray(), 0, newMorphArr, morphLength + 1, tag.length());
				}
				morphArr = newMorphArr;

				// 파트 결과를 돌면서, 사전에 등록된 결과와 있는지 확인
				int index = postdic.searchWord(morphArr);
				CottonPostMorphInfo cpmi = null;
				if (index != -1)
					cpmi = postdic.getMorphInfo(index);
				// 못찾았으면 중단한다.
				if (cpmi == null)
					break;
				// A val other than 1 adds nothing yet, so the loop keeps extending the key to see
				// if a longer entry matches.
				if (cpmi.val == 1) {
					// REPLACE 사전을 찾았으면.,
					// 데이터 생성
					int[] termStart = new int[cb.termStart.length + cpmi.lens.length];
					int[] termLength = new int[cb.termStart.length + cpmi.lens.length];
					int[] termTag = new int[cb.termStart.length + cpmi.lens.length];
					int[] morphTags = new int[cb.morphTags.length + cpmi.lens.length];
					int[] morphTagCnts = new int[cb.termStart.length + cpmi.lens.length];
					int[] morphTagStarts = new int[cb.termStart.length + cpmi.lens.length];
					int tempMorphTagCnt = 0;
					// 앞부분 데이터 복사
					if (i > 0) {
						System.arraycopy(cb.termLength, 0, termLength, 0, i);
						System.arraycopy(cb.termStart, 0, termStart, 0, i);
						System.arraycopy(cb.termTag, 0, termTag, 0, i);
						System.arraycopy(cb.morphTagCnts, 0, morphTagCnts, 0, i);
						System.arraycopy(cb.morphTagStarts, 0, morphTagStarts, 0, i);
						// Morph tags of the terms before i are kept; tempMorphTagCnt becomes the
						// slot where the new terms' tags start.
						tempMorphTagCnt = cb.morphTagStarts[i - 1] + cb.morphTagCnts[i - 1];
						System.arraycopy(cb.morphTags, 0, morphTags, 0, tempMorphTagCnt);
					}

					// 새로 추가된 데이터는
					int k;
					int postTermLength = cpmi.lens.length;
					System.arraycopy(cpmi.lens, 0, termLength, i, postTermLength);
					System.arraycopy(cpmi.resultTags, 0, termTag, i, postTermLength);
					int targetStart = cb.termStart[i];
					// Each new term gets exactly one morph tag, and the terms sit end to end from
					// the original start of term i.
					for (k = 0; k < postTermLength; k++) {
						termStart[k + i] = targetStart;
						morphTagCnts[k + i] = 1;
						morphTagStarts[k + i] = tempMorphTagCnt;
						morphTags[tempMorphTagCnt++] = cpmi.morphTags[k];
						targetStart += cpmi.lens[k];
					}

					// 이제 후미 조작. j+1을 i+postTermLength로 옮긴다.
					if (j + 1 < cb.nTerm) {
						k = j + 1;
						int newK = i + postTermLength;
						int remainSize = (cb.nTerm - j - 1);
						System.arraycopy(cb.termLength, k, termLength, newK, remainSize);
						System.arraycopy(cb.termStart, k, termStart, newK, remainSize);
						System.arraycopy(cb.termTag, k, termTag, newK, remainSize);
						System.arraycopy(cb.morphTagCnts, k, morphTagCnts, newK, remainSize);
						int remainMorphTagCnt = cb.morphTagCnt - cb.morphTagStarts[k];
						System.arraycopy(cb.morphTags, cb.morphTagStarts[k], morphTags, tempMorphTagCnt, remainMorphTagCnt);
						tempMorphTagCnt += remainMorphTagCnt;

						// Tail tag starts shift by the change in tag count. For example, if terms
						// i..j held 4 tags and 3 new terms replace them, tagDiff is -1.
						int tagDiff = postTermLength - (cb.morphTagStarts[k] - cb.morphTagStarts[i]);
						for (int l = 0; l < remainSize; l++) {
							morphTagStarts[newK + l] = cb.morphTagStarts[k + l] + tagDiff;
						}
					}

					// cb 데이터 교체
					cb.termLength = termLength;
					cb.termStart = termStart;
					cb.termTag = termTag;
					cb.morphTagCnts = morphTagCnts;
					cb.morphTagStarts = morphTagStarts;
					cb.morphTags = morphTags;
					cb.morphTagCnt = tempMorphTagCnt;

					// 그리고 cb의 nTerm 조작.
					int postStart = i;
					// Change in term count; for example, two old terms replaced by three new ones
					// gives +1, and later term indices move by that amount.
					int postDiff = postTermLength - (j - i + 1);
					cb.nTerm += postDiff;

					// additional에서 postStart보다 후미에 있는 놈들 조작하기.
					for (k = 0; k < cb.nAdditional; k++) {
						if (cb.additionalMFrom[k] > postStart)
							cb.additionalMFrom[k] += postDiff;
						if (cb.additionalMTo[k] >= postStart)
							cb.additionalMTo[k] += postDiff;
					}
					// After a replacement the scan goes on with the next i, which now indexes the
					// replaced or following terms.
					break;
				}
			}
		}
	}

	/**
	 * 결과를 출력한다.<br>
	 * 분석 어절 수, 기분석 어절 수를 출력한다.
	 */
	public void printCnt() {
		System.out.println("어절 개수 : " + eojCnt);
		System.out.println("기분석어절 개수 : " + preferCnt);
	}

	public void printCurrentCB() {
		System.out.println("nEoj : " + cb.nEoj);
		for (int i = 0; i < cb.nEoj; i++) {
			System.out.println(new String(cb.input, cb.eojStart[i], cb.eojLength[i]));
		}

		System.out.println("");
		System.out.println("nTerm : " + cb.nTerm + ", nMorphTag : " + cb.morphTagCnt);
		for (int i = 0; i < cb.nTerm; i++) {
			System.out.print(i + " : [" + cb.termStart[i] + "] " + new String(cb.input, cb.termStart[i], cb.termLength[i]) + " : " + cb.termTag[i]);
			System.out.print(", ");
			for (int j = 0; j < cb.morphTagCnts[i]; j++) {
				System.out.print("{" + (cb.morphTagStarts[i] + j) + "}" + DQTagDic.tag.main.getName(cb.morphTags[cb.morphTagStarts[i] + j]) + "(" + cb.morphTags[cb.morphTagStarts[i] + j] + ") ");
			}
			System.out.print("\n");
		}

		// 부가정보
		System.out.println("\n부가정보 -----------------------");
		System.out.println("nAdditional : " + cb.nAdditional);
		for (int i = 0; i < cb.nAdditional; i++) {
			System.out.println(new String(cb.additional, cb.additionalStart[i], cb.additionalLength[i]) + " : from : " + cb.additionalMFrom[i] + " to : " + cb.additionalMTo[i]);
		}
	}

	/**
	 * The lookup uses the raw word, before SymbolMap delegation.
	 */
	private boolean preferSearch(char[] input) {
		int searchResult = pdic.searchWord(input);
		if (searchResult == -1) {
			return false;
		}
		addPreferResult(anlStart, anlLen, searchResult);
		return true;
	}

	/**
	 * Appends one word record plus one term per dictionary morpheme; each term has a single morph
	 * tag and a result tag taken from the dictionary.
	 */
	private void addPreferResult(int start, int len, final int preMorphLink) {
		int resultCnt = pdic.morphCnts[preMorphLink];
		int newResultCnt = cb.nTerm;

		// eoj buffer
		if (cb.nEoj + 1 > cb.eojLength.length) { // eoj 길이 배열의 capacity
													// 비교해서 부족하면...
			int newCapa = (int) ((1 + cb.nEoj) * 1.5);
			cb.eojStart = expandIntArr(cb.eojStart, cb.nEoj, newCapa);
			cb.eojLength = expandIntArr(cb.eojLength, cb.nEoj, newCapa);
		}
		cb.eojStart[cb.nEoj] = start;
		cb.eojLength[cb.nEoj++] = len;

		if (resultCnt + newResultCnt > cb.termStart.length) {
			int newCapa = (int) ((resultCnt + newResultCnt) * 1.5);
			cb.termTag = expandIntArr(cb.termTag, cb.nTerm, newCapa);
			cb.termStart = expandIntArr(cb.termStart, cb.nTerm, newCapa);
			cb.termLength = expandIntArr(cb.termLength, cb.nTerm, newCapa);
			cb.morphTagCnts = expandIntArr(cb.morphTagCnts, cb.nTerm, newCapa);
			cb.morphTagStarts = expandIntArr(cb.morphTagStarts, cb.nTerm, newCapa);
		}
		if (resultCnt + cb.morphTagCnt > cb.morphTags.length) {
			int newCapa = (int) ((resultCnt + cb.morphTagCnt) * 1.5);
			cb.morphTags = expandIntArr(cb.morphTags, cb.morphTagCnt, newCapa);
		}
		int from = start;
		int morphInfoStart = pdic.morphInfoStarts[preMorphLink];
		for (int i = 0; i < resultCnt; i++) {
			int length = pdic.morphLens[morphInfoStart + i];

			cb.termStart[newResultCnt] = from;
			cb.termLength[newResultCnt] = length;

			cb.morphTagStarts[newResultCnt] = cb.morphTagCnt;
			cb.morphTagCnts[newResultCnt] = 1;
			cb.morphTags[cb.morphTagCnt++] = pdic.morphTags[morphInfoStart + i];
			cb.termTag[newResultCnt] = pdic.resultTags[morphInfoStart + i];

			newResultCnt++;
			from += length;
		}
		cb.nTerm = newResultCnt; // 최종 반영.
	}

	private void addResultNew(int eojStart, int eojLen) {
		// The first and last stack elements bound the word, so results are read from elements 1 to
		// count-2, and their offsets are shifted by eojStart to become line positions.
		int resultCnt = stack.getElemCount() - 2;
		int newResultCnt = cb.nTerm;

		// eoj buffer
		if (cb.nEoj + 1 > cb.eojLength.length) { // eoj 길이 배열의 capacity
													// 비교해서 부족하면...
			int newCapa = (int) ((1 + cb.nEoj) * 1.5);
			cb.eojStart = expandIntArr(cb.eojStart, cb.nEoj, newCapa);
			cb.eojLength = expandIntArr(cb.eojLength, cb.nEoj, newCapa);
		}
		cb.eojStart[cb.nEoj] = eojStart;
		cb.eojLength[cb.nEoj++] = eojLen;

		// term buffer
		if (resultCnt + newResultCnt > cb.termStart.length) {
			int newCapa = (int) ((resultCnt + newResultCnt) * 1.5);
			cb.termTag = expandIntArr(cb.termTag, cb.nTerm, newCapa);
			cb.termStart = expandIntArr(cb.termStart, cb.nTerm, newCapa);
			cb.termLength = expandIntArr(cb.termLength, cb.nTerm, newCapa);
			cb.morphTagCnts = expandIntArr(cb.morphTagCnts, cb.nTerm, newCapa);
			cb.morphTagStarts = expandIntArr(cb.morphTagStarts, cb.nTerm, newCapa);
		}

		for (int i = 0; i < resultCnt; i++) {
			int from = stack.getFrom(i + 1) + eojStart;
			int length = stack.getTo(i + 1) - stack.getFrom(i + 1) + 1;

			// The first result always opens a new term; later results that checkMerge accepts
			// against the previous element only lengthen the previous term.
			if ((i <= 0) || !checkMerge(stack.getTag(i, 0, 1), stack.getTag(i + 1, 0, 1))) {
				// termTag
				cb.termStart[newResultCnt] = from;
				cb.termLength[newResultCnt] = length;
				cb.termTag[newResultCnt] = 0; // 처음에 초기화해! 어차피 정답은
												// term tagging에서 나와.

				// morphTag
				int tagCnt = stack.getTagCnt(i + 1);
				cb.morphTagStarts[newResultCnt] = cb.morphTagCnt;

				if (tagCnt + cb.morphTagCnt > cb.morphTags.length) { // morph
																		// tag의
																		// 최대개수를
																		// cb가
																		// 들고있지
																		// 않으므로
																		// tagCnt
																		// +
																		// morphTagCnt
																		// 조건으로
																		// 검사
					int newCapa = (int) ((tagCnt + cb.morphTagCnt) * 1.5);
					cb.morphTags = expandIntArr(cb.morphTags, cb.morphTagCnt, newCapa);
				}

				int realTagCnt = 0; // cotton buffer에 들어갈 morph_tag의
									// 개수!!!! tagCnt랑 다르다!
				int prevTag = -1;
				int tag = 0;
				// Left tags are mapped to main tags and runs of the same tag are stored once. For
				// tags mapping to A, A, B, two tags are stored; termTag keeps the last positive
				// cotton tag, or 0 if none.
				for (int j = 0; j < tagCnt; j++) {
					tag = DQTagDic.tag.left.getMainTag(stack.getTag(i + 1, j, 1));

					if (tag != prevTag) { // 이전 morph의 tag와 같으면
											// 중복이므로 넣지 않는다.
						cb.morphTags[cb.morphTagCnt++] = tag;
						prevTag = tag;
						realTagCnt++;

						if (getResultTag(tag) > 0) {
							cb.termTag[newResultCnt] = getResultTag(tag);
						}
					}
				}
				cb.morphTagCnts[newResultCnt] = realTagCnt;
				newResultCnt++;
			} else {
				// MERGE
				cb.termLength[newResultCnt - 1] += length;
			}

		}
		cb.nTerm = newResultCnt; // 최종 반영.
	}

	public static int getResultTag(int tag) {
		return DQTagDic.tag.main.getCottonTag(tag);
	}

	/**
	 * expand 1D int array. copy previous data to new memory.
	 * 
	 * @param oldArr
	 * @param oldCnt used count of oldArr
	 * @param newCapa new capacity
	 * @return new expanded array
	 */
	private int[] expandIntArr(int[] oldArr, int oldCnt, int newCapa) {
		// Copies only the oldCnt used entries; the rest of the new array starts at zero.
		int[] newArr = new int[newCapa];
		System.arraycopy(oldArr, 0, newArr, 0, oldCnt);
		return newArr;
	}

	/**
	 * For each term found in the compound dictionary (in upper case), appends the following terms
	 * one by one while the joined text keeps matching. The latest entry marked as a word end (val
	 * 1), whose end term is not yet claimed, becomes the candidate. On the first non-match, or
	 * when the loop ends, that candidate is stored as a COMP_TAG additional entry using the
	 * dictionary's own text.
	 */
	private void addCompoundNoun() {
		int morphCnt = cb.nTerm;
		int candidateLink = -1;
		char[] buffer, morphChar;
		int l;
		boolean isAdded = false;
		int mStart, mEnd;

		// 해당 string을 포함하는 형태소(ex: "BOY SCOUT"에서 "BOY")가 있으면 additional정보에 않넣어는 인덱스를
		// TRUE로 해논다.
		boolean[] endCheck = new boolean[morphCnt];

		for (int i = 0; i < morphCnt - 1; i++) {
			// Uses the shared pool, so only the lookup reads this buffer; getMorphChar builds a
			// fresh copy for the concatenation.
			char[] morphCharTemp = getCharBuf(cb.termLength[i]);

			System.arraycopy(cb.input, cb.termStart[i], morphCharTemp, 0, cb.termLength[i]);
			// upper로 바꿔줘야 한다.
			l = morphCharTemp.length;
			for (int k = 0; k < l; k++) {
				morphCharTemp[k] = Character.toUpperCase(morphCharTemp[k]);
			}

			if (cndic.searchWord(morphCharTemp) != -1) {
				mStart = i;
				mEnd = -1;
				int sResult;
				// 현재 형태소 문자열(대문자)
				buffer = getMorphChar(i);

				for (int j = i + 1; j < morphCnt; j++) {
					morphChar = getMorphChar(j);

					buffer = addCharArr(buffer, morphChar);
					sResult = cndic.searchWord(buffer);
					if (sResult != -1) {
						if (cndic.vals[sResult] == 1) { // 단어의 끝이라면.
							if(!endCheck[j]) {
								mEnd = j;
								candidateLink = sResult;
								endCheck[mEnd] = true;
								isAdded = false;
							} 
							
						}
						continue; // 매칭되면 다음거 더함.
					}
					// 매칭 안되면 직전 형태소에서 끝난 경우 추가한다.
					if (mEnd == j - 1) {
						additional(mStart, mEnd, cndic.cnData, cndic.cnDataStarts[candidateLink], cndic.cnDataLens[candidateLink], JianaConst.COMP_TAG);
						endCheck[mEnd] = true;
						isAdded = true;
					}
					break;

				}
				if (candidateLink != -1 && !isAdded) {
					additional(mStart, mEnd, cndic.cnData, cndic.cnDataStarts[candidateLink], cndic.cnDataLens[candidateLink], JianaConst.COMP_TAG);
					endCheck[mEnd] = true;
					isAdded = true;
				}
			}
		}
	}

	/**
	 * Appends text to cb.additional and records its offset, length, tag and the inclusive term
	 * range mStart..mEnd it covers; offsets point into cb.additional, not cb.input.
	 */
	private void additional(int mStart, int mEnd, char[] addChar, int start, int length, byte tag) {
		int addCnt = cb.nAdditional;

		if (1 + addCnt > cb.additionalStart.length) {
			int newCapa = (int) ((1 + addCnt) * 1.5);
			cb.additionalStart = expandIntArr(cb.additionalStart, addCnt, newCapa);
			cb.additionalLength = expandIntArr(cb.additionalLength, addCnt, newCapa);
			cb.additionalTag = expandIntArr(cb.additionalTag, addCnt, newCapa);
			cb.additionalMFrom = expandIntArr(cb.additionalMFrom, addCnt, newCapa);
			cb.additionalMTo = expandIntArr(cb.additionalMTo, addCnt, newCapa);
		}

		cb.additionalStart[addCnt] = cb.addLen;
		cb.additionalLength[addCnt] = length;
		cb.additionalTag[addCnt] = tag;
		cb.additionalMFrom[addCnt] = mStart;
		cb.additionalMTo[addCnt] = mEnd;

		if (cb.addLen + length > cb.additional.length) {
			char[] newArr = new char[(int) ((cb.addLen + length) * 1.5)];
			System.arraycopy(cb.additional, 0, newArr, 0, cb.addLen);
			cb.additional = newArr;
		}
		System.arraycopy(addChar, start, cb.additional, cb.addLen, length);
		cb.addLen += length;
		cb.nAdditional++;
	}

	/**
	 * A null first array returns the second unchanged; otherwise a new array holds both.
	 */
	private char[] addCharArr(char[] cs1, char[] cs2) {
		char[] rtnArr;
		if (cs1 == null)
			return cs2;
		int len1 = cs1.length;
		int len2 = cs2.length;
		rtnArr = new char[len1 + len2];
		System.arraycopy(cs1, 0, rtnArr, 0, len1);
		System.arraycopy(cs2, 0, rtnArr, len1, len2);

		return rtnArr;
	}

	private boolean isWhite(char c) {
		// Newline, tab, space, carriage return (13) and NUL count as separators; commas and other
		// punctuation do not.
		if (c == '\n' || c == '\t' || c == ' ' || c == 13 || c == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Returns a newly allocated upper-case copy of term i, so callers can keep it without
	 * affecting the pool.
	 */
	private char[] getMorphChar(int i) {
		char[] morphChar;
		morphChar = new char[cb.termLength[i]];
		System.arraycopy(cb.input, cb.termStart[i], morphChar, 0, cb.termLength[i]);
		// upper로 바꿔줘야 한다.
		int j = morphChar.length;
		for (int k = 0; k < j; k++) {
			morphChar[k] = Character.toUpperCase(morphChar[k]);
		}
		return morphChar;
	}

	/**
	 * 형태소, 시스템, 사용자 사전을 리로드한다.
	 */
	public boolean reloadSysUserDics() {
		// Both reloads are always attempted, and the result is true only when both succeed.
		boolean user = reloadDic(prop.udic_file);
		boolean sys = reloadDic(prop.lsdic_file);
		if ((user && sys) == false)
			return false;
		else
			return true;
	}

	/**
	 * 복합명사 사전을 리로드한다.
	 */
	public boolean reloadCnDics() {
		boolean cn = reloadDic(prop.lcndic_file);
		if (cn == false)
			return false;
		else
			return true;
	}

	/**
	 * big pre dic 를 리로드한다.
	 */
	public boolean reloadPreDics() {
		boolean pre = reloadDic(prop.l_big_predic_file);
		if (pre == false)
			return false;
		else
			return true;
	}

	/**
	 * 문법 사전을 리로드한다.
	 */
	public boolean reloadGrammar() {
		boolean gramm = reloadDic(prop.grammar_file);
		if (gramm == false)
			return false;
		else
			return true;
	}

	/**
	 * tag 사전을 리로드한다.
	 */
	public boolean reloadTagDic() {
		boolean tag = reloadDic(prop.tagdic_file);
		// The tag table is re-initialized from the file whatever the reload returned.
		DQTagDic.tag.init(prop.tagdic_file);
		if (tag == false)
			return false;
		else
			return true;
	}

	/**
	 * 전체사전을 리로드한다.
	 */
	public boolean reloadAll() {
		// Reloads every name DicRepo knows and stops at the first failure, so the remaining
		// dictionaries are not reloaded in that case.
		String[] dicList = DicRepo.getDicNames();
		for (int i = 0; i < dicList.length; i++)
			if (reloadDic(dicList[i]) == false)
				return false;

		return true;
	}

	public static void main(String[] args) {
		String input = "롱드로우인으로 공를 페널티 라인 안의 선수에게 연결하였다.";
		CottonBuffer cb = new CottonBuffer();
		cb.input = input.toCharArray();
		cb.inputLen = input.length();

		JianaCotton jc = new JianaCotton();
		// Loads from "./data" with flag 9, then prints the word spans, each term with its morph
		// tags, and the additional entries.
		jc.init("./", (byte) 9);
		jc.analyze(cb);

		for (int i = 0; i < cb.nEoj; i++) {
			System.out.println(new String(cb.input, cb.eojStart[i], cb.eojLength[i]));
		}

		System.out.println("");
		for (int i = 0; i < cb.nTerm; i++) {
			System.out.print(i + " : [" + cb.termStart[i] + "] " + new String(cb.input, cb.termStart[i], cb.termLength[i]) + " : " + cb.termTag[i]);
			System.out.print(", ");
			for (int j = 0; j < cb.morphTagCnts[i]; j++) {
				System.out.print(DQTagDic.tag.main.getName(cb.morphTags[cb.morphTagStarts[i] + j]) + " ");
			}
			System.out.print("\n");
		}

		// 부가정보
		System.out.println("\n부가정보 -----------------------");
		for (int i = 0; i < cb.nAdditional; i++) {
			System.out.println(new String(cb.additional, cb.additionalStart[i], cb.additionalLength[i]) + " : from : " + cb.additionalMFrom[i] + " to : " + cb.additionalMTo[i]);
		}
	}
} // End of class JianaCotton
