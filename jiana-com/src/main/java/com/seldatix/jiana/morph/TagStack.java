package com.seldatix.jiana.morph;

/**
 * <pre>
 * 정규표현식 Tag Stack 구현 
 * - Tag List 구현을 위한 데이터
 * - 정규구조 smart context check를 위한 stack
 * </pre>
 */
class TagStack 
{
    // 각 태그들은 2byte(앞 Tag를 상위바이트, 뒤 Tag를 하위바이트로)로 정의해서 배열로 관리하고
    // 각 태그배열들은 인스턴스 포함관계인 From-To Tag, L Tag 갯수, R Tag 갯수별로 스택 구현해서 관리한다.

    
    private short[] arr, starts, tagCnts;   //arr: 실제 태그정보(From-To Tag, L Tag, R Tag), starts: 태그시작인덱스, tagCnts: Tag개수
    /**
     * Each element is one from-to short in arr, followed by its tag pairs. starts[e] is the index
     * of that from-to short and tagCnts[e] is its pair count. The indices are short, so arr must
     * stay under 32768 entries.
     */
    private int maxArrIdx, maxElemIdx;      //arr 배열의 최대배열인덱스, starts 배열의 최대배열인덱스
    private short arrIdx = 0, elemIdx = 0;  //arr 배열의 실제인덱스, starts 배열의 실제인덱스
    public  short from, to;                 

    /**
     * from-to, tag pair를 저장할 배열을 2byte(short) 단위로 정의한다.
     */
    public TagStack() {
        // Room for 35 elements of 5 shorts each, 175 in all.
        this(35, 5);
    }

    public TagStack(int STACK_SIZE, int ELEM_SIZE) {
        int ARRSIZE = STACK_SIZE * ELEM_SIZE;
        this.arr = new short[ARRSIZE];
        this.starts = new short[STACK_SIZE];
        this.tagCnts = new short[STACK_SIZE];
        maxElemIdx = STACK_SIZE;
        maxArrIdx = ARRSIZE;
    }

    /**
     * <pre>
     * arr 배열 1.5 배 확대 
     * 태그배열이 다 채워졌을때 배열 확대
     * </pre>
     */
    private void extendArr() {
        // Grows the array, for example from 175 to 262 slots. Only the used part [0, arrIdx) is
        // copied.
        maxArrIdx = (int) (maxArrIdx * 1.5);
        short[] newArr = new short[maxArrIdx];
        System.arraycopy(arr, 0, newArr, 0, arrIdx);
        arr = newArr;
    }

    /**
     * <pre>
     * element 배열 1.5 배 확대 
     * element 배열이 다 차면 배열 확대
     * </pre>
     */
    private void extendElem() {
        // start, tagCnts의 경우에는 같은 길이를 가지고 있어야 되므로..
        maxElemIdx = (int) (maxElemIdx * 1.5);
        short[] newStarts = new short[maxElemIdx];
        System.arraycopy(starts, 0, newStarts, 0, elemIdx);
        starts = newStarts;
        short[] newTagCnts = new short[maxElemIdx];
        System.arraycopy(tagCnts, 0, newTagCnts, 0, elemIdx);
        tagCnts = newTagCnts;
    }

    /**
     * <pre>
     * 배열에서 자신이 처리할 From Tag 가져오기
     * 2byte 에서 상위 1byte를 From Tag 로 처리
     * </pre>
     */
    public short getFrom() {                  // 배열에서 자신이 처리할 From Tag 가져오기            
        return from;
    }

    public short getFrom(int elemIdx) {
        short temp = arr[starts[elemIdx]];
        // The word is packed as from<<8 | to, so 3 and 7 become 0x0307. The upper byte is
        // sign-extended on the way back, so only 0 to 127 come back unchanged. Tags must fit in 0
        // to 255.
        return (short) (temp >> 8);
    }

    public short getTo() {
        return to;
    }

    public short getTo(int elemIdx) {
        short temp = arr[starts[elemIdx]];
        return (short) (temp & 0xff);
    }

    public void addFromTo(int from, int to) { // FromTo 삽입
        // The pair count is reset before the new element's start is recorded.
        tagCnts[elemIdx] = 0;
        starts[elemIdx++] = arrIdx;
        short temp = (short) (from << 8);
        temp = (short) (temp | to);
        arr[arrIdx++] = temp;

        // Growth happens right after a write, so the next write always has a free slot.
        if (arrIdx == maxArrIdx)
            extendArr();
        if (elemIdx == maxElemIdx)
            extendElem();
    }

    public void addTagPair(int lTag, int rTag) {
        short temp = (short) (lTag << 8);
        temp = (short) (temp | rTag);
        arr[arrIdx++] = temp;
        // The pair belongs to the top element, so addFromTo must have been called first.
        tagCnts[elemIdx - 1]++;
        if (arrIdx == maxArrIdx)
            extendArr();
    }

    public void addTagPair(int eIdx, int lTag, int rTag) {
        // Writes the slot just after eIdx's current pairs. It does not move arrIdx or grow arr.
        short aIdx = (short) (starts[eIdx] + 1 + tagCnts[eIdx]);
        short temp = (short) (lTag << 8);
        temp = (short) (temp | rTag);
        arr[aIdx] = temp;
        tagCnts[eIdx]++;
    }

    public void pop() {
        // from and to are loaded before the element is dropped. arrIdx then rewinds, so the
        // element's slots get reused.
        peek();
        arrIdx = starts[--elemIdx];
    }

    public void peek() {
        // Requires at least one element, otherwise the index is -1.
        short prevPos = starts[elemIdx - 1];
        from = (short) (arr[prevPos] >> 8);
        to = (short) (arr[prevPos] & 0xff);
    }

    public short getElemCount() {
        return elemIdx;
    }

    public short getTagCnt(int eIdx) {
        return tagCnts[eIdx];
    }

    public short getTagCnt() {
        return tagCnts[elemIdx - 1];
    }

    public void setTagCnt(int eIdx, int tCnt) {
        tagCnts[eIdx] = (short) tCnt;
    }

    public void setTagCnt(int tCnt) {
        tagCnts[elemIdx - 1] = (short) tCnt;
    }

    /**
     * <pre>
     * 배열에서 자신이 처리할 Tag를 가져오기
     * 2byte 에서 상위 1byte 추출(ltag)
     * </pre>
     */
    public short getTag(int tagIdx, int lOrR) {
        short temp = arr[starts[elemIdx - 1] + 1 + tagIdx];
        if (lOrR == 1) {
            return (short) (temp >> 8);
            // ltag 추출 
        } else if (lOrR == 2) {
            // rtag 추출
            return (short) (temp & 0xff);
        } else
            return -1818;
    }

    public short getTag(int eIdx, int tagIdx, int lOrR) {
        short temp = arr[starts[eIdx] + 1 + tagIdx];
        if (lOrR == 1) {
            return (short) (temp >> 8);
        } else if (lOrR == 2) {
            return (short) (temp & 0xff);
        } else
            return -1;
    }

    public void init() {
        // Only the indices are reset. Old data stays in place until it is overwritten.
        arrIdx = 0;
        elemIdx = 0;
    }

}
