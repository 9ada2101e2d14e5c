/*
 * Chooses a ResultFormatter either from option bits packed in an int or from an analyzer setting's
 * id. Both overloads return null when nothing matches, and they share no state.
 */
package com.seldatix.jiana.core.result.format;

import com.seldatix.jiana.core.english.EnglishHMMResultFormatter;
import com.seldatix.jiana.core.korean.analyze.tabular.KoreanTabularResultFormatter;
import com.seldatix.jiana.core.korean.analyze.tabular.lite.KoreanTabularLiteResultFormatter;
import com.seldatix.jiana.protocol.Protocol;
import com.seldatix.jiana.setting.analyzer.AnalyzerSetting;

public class ResultFormatterFactory {

	public static ResultFormatter createResultFormatter(int createOption) {
		// Only the second-lowest byte carries the options: createOption 0x1234 gives opt 0x12.
		byte opt = (byte) ((createOption >> 8) & 0xff);
		// Korean with tabular is tested before English with HMM, so if opt satisfies both, the
		// Korean formatter is returned; this overload never returns the lite formatter.
		if (Protocol.checkOption(Protocol.Command.AnalyzerSelectOption.Language.KOREAN, opt) && Protocol.checkOption(Protocol.Command.AnalyzerSelectOption.Methodology.TABULAR, opt)) {
			return new KoreanTabularResultFormatter();
		} else if (Protocol.checkOption(Protocol.Command.AnalyzerSelectOption.Language.ENGLISH, opt) && Protocol.checkOption(Protocol.Command.AnalyzerSelectOption.Methodology.HMM, opt)) {
			return new EnglishHMMResultFormatter();
		} else {
			return null;
		}
	}

	public static ResultFormatter createResultFormatter(AnalyzerSetting setting) {
		String anlzSettingId = setting.getId();
		
		// A null or empty id yields null before any string comparison.
		if(anlzSettingId == null || anlzSettingId.isEmpty())
			return null;
		
		if (anlzSettingId.equals("KoreanTabular")) {
			return new KoreanTabularResultFormatter();
		} else if (anlzSettingId.equals("KoreanTabularLite")){
			return new KoreanTabularLiteResultFormatter();
		} else if (setting.getId().equals("EnglishHMM")) {
			return new EnglishHMMResultFormatter();
		} else if (anlzSettingId.equals("KoreanTabularToBuildCNList")){
			return new KoreanTabularResultFormatter();
		} else {
			return null;
		}
	}

}
