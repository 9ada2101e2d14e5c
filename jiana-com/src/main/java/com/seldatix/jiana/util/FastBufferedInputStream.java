package com.seldatix.jiana.util;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * 사전 deserialize 에 쓰는 버퍼 입력 스트림.
 */
public class FastBufferedInputStream extends BufferedInputStream {

	public FastBufferedInputStream(InputStream is) {
		super(is);
	}
}
