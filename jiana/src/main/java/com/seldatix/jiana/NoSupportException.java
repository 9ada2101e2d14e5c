package com.seldatix.jiana;

/**
 * 지원하지 않는 기능을 불렀을 때 던진다.
 */
public class NoSupportException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoSupportException(String message) {
		super(message);
	}
}
