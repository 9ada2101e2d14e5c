package com.seldatix.jiana.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Read-only InputStream over a memory-mapped view of a whole file. Reading starts at the channel's
 * current position, and primitives can be read straight from the map.
 */
public class ChannelInputStream extends InputStream {
	
    protected MappedByteBuffer buffer;
    protected FileChannel channel;
    protected InputStream in;

    /**
     * Constructor : create a new InputBuffer from InputStream
     */
    public ChannelInputStream(InputStream in) throws IOException {
	// Any stream with a public no-arg getChannel returning a FileChannel works, and reflection
	// failures become IOException. The in field stays null here, so close closes only the channel.
	try {
	    // the stream's getChannel method is looked up by reflection
	    this.channel = (FileChannel) (in.getClass().getMethod("getChannel").invoke(in));

	    // The map covers the file size at this moment, so later growth of the file is not seen.
	    this.buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0,
				      this.channel.size());
	    // Without this, reading would restart at offset 0 even if the source stream was already
	    // partly read.
	    this.buffer.position((int) this.channel.position());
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

    }

    /**
     * Constructor : create a new InputBuffer from file name
     */
    public ChannelInputStream(String name) throws FileNotFoundException,
    IOException {
	this(new File(name));
    }

    /**
     * Constructor : create a new InputBuffer from File
     */
    public ChannelInputStream(File file) throws FileNotFoundException,
    IOException {
	FileInputStream fin = new FileInputStream(file);
	try {
	    this.openChannel(fin);
	} finally {
	    // a file that could not be mapped (over 2 GB, an I/O error) is closed again
	    if (this.buffer == null)
		fin.close();
	}
	this.in = fin;
    }

    /**
     * Constructor : create a new InputBuffer from FileDescriptor
     */
    public ChannelInputStream(FileDescriptor fd) throws FileNotFoundException,
    IOException {
	FileInputStream fin;
	this.openChannel((fin = new FileInputStream(fd)));
	this.in = fin;
    }

    /**
     * Open FileChannel from FileInputStream
     */
    private void openChannel(FileInputStream fin) throws FileNotFoundException,
    IOException {
	this.channel = fin.getChannel();
	this.buffer = this.channel.map(FileChannel.MapMode.READ_ONLY, 0,
				       this.channel.size());
	this.buffer.position((int) this.channel.position());
    }

    /**
     * read : same function with Mapped Buffer
     */
    public int read() throws IOException {
	if (this.buffer.limit() <= this.buffer.position()) {
	    return -1;
	}
	// Masking keeps results in 0..255, so a 0xFF byte is not mistaken for end of stream (-1).
	return 0xff & this.buffer.get();
    }

    /**
     * read to buffer[] : same function with Mapped Buffer
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
	if (b == null) {
	    throw new NullPointerException();
	} else if ((off < 0) || (off > b.length) || (len < 0)
		   || ((off + len) > b.length) || ((off + len) < 0)) {
	    throw new IndexOutOfBoundsException();
	} else if (len == 0) {
	    return 0;
	}
	int pos = this.buffer.position();
	int limit = this.buffer.limit();
	if (pos == limit) {
	    return -1;
	}
	// Example: with 10 bytes left and len 16, this reads 10 and returns 10.
	if (limit <= pos + len) {
	    len = this.buffer.remaining();
	}
	this.buffer.get(b, off, len);
	return len;
    }

    /**
     * readInt
     */
    public int readInt() {

	// Typed reads use the buffer's byte order, big-endian unless changed. They throw
	// BufferUnderflowException rather than returning -1 when too few bytes remain.
	return this.buffer.getInt();
    }

    /**
     * readShort
     */
    public int readShort() {

	return this.buffer.getShort();
    }

    /**
     * readChar
     */
    public char readChar() {
	return this.buffer.getChar();
    }

    /**
     * readFloat
     */
    public float readFloat() {

	return this.buffer.getFloat();
    }

    /**
     * readDouble
     */
    public double readDouble() {
	return this.buffer.getDouble();
    }

    /**
     * readlong
     */
    public long getLong() {
	return this.buffer.getLong();
    }

    /**
     * returns true if the buffer's content is resident in physical memory
     */
    public boolean isLoaded() {
	return this.buffer.isLoaded();
    }

    /** 
     * loads this buffer's content into physical memory
     */
    public void load() {
	this.buffer.load();
    }

    /**
     * close
     */
    public void close() throws IOException {
	this.channel.close();
	if (this.in != null) {
	    this.in.close();
	}
	// After this, any further read throws NullPointerException.
	this.buffer = null;
    }
}
