/*
 * Contract for streams whose position can be read and set.
 */
package com.seldatix.jiana.util;

import java.io.IOException;

public interface RepositionableStream
{
	public long position()
	throws IOException;
	
	public void position(long new_position)
	throws IOException;
}
