/*
 * Holds morphs whose text is appended into its own character buffer, back to back from the current
 * size, with each span recorded through addFromTo. The two-argument addMorph also stores the
 * morph's syllable position in a parallel array.
 */
package com.seldatix.jiana.core.result;

public class Morph extends SentenceElement {
    int[] morphPosBySyllable = new int[INIT_COUNT_CAPACITY];
    
    @Override public char[] getCurrentData() {
        int len = to[current] - from[current];
        char[] morph = new char[len];
        System.arraycopy(formData, from[current],
                         morph, 0, morph.length);
        return morph;
    }

    @Override public char[] getData(int idx) {
        int len = to[idx] - from[idx];
        char[] morph = new char[len];
        System.arraycopy(formData, from[idx],
                         morph, 0, morph.length);
        return morph;
    }

    public void addMorph(char[] morph) {
    	ensureFormCapacity(morph.length);

        // New text goes after everything already stored, so spans never overlap.
        int start = size;
        int to = start + morph.length;
        System.arraycopy(morph, 0, formData, start, morph.length);
        size += morph.length;

        addFromTo(start, to);
    }

    public void addMorph(char[] morph, int morphPosSyl) {
        ensureFormCapacity(morph.length);
        ensureFormCapacityWithMorphStart();

        int start = size;
        int to = start + morph.length;
        System.arraycopy(morph, 0, formData, start, morph.length);
        size += morph.length;

        // Index taken before addFromTo so the syllable position lands in the same slot as the span
        // just added.
        int curCount = count;
        addFromTo(start, to);

        morphPosBySyllable[curCount] = morphPosSyl;
    }

    public int getMorphPosBySyllable(int i) {
        return morphPosBySyllable[i];
    }

    /**
     * Grows only the syllable-position array, to count times RESIZE_FACTOR, keeping the first
     * count entries.
     */
    private void ensureFormCapacityWithMorphStart() {
        if (count >= countCapacity) {
            int[] newMorphPosSyllable = new int[(int)(count * RESIZE_FACTOR)];
            System.arraycopy(morphPosBySyllable, 0, newMorphPosSyllable, 0, count);
            morphPosBySyllable = newMorphPosSyllable;
        }
    }
}
