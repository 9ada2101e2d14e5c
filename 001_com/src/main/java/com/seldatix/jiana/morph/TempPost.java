package com.seldatix.jiana.morph;

/**
 * Holds the val and omp strings exactly as given, with no checks at all.
 */
class TempPost 
{
    String val, omp;
    TempPost(String v, String o) {
        val = v;
        omp=o;
    }
}
