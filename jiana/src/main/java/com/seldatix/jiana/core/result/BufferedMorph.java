/*
 * Records morphs as spans over a caller-supplied character array instead of copying their text.
 */
package com.seldatix.jiana.core.result;

public class BufferedMorph extends Morph implements CharIndexGetter {
    public BufferedMorph(char[] input) {
        formData = input;
    }
    
    public void addMorph(int morphStart, int morphLength) {
        addFromTo(morphStart, morphStart + morphLength);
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
     * Widens an existing span in place by len characters; its start stays unchanged.
     */
    public void extendTo(int idx, int len) {
        to[idx] += len;
    }
}
