/*
 * Holds a square table of log transition probabilities indexed [previous tag][current tag]. The
 * table is sized by TagSet.tagStrings.length and filled with MIN_TRANS_PROB, so unseen transitions
 * get that floor. registDic overwrites cells from training keys and search reads one cell.
 * serialize and deserialize store the table as its size followed by row-major doubles, using
 * LexiconDic's helpers.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.dic.DQDictionary;
import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.jiana.core.english.TagSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * 품사 전이 확률(ln) 표: 앞 태그 -> 현재 태그. 태그는 TagSet 코드이다.
 */
public class TransitionProbDic extends Transmitable implements DQDictionary {

	/** 학습 말뭉치에 없는 전이의 확률 */
	public static final double MIN_TRANS_PROB = -20.0;

	// [앞 태그][현재 태그]
	private double[][] transProb;

	public TransitionProbDic() {
		init(TagSet.tagStrings.length);
	}

	private void init(int tagCount) {
		transProb = new double[tagCount][tagCount];
		for (int i = 0; i < tagCount; i++)
			Arrays.fill(transProb[i], MIN_TRANS_PROB);
	}

	/**
	 * Training 의 전이 확률 "CUR|PREV" -> ln P 를 넣는다. TagSet 에 없는 태그의 전이는 버린다.
	 */
	public void registDic(Map map) {
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			int idx = key.indexOf('|');
			// The key names the current tag first, but the table holds it as the column: "DT|BOS"
			// sets transProb[BOS][DT].
			byte cur = TagSet.getTagNum(key.substring(0, idx));
			byte prev = TagSet.getTagNum(key.substring(idx + 1));
			if (cur == -1 || prev == -1)
				continue;
			transProb[prev][cur] = ((Double) entry.getValue()).doubleValue();
		}
	}

	public double search(byte prev, byte cur) {
		// No range check is made; both tags must be valid codes below the table size.
		return transProb[prev][cur];
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream os) throws IOException {
		ByteUtil.writeInt(os, transProb.length);
		for (int i = 0; i < transProb.length; i++)
			for (int j = 0; j < transProb.length; j++)
				LexiconDic.writeDouble(os, transProb[i][j]);
		os.flush();
	}

	@Override
	public void deserialize(InputStream is) throws IOException {
		int tagCount = ByteUtil.readInt(is);
		// The size comes from the stream, so a new table replaces the one the constructor built.
		transProb = new double[tagCount][tagCount];
		for (int i = 0; i < tagCount; i++)
			for (int j = 0; j < tagCount; j++)
				transProb[i][j] = LexiconDic.readDouble(is);
	}

	@Override
	public Transmitable getInstance() {
		return new TransitionProbDic();
	}
}
