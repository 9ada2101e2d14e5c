/*
 * Expands one dictionary word into extra lookup keys. `expand` puts the original word first, then
 * reads the contraction and conjugation values that `DQTagDic.tag.right` gives for the right tag.
 * From these it appends copies whose trailing characters are replaced, dropped or extended. Each
 * copy is tagged with the original tags or with a right tag from `DQTagDic.tag.last` or
 * `DQTagDic.tag.conj`. The caller's list is cleared and filled as the result, and `DQTagDic.tag`
 * must be initialised first, as `main` does before its sample run.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.jiana.morph.CodeConverter;
import com.seldatix.jiana.morph.JianaProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * 단어 사전에서 사전을 확장한다.
 */
class ExpandDic {
	private final static char HAN_MARK = 0x80;
	/**
	 * 단어사전의 키를 변환한다.
	 * @param src	확장하려는 단어	
	 * @param lTag	왼쪽 태그
	 * @param rTag	오른쪽 태그
	 * @param tsbuf	key를 저장할 buffer	
	 */
	public static List expand(char[] src, int lTag, int rTag, final List tsbuf) {
		// `src` needs at least one character, because reading `src[srcLen - 1]` on an empty array
		// throws `ArrayIndexOutOfBoundsException`.
		int srcLen = src.length;
		char srcLast = src[srcLen - 1];

		char[] targetBuf;
		// The caller's list is emptied and returned as the result, so entries from an earlier call
		// are dropped and the unchanged word is always entry 0.
		tsbuf.clear();
		tsbuf.add(new DicEntry(src, lTag, rTag));
		// Only when both values are -1 does the method stop early. If just one is -1, the code
		// goes on; a conjugation of -1 then matches no switch case.
		if (DQTagDic.tag.right.getConjugation(rTag) == -1 && DQTagDic.tag.right.getContraction(rTag) == -1) {
			return tsbuf;
		}
		
		/*	용언	*/
		if(DQTagDic.tag.right.getContraction(rTag) == 1 && srcLast == 233) { // é ==> ù
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen-1);
			targetBuf[srcLen - 1] = 249;
			tsbuf.add(new DicEntry(targetBuf, lTag, rTag));
		}
		
