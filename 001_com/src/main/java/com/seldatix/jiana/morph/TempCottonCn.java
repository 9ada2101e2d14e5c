package com.seldatix.jiana.morph;

/**
 * Holds the val and ocn strings exactly as given, with no checks at all.
 */
class TempCottonCn 
{
    String val, ocn;
    TempCottonCn(String v, String o) {
        val = v;
        ocn=o;
    }
}
