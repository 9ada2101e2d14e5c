/*
 * Bundles an array of MorphInfo records with an int value. serialize writes a count, then each
 * MorphInfo record in turn, then the value. deserialize reads them back in the same order,
 * rebuilding each element through MorphInfo.deserialize. A zero count is read back as a null
 * array.
 */
package com.seldatix.jiana.morph;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PostInfo extends Transmitable {
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if(morphs != null) {
			int morphslength = morphs.length;
			for(int i=0; i< morphslength; i++) {
				sb.append("morphs["+i+"] : " + morphs[i].toString()+"\n");
			}
		} else {
			sb.append("morphs : null\n");
		}
		sb.append("val : " + val + "\n");
		return new String(sb);
	}

	public boolean isNull() {
		return false;
	}

	public MorphInfo[] morphs;
	public int val;
	
	@Override
	public void serialize(OutputStream fos) throws IOException {
		int length = 0;
		
		if(morphs != null) 
			length = morphs.length;
		
		ByteUtil.writeInt(fos, length);
		
		for(int i = 0; i < length; i++) {
			morphs[i].serialize(fos);
		}	
			
		// val comes after all the nested records, so a reader has to consume every MorphInfo
		// before it reaches val.
		ByteUtil.writeInt(fos, val);
	}

	@Override
	public void deserialize(InputStream fis) throws IOException {
		int morphCnt = ByteUtil.readInt(fis);
		
		if ( morphCnt == 0 )
			morphs = null;
		else 
			morphs = new MorphInfo[morphCnt];
		
		for ( int i = 0; i < morphCnt; i++ ) {
			// Each slot gets a fresh MorphInfo before it reads its own record from the shared
			// stream.
			morphs[i] = new MorphInfo();
			morphs[i].deserialize(fis);
		}
		
		val = ByteUtil.readInt(fis);
	}

	@Override
	public Transmitable getInstance() {		
		return new PostInfo();
	}
}
