/*
 * Keeps spans over the current input line, one per entry, each with a processing-preference byte
 * and the index of the morph where the entry ends. The addEoj overloads fill the parallel arrays
 * at index count and then advance it. clear must run first to allocate them.
 */
package com.seldatix.jiana.core.result;

public class Eoj extends SentenceElement implements CharIndexGetter {
	private byte[] eojPrcPrefer;
    private int[]  morphOfEojEnd;

    public Eoj(char[] curLine) {
        formData = curLine;
    }

    /**
     * Sets up fresh arrays of 5000 entries each and empties the list; formData stays as set by the
     * constructor.
     */
    @Override public void clear() {
        countCapacity = 5000;
        
        from = new int[countCapacity];
        to = new int[countCapacity];

        eojPrcPrefer = new byte[countCapacity];
        morphOfEojEnd = new int[countCapacity];
        count = 0;
    }

    @Override public char[] getCurrentData() {
        int len = to[current] - from[current];
        char[] eoj = new char[len];
        System.arraycopy(formData, from[current],
                         eoj, 0, eoj.length);
        return eoj;
    }
    
    @Override public char[] getData(int idx) {
        int len = to[idx] - from[idx];
        char[] eoj = new char[len];
        System.arraycopy(formData, from[idx], 
                         eoj, 0, eoj.length);
        return eoj;
    }
    
    /**
     * Uses a preference of 1 and leaves morphOfEojEnd at whatever the slot already holds.
     */
    public void addEoj(int from, int to) {
        addEoj(from, to, (byte)1);
    }

    public void addEoj(int from, int to, byte prcPrefer) {
        ensureCapacity();
        ensureOwnCapacity();

        this.from[count] = from;
        this.to[count] = to;
        eojPrcPrefer[count] = prcPrefer;

        count++;
    }

    /**
     * The int argument is stored as the morph end index, with preference 1.
     */
    public void addEoj(int from, int to, int morphCnt) {
        addEoj(from, to, (byte)1, morphCnt);
    }

    public void addEoj(int from, int to, byte prcPrefer, int morphEnd) {
        ensureCapacity();
        ensureOwnCapacity();

        this.from[count] = from;
        this.to[count] = to;
        eojPrcPrefer[count] = prcPrefer;
        morphOfEojEnd[count] = morphEnd;

        count++;
    }

    public int getMorphOfEojEnd(int idxEoj) {
       return morphOfEojEnd[idxEoj];
    }
    
    public void setMorphOfEojEnd(int idxEoj, int morphOfEojEnd) {
       this.morphOfEojEnd[idxEoj] = morphOfEojEnd;
    }
    
    public int[] getArrayMorphOfEojEnd() {
       return morphOfEojEnd;
    }
    
    public byte getEojPrcPrefer(int i) {
        return eojPrcPrefer[i];
    }
    
    public void setEojPrcPrefer(int idxEoj, byte eojPrcPrefer) {
        this.eojPrcPrefer[idxEoj] = eojPrcPrefer;
    } 

    @Override
    public int getFrom(int idx) {
        return from[idx];
    }

    @Override
    public int getTo(int idx) {
        return to[idx];
    }

    /**
     * Grows the two arrays this class adds on top of the inherited spans; with count 1 the
     * capacity becomes 2, larger counts scale by RESIZE_FACTOR, and all old entries are copied.
     */
    public void ensureOwnCapacity() {
        if (count >= countCapacity) {
            countCapacity = (count > 1) ? (int)(count * RESIZE_FACTOR)
                                        : count * 2;

            byte[] newEojPrcPrefer = new byte[countCapacity];
            
            int[] newMorphOfEojEnd = new int[countCapacity];

            System.arraycopy(eojPrcPrefer, 0, newEojPrcPrefer, 0, eojPrcPrefer.length);
            System.arraycopy(morphOfEojEnd, 0, newMorphOfEojEnd, 0, morphOfEojEnd.length);

            eojPrcPrefer = newEojPrcPrefer;
            morphOfEojEnd = newMorphOfEojEnd;
        }
    }
}
