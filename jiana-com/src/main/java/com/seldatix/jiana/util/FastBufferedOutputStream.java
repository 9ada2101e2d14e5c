package com.seldatix.jiana.util;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/**
 * 사전 serialize 에 쓰는 버퍼 출력 스트림. flush 는 감싼 스트림까지 내보낸다.
 */
public class FastBufferedOutputStream extends BufferedOutputStream {

	public FastBufferedOutputStream(OutputStream os) {
		super(os);
	}
}
