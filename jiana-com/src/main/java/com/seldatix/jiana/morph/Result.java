/*
 * Collects the output of one analysed input line: eojeols, their morphs with tag lists, and extra
 * spans tagged hanja, comp or xpnoun, all kept in preallocated parallel arrays that grow by
 * EXP_RATE when full. A caller calls init with the line. For each eojeol it calls addEoj to set
 * that eojeol's text, then addMorph for its morphs; the addMorph call with isEojEnd set closes the
 * eojeol. additional records extra spans keyed by morph indexes. Morph and extra texts are copied
 * into shared char buffers and read through reused CharVector slices by the accessors and
 * toString.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.util.CharVector;
import com.seldatix.jiana.hdic.DQTagDic;

/**
 * 형태소분석 또는 품사태강 결과를 저장하기 위한 Class
 */
public class Result {
    private static final long serialVersionUID = 3257845463536120881L;
    private static final int MAX_LINE_LENGTH = 10000;
    private static final int MAX_EOJ_CNT = 5000;
    private static final int MAX_MORPH_CNT = 25000;
    private static final int MAX_ADD_LENGTH = 5000;
    private static final int MAX_ADD_CNT = 2000;
    private static final double EXP_RATE = 1.5;

    /**
     * init replaces this with the caller's own array, and every eojCvs entry made by addEoj points
     * into it, so the caller must leave that array unchanged while the result is read.
     */
    private char[] lineChars = new char[MAX_LINE_LENGTH];

    private int eojCntCapa = MAX_EOJ_CNT;
    /**
     * Counts closed eojeols only: addEoj fills slot eojCnt, and that slot is counted once addMorph
     * with isEojEnd increments eojCnt.
     */
    public int eojCnt;
    public CharVector[] eojCvs = new CharVector[MAX_EOJ_CNT];
    /**
     * eojEnds[i] is the index of the last morph of eojeol i, so eojeol i spans morphs
     * eojEnds[i-1]+1 through eojEnds[i].
     */
    public short[] eojEnds = new short[MAX_EOJ_CNT];
    /**
     * Holds the morphStart value given to addMorph for each morph; nothing in this class reads it
     * back.
     */
    public int[] morphStarts = new int[MAX_MORPH_CNT];
    /**
     * Source byte passed with the closing addMorph call; isPrefer treats 0 as preferred.
     */
    public byte[] eojSrcs = new byte[MAX_EOJ_CNT];

    // 형태소 태깅 결과 
    public int morphCnt;

    // 좌측 태그..
    public CharVector[] morphCvs = new CharVector[MAX_MORPH_CNT];
    /**
     * Morph m's tags sit in tags[tagStarts[m]] to tags[tagStarts[m] + tagCnts[m] - 1], appended in
     * morph order.
     */
    public byte[] tagCnts = new byte[MAX_MORPH_CNT];
    /**
     * Per-morph tagIdx; a tagAction 2 morph merges into its predecessor only when both have the
     * same value.
     */
    private byte[] tagIdxs = new byte[MAX_MORPH_CNT];
    public int[] tagStarts = new int[MAX_MORPH_CNT];

    // 우측 (조사) 태그
    public short[] R_tags = new short[MAX_MORPH_CNT * 2];

    // 추가적으로 필요한 태그
    public int addCnt;
    public CharVector[] addCvs = new CharVector[MAX_ADD_CNT];
    /**
     * Each entry packs from << 16 | to; both must fit in 0..65535 for getAddFrom and getAddTo to
     * decode them.
     */
    private int[] addFromTo = new int[MAX_ADD_CNT];
    private byte[] addTags = new byte[MAX_ADD_CNT];

    // JIANA를 이용하여 추출된 feature vector
    public String[] fvs = new String[MAX_EOJ_CNT];

    private int resultFlag = 0;

    public int getEojCnt() {
	return eojCnt;
    }

    /**
     * Worked example: with eojEnds {1, 4}, eojeol 0 starts at morph 0 and eojeol 1 at morph 2.
     */
    public int getEojStart(int idx) {
        if (idx < 1)
            return 0;
        return eojEnds[idx-1] + 1;
    }

    public int getEojEnd(int idx) {
        return eojEnds[idx];
    }

    public String getEojString(int idx) {
	return eojCvs[idx].toString();
    }

    public CharVector getEojCv(int idx) {
	return eojCvs[idx];
    }

