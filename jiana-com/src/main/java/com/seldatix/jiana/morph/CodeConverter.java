/*
 * Converts Korean text between Unicode and the engine's KIMMO code, where each KIMMO char is
 * HAN_MARK plus a code for one letter part. uni2Kimmo splits each precomposed syllable
 * (0xAC00–0xD7A3) into initial, medial and final indices and appends table chars for them, and
 * maps compatibility jamo (0x3131–0x314E) to a single final char. For other chars it records the
 * source position in whereList, so kimmo2Uni can copy those chars back from the original input.
 * kimmo2Uni rebuilds syllables by summing index offsets from 0xAC00. Results come from
 * per-instance pooled arrays, as does the three-int array `sub`, so concurrent calls on one
 * instance overwrite each other's data.
 */
package com.seldatix.jiana.morph;

/**
 * <pre>
 * 관련
 * 한글코드와 키모 코드간의 변환을 담당한다.
 * </pre>
 */
public class CodeConverter {

	private static final long serialVersionUID = 3257570594219111990L;

	/**
	 * Every KIMMO char carries this offset, which kimmoStr tests as a bit to tell KIMMO chars from
	 * plain ones.
	 */
	private static final char HAN_MARK = 0x80;

	/**
	 * Subtracted together with HAN_MARK from a KIMMO char to index choIdx and jasoIdx.
	 */
	private static final byte IDX_BASE = 42;

	private static final char HAN_UNI_BASE = 0xAC00;

	private static final char HAN_UNI_LAST = 0xD7A3;

	private static final char HAN_JASO_BASE = 0x3131;

	private static final char HAN_JASO_LAST = 0x314E;

	/**
	 * Output arrays for kimmo2Uni, with slot i holding length i+1 (1 to 32).
	 */
	private char[][] uniPool = null;

	/**
	 * Arrays of length 1 to 160, used as scratch space by both conversions and as the array
	 * uni2Kimmo returns.
	 */
	private char[][] kmPool = null;

	/**
	 * split writes into and returns this one array. A jamo input sets only sub[2], leaving indices
	 * 0 and 1 from an earlier syllable.
	 */
	private int[] sub = new int[3];

	/**
	 * Indexed by the initial-consonant index from split (0–18).
	 */
	private static final char[] chos = { '\u00e7', '\u00f1', '\u00ee', '\u00e4', '\u00e6', '\u00ec', '\u00ed',
			'\u00e2', '\u00f2', '\u00f3', '\u00f6', '\u00a0', '\u00ea', '\u00fa', '\u00e3', '\u00eb', '\u00f4',
			'\u00f0', '\u00e8' };

	/**
	 * Indexed by the medial index (0–20). Some medials also get a leading char from
	 * appendKimmoArr.
	 */
	private static final char[] jungs = { '\u00e1', '\u00e5', '\u00e1', '\u00b8', '\u00e5', '\u00b9', '\u00e5',
			'\u00b9', '\u00ef', '\u00e1', '\u00b8', '\u00e9', '\u00ef', '\u00f5', '\u00e5', '\u00b9', '\u00f5',
			'\u00f5', '\u00df', '\u00e9', '\u00e9' };

	/**
	 * Indexed by the final index (1–27). Index 0 means no final and is never written.
	 */
	private static final char[] jongs = { '\u00a0', '\u00c7', '\u00d1', '\u00d3', '\u00ce', '\u00ca', '\u00c8',
			'\u00c4', '\u00cc', '\u00c7', '\u00cd', '\u00c2', '\u00d3', '\u00d4', '\u00d0', '\u00c8', '\u00cd',
			'\u00c2', '\u00d3', '\u00d3', '\u00d6', '\u00aa', '\u00ca', '\u00c3', '\u00cb', '\u00d4', '\u00d0',
			'\u00c8' };

	// indexed by (kimmo char - HAN_MARK - IDX_BASE)
	private static final byte choIdx[] = {
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			7, 14, 3, -1, 4, 0, 18, -1, 12, 15, 5, 6, 2, -1, 17, 1, 8, 9, 16, -1, 10, -1, -1, -1, 13 };

	// indexed by (kimmo char - HAN_MARK - IDX_BASE)
	private static final byte jasoIdx[] = { 22,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1,
			17, 25, 6, -1, -1, 0, 29, -1, 23, 26, 8, 16, 3, -1, 28, 1, -1, 20, 27, -1, 21,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1 };

