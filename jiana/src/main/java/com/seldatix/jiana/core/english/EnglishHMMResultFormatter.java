/*
 * Renders an analysed result as text and stores it back on the result with setString: one line per
 * term with the word, a boundary marker and the stem with its tag, then the result's Eoj entries
 * separated by spaces.
 */
package com.seldatix.jiana.core.english;

import com.seldatix.jiana.core.result.Eoj;
import com.seldatix.jiana.core.result.PosMultiTag;
import com.seldatix.jiana.core.result.Stem;
import com.seldatix.jiana.core.result.Word;
import com.seldatix.jiana.core.result.format.ResultFormatter;
import com.seldatix.jiana.result.JianaResult;

public class EnglishHMMResultFormatter implements ResultFormatter {

	@Override
	public void buildResult(final JianaResult result) {
		StringBuffer sb = new StringBuffer();
		
		Word wordRes = result.getWord();
		Stem stemRes = result.getStem();
		PosMultiTag tagRes = (PosMultiTag)result.getTag();
		
		int nTerm = wordRes.getCount();
		for ( int i = 0; i < nTerm; i ++ ) {
			sb.append(wordRes.getData(i)).append("\t");
			
			// The first term is marked BOS and the last EOS, while middle terms leave this column
			// empty; a result with a single term gets only BOS.
			if ( i == 0 ) sb.append(TagSet.tagStrings[TagSet.BOS]);
			else if ( i == nTerm - 1 ) sb.append(TagSet.tagStrings[TagSet.EOS]);
			sb.append("\t");
			
			sb.append(stemRes.getData(i)).append("\\");
			sb.append(TagSet.tagStrings[tagRes.getTag(i)]).append("\n");
		}
				
		Eoj eojRes = result.getEoj();
		int nEoj = eojRes.getCount();
		
		sb.append("어절 : \n");
		for ( int i = 0; i < nEoj; i ++ ) {
			sb.append(eojRes.getData(i)).append(" ");
		}
		
		result.setString(sb.toString());
	}
	
	
}