    public String getMorphString(int idx) {
	return morphCvs[idx].toString();
    }

    public CharVector getMorphCv(int idx) {
	return morphCvs[idx];
    }

    public int getMorphCnt() {
	return morphCnt;
    }

    /**
     * tIdx runs from 0 to getMorphTagCnt(mIdx) - 1; index 0 is the tag toString prints first.
     */
    public int getMorphTag(int mIdx, int tIdx) {
        return tags[tagStarts[mIdx] + tIdx];
    }

    public int getMorphRTag(int mIdx, int tidx) {
        return R_tags[tagStarts[mIdx] + tidx];
    }

    public int getMorphTagCnt(int mIdx) {
        return tagCnts[mIdx];
    }

    public int getAddCnt() {
	return addCnt;
    }

    public String getAddString(int idx) {
	return addCvs[idx].toString();
    }

    public CharVector getAddCv(int idx) {
	return addCvs[idx];
    }

    public int getAddFrom(int idx) {
        // Unsigned shift, so from comes back as 0..65535 whatever the top bit.
        return addFromTo[idx] >>> 16;
    }

    public int getAddTo(int idx) {
        return  addFromTo[idx] & 0xffff;
    }

    public int getAddTag(int idx) {
	return addTags[idx];
    }
    
    public String getFVS(int i){
    	return fvs[i];
    }

    /**
     * Returns a trimmed copy holding only the eojCnt closed eojeols.
     */
    public short[] getEojEnds() {
        short[] newEojEnds = new short[eojCnt];
        int j = eojCnt;
        for(int i=0; i<j; i++)
            newEojEnds[i] = eojEnds[i];
        return newEojEnds;
    }

    /**
     * Overwrites eojEnds from index 0 but leaves eojCnt unchanged.
     */
    public void setEojEnds(short[] eojEnd) {
        int j = eojEnd.length;
        for(int i=0; i<j; i++)
            eojEnds[i] = eojEnd[i];
    }

    /**
     * Fills every slot with a CharVector up front, so the add methods only reset vector, start and
     * length instead of allocating.
     */
    public Result() {
        for(int i=0; i<MAX_MORPH_CNT; i++)
            morphCvs[i] = new CharVector();
        for(int i=0; i<MAX_EOJ_CNT; i++)
            eojCvs[i] = new CharVector();
        for(int i=0; i<MAX_ADD_CNT; i++)
    	    addCvs[i] = new CharVector();
    }

    /**
     * Only the counters are reset; array contents stay and are overwritten as entries are added
     * again.
     */
    protected void init(char[] inputLine, int flag) {
        lineChars = inputLine;

        eojCnt      = 0;
        morphCharCnt      = 0;
        morphCnt    = 0;
        totTagCnt         = 0;
        addCharCnt         = 0;
        addCnt      = 0;

        resultFlag = flag;
    }

