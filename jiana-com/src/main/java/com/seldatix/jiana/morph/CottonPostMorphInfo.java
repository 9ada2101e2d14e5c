/*
 * Holds a dictionary morph entry as three parallel int arrays plus an int val, and moves it over
 * Transmitable streams. The layout is a count, then all of lens, then morphTags, then resultTags,
 * then val. deserialize reads exactly the layout serialize writes.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <pre>
 * 관련
 * 사전에 등록되어 있는 형태소의 정보입니다.
 * </pre>
 */
public class CottonPostMorphInfo extends Transmitable {

	public int[] lens;
	public int[] morphTags;
	public int[] resultTags;
	public int val;

	@Override
	public void deserialize(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);

		// When the count is 0, the arrays are not allocated and the fields keep their prior values
		// (null on a new instance).
		if (length != 0) {
			lens = new int[length];
			morphTags = new int[length];
			resultTags = new int[length];
		}
		for (int i = 0; i < length; i++) {
			lens[i] = ByteUtil.readInt(in);
		}

		for (int i = 0; i < length; i++) {
			morphTags[i] = ByteUtil.readInt(in);
		}

		for (int i = 0; i < length; i++) {
			resultTags[i] = ByteUtil.readInt(in);
		}

		val = ByteUtil.readInt(in);
	}

	@Override
	public Transmitable getInstance() {
		return new CottonPostMorphInfo();
	}

	@Override
	public boolean isNull() {
		// Always false, even when the arrays are absent.
		return false;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		// lens.length is used as the count for all three arrays, and it is 0 unless all three are
		// non-null, so morphTags and resultTags must be at least as long as lens.
		int length = 0;
		if (lens != null && morphTags != null && resultTags != null)
			length = lens.length;

		ByteUtil.writeInt(out, length);

		for (int i = 0; i < length; i++) {
			ByteUtil.writeInt(out, lens[i]);
		}

		for (int i = 0; i < length; i++) {
			ByteUtil.writeInt(out, morphTags[i]);
		}

		for (int i = 0; i < length; i++) {
			ByteUtil.writeInt(out, resultTags[i]);
		}

		ByteUtil.writeInt(out, val);
	}
}
