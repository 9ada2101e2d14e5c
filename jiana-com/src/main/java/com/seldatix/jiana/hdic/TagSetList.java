/*
 * A growable array of int arrays that inserts at a given position by shifting later entries right,
 * and serializes as a count followed by each array's length and values.
 */
package com.seldatix.jiana.hdic;

import com.seldatix.dqdic.transmitable.Transmitable;
import com.seldatix.dqdic.util.ByteUtil;
import com.seldatix.jiana.util.FastBufferedInputStream;
import com.seldatix.jiana.util.FastBufferedOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class TagSetList  extends Transmitable {
	private int size = 0;
	private int[][] arr;
	private int capacity=1726;
	
	public TagSetList() {
		
		this.arr = new int [capacity][];
	}
	
	protected int size() {
		return this.size;
	}
	
	protected void add(int index, int[] val) {
		// Growth happens when size+1 reaches capacity, by 1.5x: 1726 becomes 2589. This leaves at
		// least one free slot for the shift below, also after deserialize, which sets capacity to size.
		if (this.size+1 >= this.capacity) {
			this.capacity = (int) (capacity * 1.5);
			int[][] temp = new int[this.capacity][];
			System.arraycopy(arr, 0, temp, 0, this.size);
			this.arr=temp;
		}
		// Entries from index to size-1 move up one slot, so index must lie between 0 and size.
		System.arraycopy(arr, index, arr, index+1, this.size-index);
		
		this.arr[index]=val;
		this.size++;
	}
	
	protected int[] get(int index) {
		// Nothing is checked against size: a position at or past size but below capacity returns
		// null.
		return this.arr[index];
	}
	
	public boolean isNull() {
		return false;
	}
	
	public void serialize(OutputStream os) throws IOException {
		FastBufferedOutputStream fos = new FastBufferedOutputStream(os);
		ByteUtil.writeInt(fos, this.size);
		for (int i = 0; i < this.size; i++) {
			ByteUtil.writeInt(fos, this.arr[i].length);
			for (int j = 0, arrlength = this.arr[i].length; j < arrlength; j++) {
				ByteUtil.writeInt(fos, this.arr[i][j]);
			}
		}
		// Flushing pushes the buffered ints through to os, which stays open for the caller.
		fos.flush();
	}

	public void deserialize(InputStream is) throws IOException {
		FastBufferedInputStream fis = new FastBufferedInputStream(is);
		this.size=this.capacity=ByteUtil.readInt(fis);
		this.arr=new int[this.size][];
		for(int i=0; i<this.size; i++) {
			// Each array is read as its length followed by that many ints, in the order serialize
			// writes them.
			int length=ByteUtil.readInt(fis);
			this.arr[i]=new int[length];
			for(int j=0; j<length; j++) {
				this.arr[i][j]=ByteUtil.readInt(fis);
			}
		}
		
	}
	
	public Transmitable getInstance() {
		return new TagSetList();
	}
}