    /**
     * Appends one morph, or with tagAction 2 extends the previous morph, and closes the current
     * eojeol when isEojEnd is set.
     */
    protected void addMorph(char[] morphs, short[] ts, int tagCnt, int tagAction, int tagIdx, boolean isEojEnd, int source, int morphStart) {
        // morphChars 관련 파라미터 설정
	int morphLen = morphs.length;
	// CharVectors hold the buffer reference, so after growth every existing morph view is
	// repointed at the new array.
	if((morphCharCnt + morphLen) > morphCharCntCapa) {
	    morphChars = expandCharArr(morphChars, morphCharCnt + morphLen);
	    morphCharCntCapa = (int)((morphCharCnt + morphLen) * EXP_RATE);
	    for(int i=0; i<morphCnt; i++)
		morphCvs[i].vector = morphChars;
	}
	// Copying always lands right after the previous morph's chars, which is what lets a merge just
	// lengthen that morph.
	System.arraycopy(morphs, 0, morphChars, morphCharCnt, morphLen);

	// 묶음 태깅(tagAction 2)의 경우, 직전 형태소에 이어 붙이고 eojEnds 를 수정한다.
	if(tagAction == 2 &&
		((eojCnt == 0 && morphCnt != 0) || (eojCnt > 0 && eojEnds[eojCnt-1] != morphCnt-1)) &&
		tagIdx == tagIdxs[morphCnt-1]) {
	    // Reached when the previous morph is in the still-open eojeol (not the end of a closed
	    // one) and shares tagIdx; morphCnt is not advanced, so the new text joins morph
	    // morphCnt-1.
	    morphCvs[morphCnt-1].length += morphLen;
	    
	    // The previous morph's tags were the last appended, so totTagCnt - its tagCnt is its first
	    // tag; e.g. "12" num merged with "kg" eng yields "12kg" with first tag eng.
	    if(ts[0] == DQTagDic.tag.eng && tags[totTagCnt-tagCnts[morphCnt-1]] == DQTagDic.tag.num)
		tags[totTagCnt-tagCnts[morphCnt-1]] = DQTagDic.tag.eng;
	    else if(ts[0] == DQTagDic.tag.per && addCnt > 0 &&
		    addTags[addCnt-1] == JianaConst.HANJA_TAG && 
		    (getAddFrom(addCnt-1) == morphCnt-1 || getAddTo(addCnt-1) == morphCnt)) {
		// Keeps the hanja span's from and sets its to to the merged morph's index.
		int fromTo = addFromTo[addCnt - 1] & 0xffff0000;
		fromTo |= morphCnt-1;
		addFromTo[addCnt-1] = fromTo;
	    }
	    else if(ts[0] == DQTagDic.tag.num && addCnt > 0) {
		// A num merge drops the last hanja span when it ends at the merged morph or at the slot
		// just being merged.
		if(addTags[addCnt-1] == JianaConst.HANJA_TAG && getAddTo(addCnt-1) == morphCnt-1)
		    addCnt--;
		else if(addTags[addCnt-1] == JianaConst.HANJA_TAG && getAddTo(addCnt-1) == morphCnt)
		    addCnt--;
	    }

	    // The eojeol ends at the merged morph, morphCnt-1, since no new morph was counted.
	    if(isEojEnd) {
		eojSrcs[eojCnt] = (byte)source;
		eojEnds[eojCnt++] = (short)(morphCnt-1);
	    }
	    
	    morphCharCnt += morphLen;
	    return;
	}

	// morphCvs, eojEnds 관련
	if((morphCnt + morphLen) > morphCntCapa) {
	    // Growth is tested against morphCnt + morphLen, and each per-morph array grows to that sum
	    // times EXP_RATE.
	    tagCnts = expandByteArr(tagCnts, morphCnt + morphLen);
	    tagIdxs = expandByteArr(tagIdxs, morphCnt + morphLen);
	    morphCvs = expandCvArr(morphCvs, morphCnt + morphLen);
	    tagStarts = expandIntArr(tagStarts, morphCnt + morphLen);
	    morphStarts = expandIntArr(morphStarts, morphCnt + morphLen);
	    morphCntCapa = (int)((morphCnt + morphLen) * EXP_RATE);
	}
	// New morph: a view of the chars just copied.
	morphCvs[morphCnt].vector = morphChars;
	morphCvs[morphCnt].start = morphCharCnt;
	morphCvs[morphCnt].length = morphLen;
	morphCharCnt += morphLen;
	morphStarts[morphCnt] = morphStart;
	
	// tags 관련.
	if((tagCnt + totTagCnt) > totTagCntCapa) {
	    // Grows the flat tag array when this morph's tags would pass its capacity.
	    tags = expandShortArr(tags, tagCnt + totTagCnt);
	    totTagCntCapa = (int)((tagCnt + totTagCnt) * EXP_RATE);
	}
	// Records where this morph's tags begin before totTagCnt moves past them.
	tagStarts[morphCnt] = totTagCnt;
        for(int i=0; i<tagCnt; i++)
            tags[totTagCnt++] = ts[i];
        tagCnts[morphCnt] = (byte)tagCnt;
	tagIdxs[morphCnt] = (byte)tagIdx;

	// Here the closing morph is morphCnt itself, counted by the increment just below.
	if(isEojEnd) {
	    eojSrcs[eojCnt] = (byte)source;
	    eojEnds[eojCnt++] = (short)morphCnt;
	}
	morphCnt++;
    }

