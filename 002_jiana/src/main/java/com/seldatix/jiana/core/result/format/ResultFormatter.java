package com.seldatix.jiana.core.result.format;

import com.seldatix.dqdic.dic.DQDictionary;
import com.seldatix.jiana.core.DcdDicAnnotation;
import com.seldatix.jiana.result.JianaResult;

/**
 * Builds the output into the JianaResult it is given; setDic hands over a dictionary keyed by its
 * annotation.
 */
public interface ResultFormatter {

	public void buildResult(JianaResult ret);

	public void setDic(DcdDicAnnotation anno, DQDictionary dic);

}