	/**
	 * Subtracts the base, then shifts 0x80000000 right by a to pick bit 31−a of the mask; a set
	 * bit means an initial code. The a<32 bound matters because Java uses only five bits of an int
	 * shift count.
	 */
	public static boolean isChosung(char ch) {
		int a = ch - HAN_MARK - 98;
		return (a >= 0 && a < 32 && (0x80000000 >>> a & 0xEEFBE880) != 0x0) ? true : false;
	}

	/**
	 * Accepts a fixed range and one char directly, then applies the same bit test from offset 95.
	 */
	public static boolean isJungsung(char ch) {
		if ((ch >= '\u00B4' && ch <= '\u00B9') || ch == '\u00D9')
			return true;

		int a = ch - HAN_MARK - 95;
		return (a >= 0 && (0x80000000 >>> a & 0xA22082A0) != 0x0) ? true : false;
	}

	/**
	 * Accepts one char directly, then applies the same bit test from offset 66.
	 */
	public static boolean isJongsung(char ch) {
		if (ch == '\u00AA')
			return true;

		int a = ch - HAN_MARK - 66;
		return (a >= 0 && a < 32 && (0x80000000 >>> a & 0xE6FB6800) != 0x0) ? true : false;
	}

	private int[] split(char c) {
		if (c >= HAN_JASO_BASE && c <= HAN_JASO_LAST) {
			if (c <= 0x3137) {
				// Maps the jamo onto the final numbering, e.g. 0x3131 to 1 and 0x3139 to 8. The
				// gaps at 0x3138, 0x3143 and 0x3149 (no final) give -1.
				sub[2] = c - HAN_JASO_BASE + 1;
			} else if (c >= 0x3139 && c <= 0x3142) {
				sub[2] = c - 0x3139 + 8;
			} else if (c >= 0x3144 && c <= 0x3148) {
				sub[2] = c - 0x3144 + 18;
			} else if (c >= 0x314A) {
				sub[2] = c - 0x314A + 23;
			} else {
				sub[2] = -1;
			}
		} else {
			// Syllable offset = (initial×21 + medial)×28 + final, with 588 = 21×28. For example,
			// 0xAC01 gives 0,0,1 and 0xC544 (offset 6468) gives 11,0,0. Chars outside both ranges
			// also land here, but uni2Kimmo never reads their indices.
			sub[0] = (c - HAN_UNI_BASE) / 588;
			sub[1] = ((c - HAN_UNI_BASE) % 588) / 28;
			sub[2] = (c - HAN_UNI_BASE) % 28;
		}

		return sub;
	}

	public CodeConverter() {
		init();
	}

	private void init() {
		initArrPool();
	}

	// 이용횟수가 매우 잦은 부분이라 매번 새로운 배열을 만드는 것을 방지
	private void initArrPool() {
		// 160 is 32 input chars times at most five KIMMO chars each. Asking for length 0 or more
		// than the pool size throws ArrayIndexOutOfBoundsException.
		kmPool = new char[40 * 4][];
		for (int i = 0; i < 40 * 4; i++)
			kmPool[i] = new char[i + 1];
		uniPool = new char[32][];
		for (int i = 0; i < 32; i++)
			uniPool[i] = new char[i + 1];
	}

	/**
	 * Returns the same array every time a given length is requested, so a caller keeping a result
	 * must copy it before another call uses that length.
	 */
	private char[] getKmBuf(int len) {
		return kmPool[len - 1];
	}

	private char[] getUniBuf(int len) {
		return uniPool[len - 1];
	}

