/*
 * Encodes primitives and strings as fixed-width big-endian bytes and decodes them one byte at a
 * time, so a reader consumes exactly what the matching writer produced.
 */
package com.seldatix.dqdic.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 기본형을 big-endian 으로 쓰고 읽는다. 읽기는 제 바이트만 읽는다.
 */
public final class ByteUtil {

	private ByteUtil() {
	}

	/**
	 * Turns end of stream into an EOFException, so a truncated value fails instead of folding -1
	 * into the result.
	 */
	private static int read(InputStream is) throws IOException {
		int b = is.read();
		if (b < 0)
			throw new EOFException();
		return b;
	}

	public static void writeInt(OutputStream os, int v) throws IOException {
		os.write(v >>> 24);
		os.write(v >>> 16);
		os.write(v >>> 8);
		os.write(v);
	}

	public static int readInt(InputStream is) throws IOException {
		// Java evaluates operands left to right, so the first byte read lands in the top eight
		// bits.
		return (read(is) << 24) | (read(is) << 16) | (read(is) << 8) | read(is);
	}

	public static void writeShort(OutputStream os, short v) throws IOException {
		os.write(v >>> 8);
		os.write(v);
	}

	public static short readShort(InputStream is) throws IOException {
		// The short cast restores the sign: bytes FF FE give -2.
		return (short) ((read(is) << 8) | read(is));
	}

	public static void writeChar(OutputStream os, char v) throws IOException {
		os.write(v >>> 8);
		os.write(v);
	}

	public static char readChar(InputStream is) throws IOException {
		return (char) ((read(is) << 8) | read(is));
	}

	public static void writeByte(OutputStream os, byte v) throws IOException {
		os.write(v);
	}

	public static byte readByte(InputStream is) throws IOException {
		return (byte) read(is);
	}

	public static void writeBoolean(OutputStream os, boolean v) throws IOException {
		os.write(v ? 1 : 0);
	}

	public static boolean readBoolean(InputStream is) throws IOException {
		return read(is) != 0;
	}

	/**
	 * 글자 수(int) 다음에 글자들을 쓴다. null 은 -1 로 쓴다.
	 */
	public static void writeString(OutputStream os, String s) throws IOException {
		if (s == null) {
			writeInt(os, -1);
			return;
		}
		// A string of n chars takes 4 + 2n bytes, so "ab" takes 8.
		writeInt(os, s.length());
		for (int i = 0; i < s.length(); i++)
			writeChar(os, s.charAt(i));
	}

	public static String readString(InputStream is) throws IOException {
		int len = readInt(is);
		// Any negative length, not only -1, reads back as null.
		if (len < 0)
			return null;
		char[] chars = new char[len];
		for (int i = 0; i < len; i++)
			chars[i] = readChar(is);
		return new String(chars);
	}
}
