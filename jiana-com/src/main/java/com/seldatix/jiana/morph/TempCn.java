package com.seldatix.jiana.morph;

/**
 * Holds the tag and value strings exactly as given, with no checks at all.
 */
class TempCn 
{
    String tag, value;
    TempCn(String tag, String value) {
        this.tag = tag;
        this.value=value;
    }
}
