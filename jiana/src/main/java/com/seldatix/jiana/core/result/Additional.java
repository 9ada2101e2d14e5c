/*
 * Stores extra terms copied into its own growing character buffer, each with a tag and a pair of
 * morph indices. The tag and index arrays run parallel to the inherited from/to spans.
 * addAdditional appends each term's characters right after the previous term and records its span,
 * so terms sit back to back in formData.
 */
package com.seldatix.jiana.core.result;

public class Additional extends SentenceElement {
    /**
     * Indexed like from/to: entry i belongs to the i-th term.
     */
    byte[] addTags = new byte[INIT_COUNT_CAPACITY];
    
    int[] morphStart = new int[INIT_COUNT_CAPACITY];
    int[] morphEnd = new int[INIT_COUNT_CAPACITY];
    
    /**
     * Grows all three parallel arrays together so they keep one slot per term; with count 1 the
     * new capacity is 2, and larger counts scale by RESIZE_FACTOR.
     */
    private void ensureAdditionalCapacity() {
        if (count >= countCapacity) {
            countCapacity = (count > 1) ? (int)(count * RESIZE_FACTOR)
                                        : count * 2;
            
            byte[] newAddTags = new byte[countCapacity];
            System.arraycopy(addTags, 0, newAddTags, 0, count);
            addTags = newAddTags;
            
            int[] newMorphStart = new int[countCapacity];
            System.arraycopy(morphStart, 0, newMorphStart, 0, count);
            morphStart = newMorphStart;
            
            int[] newMorphEnd = new int[countCapacity];
            System.arraycopy(morphEnd, 0, newMorphEnd, 0, count);
            morphEnd = newMorphEnd;
        }
    }
    
    /**
     * Returns a copy of the current term's characters.
     */
    @Override public char[] getCurrentData() {
        char[] additional = new char[to[current] - from[current]];
        System.arraycopy(formData, from[current],
                         additional, 0, additional.length);
        return additional;
    }
    
    @Override public char[] getData(int idx) {
        int length = to[idx] - from[idx];
        char[] additional = new char[length];
        
        System.arraycopy(formData,
                         from[idx],
                         additional,
                         0,
                         length);
        return additional;
    }
    
    /**
     * Copies len characters of additional starting at offset from; mStart and mEnd are stored as
     * given.
     */
    public void addAdditional(char[] additional, int mStart, int mEnd, int from, int len, byte tag) {   
        ensureFormCapacity(additional.length);
        ensureAdditionalCapacity();
        
        // The next term starts where the previous one ended, or at 0 for the first.
        int start = (count < 1) ? 0
                                : to[count - 1];

        System.arraycopy(additional, from, formData, start, len);
        size += len;
        
        morphStart[count] = mStart;
        morphEnd[count] = mEnd;
        addTags[count] = tag;

        addFromTo(start, start + len);
    }
    
    public int getMorphStart(int idx) {
        return morphStart[idx];
    }
    
    public int getMorphEnd(int idx) {
        return morphEnd[idx];
    }
    
    /**
     * Reads the term's characters straight from formData using its span.
     */
    public String getAdditionalTerm(int idx, CharIndexGetter cigRes) {
        int from = this.from[idx];
        int to = this.to[idx];
        return new String(formData, from, to - from);
    }
    
    /**
     * Returns the backing array, which can be longer than the number of terms; only the first
     * count entries are set.
     */
    public byte[] getAddTags() {
        return addTags;
    }
    
    public int[] getMorphStarts() {
        return morphStart;
    }
    
    public int[] getMorphEnds() {
        return morphEnd;
    }
    
    public void setMorphStart(int idx, int morphIdx) {
        morphStart[idx] = morphIdx;
    }
    
    public void setMorphEnd(int idx, int morphIdx) {
        morphEnd[idx] = morphIdx;
    }
}
