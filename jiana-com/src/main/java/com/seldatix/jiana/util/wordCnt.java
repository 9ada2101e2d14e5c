/*
 * Holds a word and its count; both fields are package-visible and mutable.
 */
package com.seldatix.jiana.util;

class wordCnt
{
    String word = null;
    int count = 0;
}
