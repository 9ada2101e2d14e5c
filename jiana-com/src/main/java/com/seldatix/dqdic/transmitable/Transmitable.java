package com.seldatix.dqdic.transmitable;

import com.seldatix.dqdic.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 파일이나 스트림으로 주고받을 수 있는 객체.<br>
 * writeTo 는 객체의 클래스 이름을 머리에 쓰고 serialize 를 부르며, readFrom 은 그 이름으로 객체를 만들어 deserialize 한다.
 */
public abstract class Transmitable {

	public abstract void serialize(OutputStream os) throws IOException;

	public abstract void deserialize(InputStream is) throws IOException;

	public abstract Transmitable getInstance();

	public abstract boolean isNull();

	/**
	 * 클래스 이름과 객체를 os 에 쓰고 flush 한다.
	 */
	public void writeTo(OutputStream os) throws IOException {
		ByteUtil.writeString(os, getClass().getName());
		serialize(os);
		os.flush();
	}

	/**
	 * writeTo 가 쓴 객체를 읽는다. 머리는 is 에서 제 바이트만 읽고, 나머지는 같은 is 로 deserialize 한다.
	 */
	public static Transmitable readFrom(InputStream is) throws IOException {
		String className = ByteUtil.readString(is);
		Transmitable t;
		try {
			t = (Transmitable) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IOException("cannot create " + className, e);
		} catch (ClassCastException e) {
			throw new IOException("cannot create " + className, e);
		} catch (NullPointerException e) {
			throw new IOException("cannot create " + className, e);
		}
		t.deserialize(is);
		return t;
	}
}
