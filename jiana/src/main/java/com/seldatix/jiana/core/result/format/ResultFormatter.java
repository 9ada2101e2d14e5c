package com.seldatix.jiana.core.result.format;

import com.seldatix.jiana.result.JianaResult;

/**
 * Builds the output into the JianaResult it is given.
 */
public interface ResultFormatter {

	public void buildResult(JianaResult ret);
}
