package com.seldatix.jiana.morph;

/**
 * Holds the tag and value strings exactly as given, with no checks at all.
 */
class TempPost 
{
    String tag, value;
    TempPost(String tag, String value) {
        this.tag = tag;
        this.value=value;
    }
}