	/**
	 * <pre>
	 * 전달받은 입력문자열을 이 엔진에서 사용하는 KIMMO 코드로 변환한다.
	 * </pre>
	 * 
	 * @param uniChars
	 *            한글 코드 문자열
	 * @param whereList
	 *            변경된 KIMMO 문자열의 offset이 uniChars상의 어떤 위치에서 왔는 지에 대한 정보
	 * @param kimmoLens
	 *            uniChars의 각 문자가 변환된 KIMMO 문자 수
	 * @return KIMMO 코드로 변환된 문자열
	 */
	public char[] uni2Kimmo(char[] uniChars, byte[] whereList, byte[] kimmoLens) {
		int len = uniChars.length;
		int[] parts = null;
		int kimmoCnt = 0;
		int kimmoCntSum = 0;

		// A syllable takes at most five chars (initial, two medial, two final), so uniChars must
		// hold 1 to 32 chars.
		char[] tmpKimmoArr = getKmBuf(len * 5);

		// Clearing to -1 marks every KIMMO position as converted. kimmo2Uni copies back from the
		// input only entries that are 0 or more.
		if (whereList != null && whereList.length > 0) {
			for (int idx = 0, whereLen = whereList.length; idx < whereLen; idx++) {
				whereList[idx] = -1;
			}
		}

		for (int lp = 0; lp < len; lp++) {
			char curChar = uniChars[lp];
			parts = split(curChar);

			if (curChar >= HAN_UNI_BASE && curChar <= HAN_UNI_LAST) {
				kimmoCnt = appendKimmoArr(parts, tmpKimmoArr, kimmoCnt);
				if (kimmoLens != null) {
					// The count difference is the number of chars this syllable added: 1 for
					// 0xC544 (initial index 11 skipped, final 0 skipped) and 3 for 0xAC01.
					kimmoLens[lp] = (byte) (kimmoCnt - kimmoCntSum);
					kimmoCntSum += kimmoLens[lp];
				}
			} else if (curChar >= HAN_JASO_BASE && curChar <= HAN_JASO_LAST && parts[2] >= 0) {
				tmpKimmoArr[kimmoCnt++] = jongs[parts[2]];
				if (kimmoLens != null) {
					kimmoLens[lp] = 1;
					kimmoCntSum += kimmoLens[lp];
				}
			} else {
				if (whereList != null) {
					// Indexed by KIMMO output position, not input position, and holds the source
					// index lp.
					whereList[kimmoCnt] = (byte) lp;
				}
				// Chars 0x80–0xFF would look like KIMMO codes, so they are written as '#' (35).
				// kimmo2Uni restores them through whereList.
				if (curChar < 256 && curChar >= HAN_MARK) {

					tmpKimmoArr[kimmoCnt++] = 35;
				} else {

					tmpKimmoArr[kimmoCnt++] = curChar;
				}
				if (kimmoLens != null) {
					kimmoLens[lp] = 1;
					kimmoCntSum += kimmoLens[lp];
				}
			}
		}
		// Copies into the pooled array of exactly kimmoCnt chars.
		char[] rtnArr = this.getKmBuf(kimmoCnt);
		System.arraycopy(tmpKimmoArr, 0, rtnArr, 0, kimmoCnt);

		return rtnArr;
	}

	/**
	 * Initial index 11 writes nothing; this matches kimmo2Uni's default of 6468 = 11×588 when no
	 * initial is seen. The listed medials and finals get an extra leading char, so they take two
	 * chars. Returns the new count.
	 */
	private int appendKimmoArr(int[] letters, char[] kimmoArr, int curCnt) {
		if (letters[0] != 11) {
			kimmoArr[curCnt++] = chos[letters[0]];
		}

		switch (letters[1]) {
		case 1:
			kimmoArr[curCnt++] = 180;
			break;
		case 2:
		case 3:
		case 6:
		case 7:
		case 12:
		case 17:
			kimmoArr[curCnt++] = 249;
			break;
		case 9:
		case 10:
		case 11:
		case 14:
		case 15:
		case 16:
			kimmoArr[curCnt++] = 247;
			break;
		case 19:
			kimmoArr[curCnt++] = 217;
		}

		if (letters[1] != -1) {
			kimmoArr[curCnt++] = jungs[letters[1]];
		}

		switch (letters[2]) {
		case 3:
			kimmoArr[curCnt++] = 199;
			break;
		case 5:
		case 6:
			kimmoArr[curCnt++] = 206;
			break;
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			kimmoArr[curCnt++] = 204;
			break;
		case 18:
			kimmoArr[curCnt++] = 194;
		}

		// Final index 0 means the syllable has no final.
		if (letters[2] != 0) {
			kimmoArr[curCnt++] = jongs[letters[2]];
		}

		return curCnt;
	}