    /**
     * Same as the other addMorph, plus R_ts written into R_tags at the same index as each ts
     * entry.
     */
    protected void addMorph(char[] morphs, short[] ts, short[] R_ts, int tagCnt, int tagAction, int tagIdx, boolean isEojEnd, int source, int morphStart) {
        // morphChars 관련 파라미터 설정
	int morphLen = morphs.length;
	if((morphCharCnt + morphLen) > morphCharCntCapa) {
	    morphChars = expandCharArr(morphChars, morphCharCnt + morphLen);
	    morphCharCntCapa = (int)((morphCharCnt + morphLen) * EXP_RATE);
	    for(int i=0; i<morphCnt; i++)
		morphCvs[i].vector = morphChars;
	}
	System.arraycopy(morphs, 0, morphChars, morphCharCnt, morphLen);

	// 묶음 태깅(tagAction 2)의 경우, 직전 형태소에 이어 붙이고 eojEnds 를 수정한다.
	// 수의어를 태깅한 결과일 경우에는 묶음 태깅이 아니다.
	if(tagAction == 2 &&
		((eojCnt == 0 && morphCnt != 0) || (eojCnt > 0 && eojEnds[eojCnt-1] != morphCnt-1)) &&
		tagIdx == tagIdxs[morphCnt-1] &&
		!(addCnt !=0 && getAddTo(addCnt - 1) == morphCnt && 
		getAddFrom(addCnt - 1) == getAddTo(addCnt - 1))) {
	    // Beyond the other overload's checks, no merge happens when the last extra span covers
	    // only slot morphCnt (from == to == morphCnt).
	    morphCvs[morphCnt-1].length += morphLen;
	    
	    if(ts[0] == DQTagDic.tag.eng && tags[totTagCnt-tagCnts[morphCnt-1]] == DQTagDic.tag.num)
		tags[totTagCnt-tagCnts[morphCnt-1]] = DQTagDic.tag.eng;
	    else if(ts[0] == DQTagDic.tag.per && addCnt > 0 &&
		    addTags[addCnt-1] == JianaConst.HANJA_TAG && 
		    (getAddFrom(addCnt-1) == morphCnt-1 || getAddTo(addCnt-1) == morphCnt)) {
		int fromTo = addFromTo[addCnt - 1] & 0xffff0000;
		fromTo |= morphCnt-1;
		addFromTo[addCnt-1] = fromTo;
	    }
	    else if(ts[0] == DQTagDic.tag.num && addCnt > 0) {
		if(addTags[addCnt-1] == JianaConst.HANJA_TAG && getAddTo(addCnt-1) == morphCnt-1)
		    addCnt--;
		else if(addTags[addCnt-1] == JianaConst.HANJA_TAG && getAddTo(addCnt-1) == morphCnt)
		    addCnt--;
	    }
	    
	    if(isEojEnd) {
      	      	eojSrcs[eojCnt] = (byte)source;
      	      	eojEnds[eojCnt++] = (short)(morphCnt-1);
	    }

	    morphCharCnt += morphLen;
	    return;
	}

	// morphCvs, eojEnds 관련
	if((morphCnt + morphLen) > morphCntCapa) {
	    tagCnts = expandByteArr(tagCnts, morphCnt + morphLen);
	    tagIdxs = expandByteArr(tagIdxs, morphCnt + morphLen);
	    morphCvs = expandCvArr(morphCvs, morphCnt + morphLen);
	    tagStarts = expandIntArr(tagStarts, morphCnt + morphLen);
	    morphStarts = expandIntArr(morphStarts, morphCnt + morphLen);
	    morphCntCapa = (int)((morphCnt + morphLen) * EXP_RATE);
	}
	morphCvs[morphCnt].vector = morphChars;
	morphCvs[morphCnt].start = morphCharCnt;
	morphCvs[morphCnt].length = morphLen;
	morphCharCnt += morphLen;
	morphStarts[morphCnt] = morphStart;

	// tags 관련.
	if((tagCnt + totTagCnt) > totTagCntCapa) {
	    tags = expandShortArr(tags, tagCnt + totTagCnt);
	    // Both tag arrays grow together so each R_tags slot stays aligned with its tags slot.
	    R_tags = expandShortArr(R_tags, tagCnt + totTagCnt); 
	    totTagCntCapa = (int)((tagCnt + totTagCnt) * EXP_RATE);
	}
	tagStarts[morphCnt] = totTagCnt;
        for(int i=0; i<tagCnt; i++) {
            tags[totTagCnt++] = ts[i];
            // totTagCnt was already incremented, so totTagCnt-1 is the slot just written for
            // ts[i].
            R_tags[totTagCnt-1] = R_ts[i];
        }
        tagCnts[morphCnt] = (byte)tagCnt;
	tagIdxs[morphCnt] = (byte)tagIdx;

	if(isEojEnd) {
      	      eojSrcs[eojCnt] = (byte)source;
      	      eojEnds[eojCnt++] = (short)morphCnt;
	}
	morphCnt++;
    }

