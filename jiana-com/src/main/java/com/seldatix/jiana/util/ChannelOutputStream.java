package com.seldatix.jiana.util;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * OutputStream that gathers bytes in a heap ByteBuffer and writes them to the FileChannel of the
 * wrapped stream.
 */
public class ChannelOutputStream extends OutputStream {
    FileChannel channel;
    
    protected ByteBuffer buffer;
    protected byte[] buf;
    
    OutputStream out;

    public ChannelOutputStream(OutputStream out) throws IOException {
	this(out, 512);
    }
    
    public ChannelOutputStream(OutputStream out, int size) throws IOException {
	/*
	  리플렉션을 이용해 스트림의 getChannel 메소드를 호출하여 채널을 얻는다.
	 */
	try {
	    // Same reflection lookup as ChannelInputStream; streams without getChannel are rejected
	    // with IOException.
	    this.channel = (FileChannel) (out.getClass().getMethod("getChannel").invoke(out));

	} catch (IllegalArgumentException e) {
	    throw new IOException();
	} catch (SecurityException e) {
	    throw new IOException();
	} catch (IllegalAccessException e) {
	    throw new IOException();
	} catch (InvocationTargetException e) {
	    throw new IOException();
	} catch (NoSuchMethodException e) {
	    throw new IOException();
	}

	// Checked after the lookup, so an unsuitable stream reports IOException even when size is also
	// invalid.
	if (size <= 0) {
	    throw new IllegalArgumentException("Buffer size <= 0");
	}

	/*
	  사이즈 만큼 버퍼를 초기화 한다.
	 */
	this.buf = new byte[size];
	this.buffer = ByteBuffer.wrap(this.buf);

	this.out = out;
    }

    /**
     * flush nio's Buffer
     */
    private void flushBuffer() throws IOException {
	if (this.buffer.position() > 0) {
	    // Same effect as flip(): write bytes 0..position, then clear the buffer for refilling.
	    this.buffer.limit(this.buffer.position());
	    this.buffer.position(0);
	    this.channel.write(this.buffer);
	    this.buffer.clear();
	}
    }

    /**
     * write : write data into buffer from parameter
     */
    @Override
    public void write(int b) throws IOException {
	if (this.buffer.remaining() <= 0) {
	    this.flushBuffer();
	}
	this.buffer.put((byte) b);
    }

    /**
     * write buffer[] 사이즈만큼
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {

	int size = this.buf.length;
	ByteBuffer bb;

	/*
	  write 하려는 용량이 버퍼 크기에 다다르면
	  버퍼에 있는 내용을 flush하고 다시 채운다. 
	 */
	if (size <= (this.buffer.position() + len)) {
	    this.flushBuffer();
	}

	/*
	  버퍼 크기보다 len의 길이가 길면 
	  버퍼를 생성하고 바로기록한다. 
	 */
	if (size < len) {
	    bb = ByteBuffer.wrap(b, off, len);
	    this.channel.write(bb);
	    return;
	}

	/* 
	   버퍼의 사이즈 보다 len 길이가 짧다면 
	   버퍼에 기록만한다. 
	 */
	this.buffer.put(b, off, len);

    }

    /**
     * write int to Buffer
     */
    public void writeInt(int value) {
	// Typed writes skip the flush check, so the caller must leave room or BufferOverflowException
	// is thrown. Bytes are big-endian unless the order is changed.
	this.buffer.putInt(value);
    }

    /**
     * write short to Buffer
     */
    public void writeShort(short value) {
	this.buffer.putShort(value);
    }

    /**
     * write char to Buffer
     */
    public void writeChar(char value) {
	this.buffer.putChar(value);
    }

    /**
     * write float to Buffer
     */
    public void writeFloat(float value) {
	this.buffer.putFloat(value);
    }

    /**
     * write double to Buffer
     */
    public void writeDouble(double value) {
	this.buffer.putDouble(value);
    }

    /**
     * write long to Buffer
     */
    public void writeLong(long value) {
	this.buffer.putLong(value);
    }

    /**
     * flush
     */
    @Override
    public void flush() throws IOException {
	this.flushBuffer();
    }

    /**
     * close
     */
    @Override
    public void close() throws IOException {
	// Flush first so buffered bytes are written before the stream and channel close. An
	// IOException of the flush or the close reaches the caller; the stream and channel are
	// closed even when the flush fails.
	try {
	    this.flush();
	} finally {
	    if (this.out != null)
		this.out.close();
	    this.channel.close();
	    this.buffer = null;
	    this.buf = null;
	}
    }
}