	/**
	 * <pre>
	 * KIMMO 문자열을 한글 문자열로 변환한다.
	 * </pre>
	 * 
	 * @param kmChars
	 *            변환대상 KIMMO 문자열
	 * @param uniChars
	 *            변환 전의 입력문자열
	 * @param whList
	 *            uniChars 기준으로 kmChars의 어떤 부분이 매칭되는지에 대한 정보를 담고 있다. 이전 함수 uni2Kimmo()
	 *            결과물이다.
	 * @param whFrom
	 *            whList상의 start index
	 * @return 한글로 변환한 문자열
	 */
	public char[] kimmo2Uni(char[] kmChars, char[] uniChars, byte[] whList, int whFrom) {

		// shift is the syllable's offset from 0xAC00, with -1 meaning no initial yet. shift2 is
		// the medial index and shift3 the final index. The largest offset, 18×588+20×28+27 =
		// 11171, fits in a short.
		short shift = -1;
		short shift2 = 0;
		short shift3 = 0;

		int len = kmChars.length;
		int tmpCnt = 0;
		// When kmChars came from uni2Kimmo with the same length, this is the same pooled array.
		// Each iteration writes at most one char, so writes never pass the read position.
		char[] tmpArr = this.getKmBuf(len);
		boolean endChar = false;
		boolean canJong = false;

		for (int lp = 0; lp < len; lp++) {
			// Kimmo 코드에 있던 문자열이면
			if (whList[whFrom + lp] > -1) {
				// Restores the original char, including 0x80–0xFF chars that uni2Kimmo wrote as
				// '#'.
				tmpArr[tmpCnt++] = uniChars[whList[whFrom + lp]];
			} else {

				if (isChosung(kmChars[lp])) {
					shift = (short) (choIdx[kmChars[lp] - HAN_MARK - IDX_BASE] * 21 * 28);
					// An initial with no medial after it is emitted at once, with medial 0 and no
					// final.
					if (lp == len - 1 || !isJungsung(kmChars[lp + 1])) {
						endChar = true;
					}
				} else if (isJungsung(kmChars[lp])) {
					// Cases compare against ASCII after removing HAN_MARK. Two-char medials
					// consume the next char with ++lp; for example, 'w' then 'a' gives medial 9.
					switch (kmChars[lp] - HAN_MARK) {
					case '4':
						if (kmChars[++lp] - HAN_MARK == 'e') {
							shift2 = 1;
						}
						break;
					case '9':
						shift2 = 5;
						break;
					case 'Y':
						if (kmChars[++lp] - HAN_MARK == 'i') {
							shift2 = 19;
						}
						break;
					case '_':
						shift2 = 18;
						break;
					case 'a':
						shift2 = 0;
						break;
					case 'e':
						shift2 = 4;
						break;
					case 'i':
						shift2 = 20;
						break;
					case 'o':
						shift2 = 8;
						break;
					case 'u':
						shift2 = 13;
						break;
					case 'w':
						// A trailing 'w' returns a new one-char array holding a space, dropping
						// everything built so far.
						if (lp == len - 1) {
							char[] rtnArr = new char[1];
							rtnArr[0] = ' ';
							return rtnArr;
						}
						switch (kmChars[++lp] - HAN_MARK) {
						case '8':
							shift2 = 10;
							break;
						case '9':
							shift2 = 15;
							break;
						case 'a':
							shift2 = 9;
							break;
						case 'e':
							shift2 = 14;
							break;
						case 'i':
							shift2 = 11;
							break;
						case 'u':
							shift2 = 16;
							break;
						}
						break;
					case 'y':
						switch (kmChars[++lp] - HAN_MARK) {
						case '8':
							shift2 = 3;
							break;
						case '9':
							shift2 = 7;
							break;
						case 'a':
							shift2 = 2;
							break;
						case 'e':
							shift2 = 6;
							break;
						case 'o':
							shift2 = 12;
							break;
						case 'u':
							shift2 = 17;
							break;
						}
						break;
					}
					if (shift == -1) {
						shift = 6468; // no initial consonant: ㅇ (11 * 21 * 28)
					}
					// For example, no initial with medial 9 gives 6468 + 252 = 6720, which is
					// emitted as 0xC640.
					shift += shift2 * 28;
					shift2 = 0x00;

					if (lp == len - 1 || !isJongsung(kmChars[lp + 1])) {
						endChar = true;
					}
					// Lets the next final char attach to this syllable instead of becoming a
					// standalone jamo.
					canJong = true;
				} else if (isJongsung(kmChars[lp])) {
					if (!canJong) {
						// A final with no medial before it is output as a compatibility jamo
						// through jasoIdx.
						tmpArr[tmpCnt++] = (char) (HAN_JASO_BASE + jasoIdx[kmChars[lp] - HAN_MARK - IDX_BASE]);
						endChar = false;
						continue;
					}
					// Maps the final char to a final index. After B, G, L or N, a following final
					// is consumed to form a two-char cluster.
					switch (kmChars[lp] - HAN_MARK) {

					case '*': // ㅇ
						shift3 = 21;
						break;
					case 'B':
						if (lp != len - 1 && isJongsung(kmChars[lp + 1])) {
							switch (kmChars[++lp] - HAN_MARK) {
							case 'S':
								shift3 = 18;
								break;
							}
						} else {
							shift3 = 17;
						}
						break;
					case 'C': // ㅊ
						shift3 = 23;
						break;
					case 'D': // ㄷ
						shift3 = 7;
						break;
					case 'G':
						if (lp != len - 1 && isJongsung(kmChars[lp + 1])) {
							switch (kmChars[++lp] - HAN_MARK) {
							case 'S':
								shift3 = 3;
								break;
							}
						} else {
							shift3 = 1;
						}
						break;
					case 'H': // ㅎ
						shift3 = 27;
						break;
					case 'J': // ㅈ
						shift3 = 22;
						break;
					case 'K': // ㅋ
						shift3 = 24;
						break;
					case 'L':
						if (lp != len - 1 && isJongsung(kmChars[lp + 1])) {
							switch (kmChars[++lp] - HAN_MARK) {
							case 'B':
								shift3 = 11;
								break;
							case 'G':
								shift3 = 9;
								break;
							case 'H':
								shift3 = 15;
								break;
							case 'M':
								shift3 = 10;
								break;
							case 'P':
								shift3 = 14;
								break;
							case 'S':
								shift3 = 12;
								break;
							case 'T':
								shift3 = 13;
								break;
							}
						} else {
							shift3 = 8;
						}
						break;
					case 'M': // ㅁ
						shift3 = 16;
						break;
					case 'N':
						if (lp != len - 1 && isJongsung(kmChars[lp + 1])) {
							switch (kmChars[++lp] - HAN_MARK) {
							case 'H':
								shift3 = 6;
								break;
							case 'J':
								shift3 = 5;
								break;
							default:
								shift3 = 4;
								// The char after N was not H or J, so lp steps back and that char
								// is tested again from the top on the next iteration.
								--lp;
								break;
							}
						} else {
							shift3 = 4;
						}
						break;
					case 'P': // ㅍ
						shift3 = 26;
						break;
					case 'Q': // ㄲ
						shift3 = 2;
						break;
					case 'S': // ㅅ
						shift3 = 19;
						break;
					case 'T': // ㅌ
						shift3 = 25;
						break;
					case 'V': // ㅆ
						shift3 = 20;
						break;
					}

					// A final always completes the syllable.
					endChar = true;
					shift += shift3;
				} else {

					tmpArr[tmpCnt++] = kmChars[lp];
				}
				if (endChar) {
					// Emits the syllable and resets state, so the next char starts a new syllable.
					tmpArr[tmpCnt++] = (char) (HAN_UNI_BASE + shift);
					shift = -1;
					endChar = false;
					canJong = false;
				}
			}
		}
		// tmpCnt must be 1 to 32 to fit the uni pool.
		char[] rtnArr = this.getUniBuf(tmpCnt);
		System.arraycopy(tmpArr, 0, rtnArr, 0, tmpCnt);

		return rtnArr;
	}

	/**
	 * The same pooling and length limits apply to this overload.
	 */
	public char[] uni2Kimmo(String uniStr, byte[] whereList, byte[] kimmoLens) {
		// 입력받은 한글 문자열을 char형으로
		char[] charArr = uniStr.toCharArray();

		return this.uni2Kimmo(charArr, whereList, kimmoLens);
	}

	/** 디버깅용 Kimmo code를 문자열로 표시하는 데 사용한다. */
	public static String kimmoStr(char[] kmChars) {
		StringBuffer sb = new StringBuffer();
		int len = kmChars.length;
		for (int lp = 0; lp < len; lp++) {
			// Plain chars print with a "/" prefix. KIMMO chars print with HAN_MARK removed, so
			// 0x80+'a' prints as 'a'.
			if ((kmChars[lp] & HAN_MARK) == 0) {
				sb.append("/" + kmChars[lp]);
			} else {
				sb.append((char) (kmChars[lp] - HAN_MARK));
			}
		}
		return new String(sb);
	}
}