    /**
     * Sets the text of eojeol eojCnt without counting it; the closing addMorph call does the
     * counting.
     */
    protected void addEoj(int start, int len) {
        if((eojCnt + 1) > eojCntCapa) {
            eojCvs = expandCvArr(eojCvs, eojCnt + 1);
            eojEnds = expandShortArr(eojEnds, eojCnt + 1);
            eojSrcs = expandByteArr(eojSrcs, eojCnt + 1);
            eojCntCapa = (int)((eojCnt + 1) * EXP_RATE);
        }
        eojCvs[eojCnt].vector = lineChars;
        eojCvs[eojCnt].start = start;
        eojCvs[eojCnt].length = len;
    }

    boolean isPrefer(int idx) {
        if(eojSrcs[idx] == 0)
            return true;
        return false;
    }

    /**
     * Reads resultFlag; the flag argument is not used.
     */
    private boolean isDetail(int flag) {
        if((resultFlag & JianaConst.DETAIL_FLAG) != 0)
            return true;
        return false;
    }

    /**
     * Builds "text(src)" then a tab, then for each morph "text tag ( tags )", tab-separated; e.g.
     * an eojeol with source 0 and two morphs gives two groups after one tab.
     */
    public StringBuffer toStringEoj(int idx) {
        StringBuffer sb = new StringBuffer();

        // Detail output is used when bit value 4 of the flag given to init is set, except for a
        // pre-analysed eojeol, whose morphs carry main tags.
        boolean isDetailAndPrefer = isDetail(resultFlag) && !isPrefer(idx);

        CharVector eojCv = getEojCv(idx);
        sb.append(eojCv.vector, eojCv.start, eojCv.length);
        sb.append("(" + eojSrcs[idx] + ")");
        sb.append("\t");
        int i = getEojStart(idx);
        int end = getEojEnd(idx);
        for(; i<=end; i++) {
            CharVector morCv = getMorphCv(i);
            sb.append(morCv.vector, morCv.start, morCv.length).append(" ");
            if(isDetailAndPrefer) {
                // Prints the first tag's left name and the right name from R_tags at the same
                // index, both lowercased.
                sb.append(DQTagDic.tag.left.getName(getMorphTag(i, 0)).toLowerCase());
                sb.append(" " + DQTagDic.tag.right.getName(getMorphRTag(i, 0)).toLowerCase());
            } else {
                sb.append(DQTagDic.tag.main.getName(getMorphTag(i, 0)));
            }
            // The list in parentheses repeats the first tag, then every other tag of this morph.
            int mTagCnt = getMorphTagCnt(i);
            sb.append(" ( ");
            for(int j=0; j<mTagCnt; j++) {
                int tagIdx = getMorphTag(i, j);
                if(isDetailAndPrefer) {
                    sb.append(DQTagDic.tag.left.getName(tagIdx).toLowerCase() + " ");
                } else {
                    sb.append(DQTagDic.tag.main.getName(tagIdx) + " ");
                }
            }
            sb.append(")");
            if(i != end)
                sb.append("\t");
        }
        return sb;
    }