		if(DQTagDic.tag.right.getContraction(rTag) == 1 && srcLast == 245) { // õ ==> ÷
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen-1);
			targetBuf[srcLen - 1] = 247;
			tsbuf.add(new DicEntry(targetBuf, lTag, rTag));
		}
		
		if(DQTagDic.tag.right.getContraction(rTag) == 1 && srcLast == 239) { // ï ==> ÷
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen-1);
			targetBuf[srcLen - 1] = 247;
			tsbuf.add(new DicEntry(targetBuf, lTag, rTag));
		}
		
		// The word is copied unchanged and only the right tag varies, with one entry per index of
		// `tag.last`. This branch applies only to words longer than 3 characters, and the same
		// `targetBuf` array is passed to every `DicEntry` it creates.
		if(DQTagDic.tag.right.getContraction(rTag) == 1 && srcLen > 3 && srcLast == 225) {
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			
			for(int i = 0, j = DQTagDic.tag.last.size ; i < j ; i++) {
				tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.last.getAdd(i)));
			}
		}
		
		// Unlike the 225 and 229 branches, this one has no minimum-length check.
		if(DQTagDic.tag.right.getContraction(rTag) == 1 && srcLast == 184)
		{
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			// This loop starts at 1, so last.getAdd(0) is not used for this ending. The loops for
			// 225 and 229 start at 0.
			for(int i = 1, last = DQTagDic.tag.last.size ; i < last ; i++) {
				tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.last.getAdd(i)));
			}
		}
		
		// `src.length` equals `srcLen` here, so this has the same length-over-3 rule as the 225
		// branch.
		if(DQTagDic.tag.right.getContraction(rTag) == 1 && src.length > 3 && srcLast == 229) {
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			for(int i = 0, last = DQTagDic.tag.last.size ; i < last ; i++) {
				tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.last.getAdd(i)));
			}
		}
		
		/*	불규칙	활용	*/
		switch (DQTagDic.tag.right.getConjugation(rTag)) {
		// The last character is replaced with 180. Only words of 4 or more characters also gain a
		// second variant ending in 249, so a 3-character word yields one variant.
		case 0:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			targetBuf[srcLen - 1] = 180;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			
			if(srcLen < 4) {
				break;
			}
			
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			targetBuf[srcLen - 1] = 249;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;

		// The last character is dropped, as in cases 5, 10, 12 and 17. A 1-character word gives a
		// zero-length key here, since only case 15 guards against that.
		case 3:
			targetBuf = new char[srcLen - 1];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;

		// The last two characters are overwritten with 204 and 236, which needs at least 2
		// characters or index -1 throws. Case 13 builds the same result by copying only the
		// leading part.
		case 4:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			targetBuf[srcLen - 2] = 204;
			targetBuf[srcLen - 1] = 236;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;

		case 5:
			targetBuf = new char[srcLen - 1];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		// The variant is one character longer because 236 is appended; case 14 does the same.
		case 6: 
			targetBuf = new char[srcLen + 1];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			targetBuf[srcLen] = 236;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		case 7:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			targetBuf[srcLen - 1] = 204;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		// A trailing 204 is removed; otherwise the word is copied unchanged. For example, a
		// 3-character word ending in 204 gives a 2-character variant.
		case 8:
			if (src[srcLen - 1] == 204) {
				targetBuf = new char[srcLen - 1];
				System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			}
			else {
				targetBuf = new char[srcLen];
				System.arraycopy(src,0,targetBuf,0,srcLen);
			}
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		// Two variants of the same length are added, ending in 247 and in 245, both with the
		// `conj` tag; cases 16 and 23 repeat this.
		case 9:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			targetBuf[srcLen - 1] = 247;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			targetBuf[srcLen - 1] = 245;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		case 10:
			targetBuf = new char[srcLen - 1];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		// One variant replaces the last character with 180, and the other appends 249 and is one
		// longer; case 22 repeats this.
		case 11:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			targetBuf[srcLen - 1] = 180;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			
			targetBuf = new char[srcLen + 1];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			targetBuf[srcLen] = 249;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		case 12:
			targetBuf = new char[srcLen - 1];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		case 13:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 2);
			targetBuf[srcLen - 2] = 204;
			targetBuf[srcLen - 1] = 236;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		case 14:
			targetBuf = new char[srcLen + 1];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			targetBuf[srcLen] = 236;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
			
		// The guard stops a 1-character word from producing a zero-length key.
		case 15:
			if (srcLen < 2) {
				break;
			}
			targetBuf = new char[srcLen - 1];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		case 16:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			targetBuf[srcLen - 1] = 247;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			targetBuf[srcLen - 1] = 245;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		case 17:
			targetBuf = new char[srcLen - 1];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		
		// Both variants are one character shorter. The first keeps `srcLen - 2` characters and
		// ends in 184, so the final two become one; the second just drops the last. For example, a
		// 4-character word gives two 3-character variants. A 1-character word makes the array
		// length 0, and then copying a length of -1 throws.
		case 18:
			targetBuf = new char[srcLen - 1];
			System.arraycopy(src,0,targetBuf,0,srcLen - 2);
			targetBuf[srcLen - 2] = 184;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			
			targetBuf = new char[srcLen - 1];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
			
		// Words under 3 characters get no extra entry from case 19.
		case 19:
			if (srcLen < 3) {
				break;
			}
			// falls through to case 20
		case 20:
			// This case keeps the original `rTag`. If the last character is not 239, 245 or 233,
			// the added entry has the same characters as entry 0. The new values 247 and 249 match
			// none of the later tests, so at most one replacement happens.
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			if(targetBuf[srcLen - 1] == 239) {	//ï==>	÷
				targetBuf[srcLen - 1] = 247;
			}
			if(targetBuf[srcLen - 1] == 245) {	//õ==>	÷
				targetBuf[srcLen - 1] = 247;
			}
			if(targetBuf[srcLen - 1] == 233) {	//é==>	ù
				targetBuf[srcLen - 1] = 249;
			}
			tsbuf.add(new DicEntry(targetBuf, lTag, rTag));
			break;
			
		case 22:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			targetBuf[srcLen - 1] = 180;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			
			targetBuf = new char[srcLen + 1];
			System.arraycopy(src,0,targetBuf,0,srcLen);
			targetBuf[srcLen] = 249;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
			
		case 23:
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			targetBuf[srcLen - 1] = 247;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			
			targetBuf = new char[srcLen];
			System.arraycopy(src,0,targetBuf,0,srcLen - 1);
			targetBuf[srcLen - 1] = 245;
			tsbuf.add(new DicEntry(targetBuf, lTag, DQTagDic.tag.conj.getAdd(DQTagDic.tag.right.getConjugation(rTag))));
			break;
		}
		return tsbuf;
	}
	
	/**
	 * `DQTagDic.tag.init` must run before `expand`, because `expand` reads the tag tables. The
	 * sample word is converted by `uni2Kimmo` with fixed tags 21 and 85.
	 */
	public static void main(String[] args) {
		DQTagDic.tag.init("./data/" + JianaProperties.tagdic);
		CodeConverter c = new CodeConverter();
		String uniWord = "먹이";
		
		int lTag = 21;
		int rTag = 85;
		char[] kimmo = c.uni2Kimmo(uniWord, null, null);

		// The same list object is returned by `expand`, so `list` and `expanded` refer to one
		// list.
		List list = new ArrayList(5);
		List expanded = expand(kimmo, lTag, rTag, list);

		int expandedsize = expanded.size();
		for (int i = 0; i < expandedsize; i++) {
			DicEntry de = (DicEntry)expanded.get(i);
			// Each line prints the converted word, the left number and the right number, separated
			// by tabs.
			System.out.println(CodeConverter.kimmoStr(de.word) + "\t" + de.lNum + "\t" + de.rNum);
		}
	}
}
