/*
 * A mutable holder for one analysis result: the input it came from, public counters, separate Eoj,
 * Morph, PosTag, Additional, Word, Stem and PartPreMorph components, and a ready-made string form.
 * Callers inject the components through setters and read them through getters. addEoj and addMorph
 * only forward to the stored Eoj and Morph objects, so setEoj and setMorph must run before them.
 */
package com.seldatix.jiana.result;

import com.seldatix.jiana.core.JianaInput;
import com.seldatix.jiana.core.result.Additional;
import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.Morph;
import com.seldatix.jiana.core.result.PartPreMorph;
import com.seldatix.jiana.core.result.PosTag;
import com.seldatix.jiana.core.result.Stem;
import com.seldatix.jiana.core.result.Word;

public class JianaResult {
  public static final int MAX_LINE_LENGTH = 10000;
  public static final short MAX_EOJ_LEN = 64;
  /**
   * Public and assigned by init, so callers may also read or replace it directly.
   */
  public JianaInput input;
  public int nTerm;
  public int nEoj;
  public int nMorph;

  public int nAdditional;
  private Eoj eojRes;
  private Morph morphRes;
  private PosTag tagRes;
  private Additional addRes;
  private Word wordRes;
  private Stem stemRes;
  private PartPreMorph partPreRes;

  /**
   * Stays null until setString is called, and toString returns it unchanged, so toString can
   * return null.
   */
  private String resultStr;

  public Eoj getEoj() {
    return eojRes;
  }

  public Morph getMorph() {
    return morphRes;
  }

  public PosTag getTag() {
    return tagRes;
  }

  public Additional getAdditional() {
    return addRes;
  }

  public Word getWord() {
    return wordRes;
  }

  public Stem getStem() {
    return stemRes;
  }

  public final PartPreMorph getPartPre() {
    return partPreRes;
  }

  public void setEoj(Eoj eoj) {
    this.eojRes = eoj;
  }

  public void setMorph(Morph morph) {
    this.morphRes = morph;
  }

  public void setTag(PosTag tag) {
    this.tagRes = tag;
  }

  public void setAdditional(Additional add) {
    this.addRes = add;
  }

  public void setWord(Word word) {
    this.wordRes = word;
  }

  public void setStem(Stem stem) {
    this.stemRes = stem;
  }

  public void setPartPre(PartPreMorph partPre) {
    this.partPreRes = partPre;
  }

  /**
   * Only records the input and leaves the counters and components as they are, so a reused
   * instance keeps its earlier results.
   */
  public void init(JianaInput input) {
    this.input = input;
  }

  /**
   * Without a prior setEoj call, eojRes is null and this throws NullPointerException.
   */
  public void addEoj(int start, int to, byte prcPrefer, int morphCnt) {
    eojRes.addEoj(start, to, prcPrefer, morphCnt);
  }

  /**
   * Likewise needs setMorph first, because it dereferences morphRes.
   */
  public void addMorph(char[] morph, int morphStart) {
    morphRes.addMorph(morph, morphStart);
  }

  public void setString(String resultStr) {
    this.resultStr = resultStr;
  }

  @Override
  public String toString() {
    return resultStr;
  }
}