    /**
     * One line per closed eojeol, then one line per extra span as "text\tfrom-to name", then a
     * final empty line.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	for(int i=0; i<getEojCnt(); i++)
	    sb.append(toStringEoj(i)).append('\n');

	if(getAddCnt() > 0) {
	    for(int i=0; i<getAddCnt(); i++) {
		CharVector addCv = getAddCv(i);
		sb.append(addCv.vector, addCv.start, addCv.length);
		sb.append("\t");
		int from = getAddFrom(i);
		int	to = getAddTo(i);
		// An extra span whose tag is none of the three named ones prints with no name after
		// "from-to ".
		sb.append(from + "-" + to + " ");
		if(getAddTag(i) == JianaConst.HANJA_TAG)
		    sb.append("hanja");
		if(getAddTag(i) == JianaConst.COMP_TAG)
		    sb.append("comp");
		if(getAddTag(i) == JianaConst.XPNOUN_TAG)
		    sb.append("xpnoun");
		sb.append("\n");
	    }
	}
	sb.append("\n");
	
	return new String(sb);
    }

    /*
     * Add 함수들
     */
    protected void additional(int from, int to, char[] chars, int charStart, int charLen, byte tag) {
	additional(from, to, chars, charStart, charLen, tag, false);
    }
    /**
     * Copies the span text into addChars and either extends the last hanja span or appends a new
     * one; isPost set always appends.
     */
    protected void additional(int from, int to, char[] chars, int charStart, int charLen, byte tag, boolean isPost) {
        if((addCharCnt + charLen) > addCharCntCapa) {
            addChars = expandCharArr(addChars, addCharCnt + charLen);
            addCharCntCapa = (int)((addCharCnt + charLen) * EXP_RATE);
            for(int i=0; i<addCnt; i++)
                addCvs[i].vector = addChars;
        }
        System.arraycopy(chars, charStart, addChars, addCharCnt, charLen);

	if(tag == JianaConst.HANJA_TAG && addCnt > 0 && addTags[addCnt-1] == JianaConst.HANJA_TAG &&
		getAddTo(addCnt-1) == from-1 &&
		((eojCnt == 0 || (eojCnt > 0 && eojEnds[eojCnt-1] != getAddTo(addCnt-1)))) &&
		!isPost) {
	    // Adjacent hanja run: the previous span ended at from-1 and that end is not the last
	    // closed eojeol's end, so only to and the text length change; e.g. 2-2 followed by 3-3
	    // becomes 2-3.
	    int fromTo = addFromTo[addCnt - 1];

            fromTo &= 0xffff0000;
	    fromTo |= to;
            addFromTo[addCnt - 1] = fromTo;
            addCvs[addCnt - 1].length += charLen;
            addCharCnt += charLen;
            return;
        }

        // Capacity after growth is set from addCnt, while the arrays themselves grow to (addCnt +
        // 1) * EXP_RATE.
        if((addCnt + 1) > addCntCapa) {
            addTags = expandByteArr(addTags, addCnt + 1);
            addFromTo = expandIntArr(addFromTo, addCnt + 1);
            addCvs = expandCvArr(addCvs, addCnt + 1);
            addCntCapa = (int)(addCnt * EXP_RATE);
        }
        addCvs[addCnt].vector = addChars;
        addCvs[addCnt].start = addCharCnt;
        addCvs[addCnt].length = charLen;
        addCharCnt += charLen;

        // E.g. from 3, to 5 packs to 0x00030005, which is 196613.
        int fromTo = from << 16;
        fromTo |= to;
        addFromTo[addCnt] = fromTo;
        addTags[addCnt++] = tag;
    }

