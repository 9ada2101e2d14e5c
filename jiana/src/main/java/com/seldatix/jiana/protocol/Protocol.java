package com.seldatix.jiana.protocol;

import java.util.HashMap;

public class Protocol {

  public class Command {
    // Build상태에서 수행하는 작업들
    public static final byte CREATE_ANALYZER = 0x01;

    // Run상태에서 수행하는 작업들
    public static final byte ANALYZE_TEXT = 0x02;

    // Don't do operations below when analyzer is not created
    public static final byte COMPILE_DIC = 0x04;

    public class AnalyzerSelectOption {

      /**
       * 0x10 | 0x01 = 0x11. Methodology bits sit in the high nibble and Language bits in the low
       * nibble, so one of each combines without overlap.
       */
      public static final byte DEFAULT = Methodology.TABULAR|Language.KOREAN;

      public class Language {
        public static final byte KOREAN = 0x01;
        public static final byte ENGLISH = 0x02;
        public static final byte CHINESE = 0x04;
        public static final byte JAPANESE = 0x08;
      }

      public class Methodology {
        public static final byte TABULAR = 0x10;
        public static final byte HMM = 0x20;
        /**
         * 0x30 sets both methodology bits, so an any-bit check for it also matches TABULAR or HMM
         * alone.
         */
        public static final byte SOMETHINGELSE = (HMM|TABULAR);
      }
    }

    public class AnalyzeProcOption {
      public static final byte COMPOUND_NOUN = 0x01;
      public static final byte BIG_PREF_ANAL = 0x02;
      public static final byte POST_PROC = 0x04;
      public static final byte DETAIL_CONJ_GRM = 0x08;
      public static final byte UKALL_REANAL = 0x10;
      public static final byte DEBUG = 0x20;
      public static final byte DEFAULT = COMPOUND_NOUN | BIG_PREF_ANAL | POST_PROC;
    }
  }

  public static int getProtocol (byte operationCommand, byte analSelectOpt) {
    // The command goes in bits 0-7 and the select option in bits 8-15. Masking with 0xFF stops a
    // negative byte from sign-extending over the higher fields.
    return operationCommand&0xFF | (analSelectOpt&0xFF)<<8; // Build시 Command
  }

  public static int getProtocol (byte operationCommand, byte analSelectOpt, byte analProcessOpt) {
    // Bits 16-23 carry the process option. For example, ANALYZE_TEXT, DEFAULT select and DEFAULT
    // proc give 0x02 | 0x1100 | 0x070000 = 0x071102.
    return operationCommand&0xFF | (analSelectOpt&0xFF)<<8 | (analProcessOpt&0xFF)<<16; // Run시 Command
  }

  /**
   * Keys are command bytes widened to int. CREATE_ANALYZER has no entry, so looking it up yields
   * null.
   */
  public static HashMap<Integer, String> protocolCommand = new HashMap<Integer, String>() {
    private static final long serialVersionUID = -28281163376523914L;

    { // Initialize protocol string values
      put((int) Command.ANALYZE_TEXT, "Analyze Text");
      put((int) Command.COMPILE_DIC, "Compile Dictionary");
    }
  };
  //---- Analysis Option ----//
  public static final byte ALLOFF_FLAG = 0x00; // 각복합명사, 접두사, 후처리기가 다 꺼진 경우 사용
  public static final byte CN_FLAG = 0x01; // 예) 부가가치세 -> 부가 가치 세 로 분리 안한다.
  public static final byte BIGPRE_FLAG = 0x02;
  /**
   * These bit values differ from AnalyzeProcOption, where POST is 0x04 and DETAIL is 0x08, so the
   * two flag sets must not be mixed.
   */
  public static final byte DETAIL_FLAG = 0x04; // 어미를 combination rule에 따라 전부다 분석여부
  public static final byte POST_FLAG = 0x08;
  public static final byte DEBUG_FLAG = 0x10;
  public static final byte COTTON_USE_FULL_FOR_UNKNOWN_FLAG = 0x20;
  //---- Analysis Option ----//

  //---- Method to Check option ----//
  public static final boolean checkOption(byte toCheck, byte operand) {
    if (operand == ALLOFF_FLAG) {
      return false;
    } else if ((toCheck & operand) != 0) { // 연산자 우선순위 잘 보자
      return true;
    } else {
      return false;
    }
  }

  /**
   * True if any bit of toCheck appears in bits 8-15 of a packed protocol.
   */
  public static final boolean checkAnalyzeSelectOption(byte toCheck, int operand) {
    byte selectOpt = (byte) ((operand >> 8) & 0xFF);
    if ((selectOpt & toCheck) != 0) {
      return true;
    } else {
      return false;
    }
  }

  public static final boolean checkAnalyzeProcOption(byte toCheck, int operand) {
    // A protocol built without a process option has zero here, so this always returns false for
    // it.
    byte procOpt = (byte) ((operand >> 16) & 0xFF);
    if ((procOpt & toCheck) != 0) {
      return true;
    } else {
      return false;
    }
  }
  //---- End of Method to Check option ----//
}
