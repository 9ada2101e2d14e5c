/*
 * Four one-bit conjugation grammar levels that combine with bitwise OR; the default maximum sets
 * all of them.
 */
package com.seldatix.jiana.protocol;

public class ConjGrammarLevel {
  public static final byte LEVEL1 = 0x01;
  public static final byte LEVEL2 = 0x02;
  public static final byte LEVEL4 = 0x04;
  public static final byte LEVEL8 = 0x08;
  
  /**
   * 0x01|0x02|0x04|0x08 gives 0x0F.
   */
  public static final byte DEFAULT_MAX_LEVEL  = (byte)(LEVEL1|LEVEL2|LEVEL4|LEVEL8);
}