    /*
     * Expand 함수들
     */
    private char[] expandCharArr(char[] arr, int exdLen) {
	// New length is the requested length times 1.5 truncated; e.g. 50001 needed gives 75001.
	int newLen = (int)(exdLen * EXP_RATE);
	char[] newArr = new char[newLen];

	try {
	    System.arraycopy(arr, 0, newArr,  0, arr.length);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return newArr;
    }

    private CharVector[] expandCvArr(CharVector[] arr, int exdLen) {
	int beforeLen = arr.length;
	int newLen = (int)(exdLen * EXP_RATE);
	CharVector[] newArr = new CharVector[newLen];

	System.arraycopy(arr, 0, newArr,  0, arr.length);
	// New slots get fresh CharVectors so callers can set fields on them directly, as after
	// construction.
	for(int i=beforeLen; i<newLen; i++)
	    newArr[i] = new CharVector();

	return newArr;
    }

    private int[] expandIntArr(int[] arr, int exdLen) {
        int newLen = (int)(exdLen * EXP_RATE);
	int[] newArr = new int[newLen];
	System.arraycopy(arr, 0, newArr,  0, arr.length);

	return newArr;
    }

    private short[] expandShortArr(short[] arr, int exdLen) {
        int newLen = (int)(exdLen * EXP_RATE);
	short[] newArr = new short[newLen];
	System.arraycopy(arr, 0, newArr,  0, arr.length);

	return newArr;
    }

    private byte[] expandByteArr(byte[] arr, int exdLen) {
        int newLen = (int)(exdLen * EXP_RATE);
	byte[] newArr = new byte[newLen];
	System.arraycopy(arr, 0, newArr,  0, arr.length);

	return newArr;
    }

    // i 번째 형태소의 j 번째 태그명을 return한다.
    public String getMorphTagString(int i, int j){
    	return DQTagDic.tag.main.getName(this.getMorphTag(i, j));
    }


    /**
     * Returns the first eojeol whose end is at or past morphIndex; with eojEnds {1, 4}, morph 3
     * gives 1 and morph 5 throws.
     */
    public int getEojIndex(int morphIndex) throws ArrayIndexOutOfBoundsException {
        int j = eojCnt;
        for(int i=0; i<j; i++) {
            if(morphIndex <= eojEnds[i])
                return i;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    public int getResultFlag() {
        return resultFlag;
    }

    private int morphCharCnt;
    /**
     * Shared buffer for every morph's text; morphCvs entries are slices of it.
     */
    private char[] morphChars = new char[MAX_LINE_LENGTH * 5];
    public int totTagCnt;
    /**
     * All morphs' tags back to back, indexed through tagStarts and tagCnts.
     */
    public short[] tags = new short[MAX_MORPH_CNT * 2];
    private int morphCharCntCapa = MAX_LINE_LENGTH * 5;
    private int morphCntCapa = MAX_MORPH_CNT;
    private int totTagCntCapa = MAX_MORPH_CNT * 2;

    private int addCharCnt;
    private int addCntCapa = MAX_ADD_CNT;
    /**
     * Shared buffer for extra-span texts, sliced by addCvs.
     */
    private char[] addChars = new char[MAX_ADD_LENGTH];
    public int addCharCntCapa = MAX_ADD_LENGTH;


    /**
     * Prints every internal array to standard output.
     */
    public void dumpPrint() {
        System.out.print("lineChars: \t");
        int j = lineChars.length;
        for(int i=0; i<j; i++) {
            System.out.print(String.valueOf(lineChars[i]) + " ");
        }
        System.out.println();

        System.out.println("eojCnt: \t" + eojCnt);

        System.out.print("eojEnd: \t");
        for(int i = 0; i<this.eojCnt; i++) {
            System.out.print(String.valueOf(eojEnds[i]) + " ");
        }
        System.out.println();
        
        System.out.print("eojSrcs: \t");
        for(int i = 0; i<this.eojCnt; i++) {
            System.out.print(String.valueOf(eojSrcs[i]) + " ");
        }
        System.out.println();

        System.out.print("morphChars: \t");

        int morphCharslength = morphChars.length;
        // Stops at the first '\0' or the array end, so it shows buffer content rather than exactly
        // morphCharCnt chars.
        for(int i=0; (i<morphCharslength) &&
                (morphChars[i] != '\0'); i++) {
            System.out.print(String.valueOf(morphChars[i]) + " ");
        }
        System.out.println();
        System.out.println("morphCharCnt: \t" + morphCharCnt);

        System.out.println("morphCnt: \t" + morphCnt);
        System.out.println("totTagCnt: \t" + totTagCnt);

        System.out.print("tags: \t\t");
        for(int i=0; i<totTagCnt; i++)
            System.out.print(String.valueOf(tags[i]) + " ");
        System.out.println();

        System.out.print("tagIdxs: \t");
        for(int i=0; i<morphCnt; i++)
            System.out.print(String.valueOf(tagIdxs[i]) + " ");
        System.out.println();

        System.out.print("tagCnts: \t");
        for(int i=0; i<morphCnt; i++)
            System.out.print(String.valueOf(tagCnts[i]) + " ");
        System.out.println();

        System.out.print("tagStarts: \t");
        for(int i=0; i<morphCnt; i++)
            System.out.print(String.valueOf(tagStarts[i]) + " ");
        System.out.println();

        System.out.println("addCnt: \t" + addCnt);
        System.out.print("addChars: \t");

        int addCharslength = addChars.length;
        for(int i=0; (i<addCharslength) &&
                (addChars[i] != '\0'); i++) {
            System.out.print(String.valueOf(addChars[i]) + " ");
        }
        System.out.println();

        System.out.print("addFromTo: \t");
        for(int i=0; i<addCnt; i++)
            System.out.print(String.valueOf(addFromTo[i]) + " ");
        System.out.println();

        System.out.print("addFrom: \t");
        for(int i=0; i<addCnt; i++)
            System.out.print(String.valueOf(getAddFrom(i)) + " ");
        System.out.println();

        System.out.print("addTo: \t\t");
        for(int i=0; i<addCnt; i++)
            System.out.print(String.valueOf(getAddTo(i)) + " ");
        System.out.println();

        System.out.print("addTags: \t");
        for(int i=0; i<addCnt; i++)
            System.out.print(String.valueOf(addTags[i]) + " ");
        System.out.println();
    }
}
