/*
 * Holds a character array and an array of short tags, and writes or reads them as a binary record.
 * The record is an int count followed by that many chars, then an int count followed by that many
 * shorts. serialize and deserialize must keep this same field order. A null or empty array is
 * written with count 0 and read back as null, so an empty array comes back as null after a round
 * trip.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MorphInfo extends Transmitable {
	private static final long serialVersionUID = 3256719585154708020L;
	public MorphInfo() {
	}
	
	public MorphInfo(char[] cs, short[] tgs) {
		tags = tgs;
		morphChars = cs;
	}
	
	public boolean isNull() {
		return false;
	}

	public char[] morphChars;
	
	public short[] tags;

	@Override
	public void serialize(OutputStream fos) throws IOException {
		int length = 0;
		
		// A null array is written the same way as an empty one, with count 0 and no elements.
		if(morphChars != null) 
			length = morphChars.length;
		
		ByteUtil.writeInt(fos, length);
		
		for(int i = 0; i < length; i++) 
			ByteUtil.writeChar(fos, morphChars[i]);
	
		length = 0;
		if(tags != null)
			length = tags.length; 
		
		ByteUtil.writeInt(fos, length);
		
		for(int i = 0; i < length; i++)
			ByteUtil.writeShort(fos, tags[i]);
	}

	@Override
	public void deserialize(InputStream fis) throws IOException {
		
		int length = ByteUtil.readInt(fis);
		
		// A count of 0 gives null, not an empty array: for example, chars {} are written as 0 and
		// read back as morphChars == null.
		if (length == 0) 
			morphChars = null;
		else
			morphChars = new char[length];
			
		for ( int i = 0; i < length; i++ )
			morphChars[i] = ByteUtil.readChar(fis);
		
		length = ByteUtil.readInt(fis);
		
		if (length == 0) 
			tags = null;
		else
			tags = new short[length];
		
		for ( int i = 0; i < length; i++ )
			tags[i] = ByteUtil.readShort(fis);
	}

	@Override
	public Transmitable getInstance() {
		// Returns an empty instance; its fields stay null until deserialize fills them.
		return new MorphInfo();
	}
}
