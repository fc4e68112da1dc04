/*
 * Reads up to len bytes one at a time and stops early at end of stream. It returns 0 for a len of
 * zero or less, -1 if the stream ends before the first byte, and otherwise the number of bytes
 * read.
 */
package com.adyen.transport;

import java.io.IOException;
import java.io.InputStream;

public class SocketUtil {
	public static int readUpTo(InputStream s, byte buf[], int off, int len) throws IOException {
		if(len <= 0)
			return 0;
		int b = s.read();
		if( b == -1 )
			return -1; //EOF

		// A null buffer reads the bytes and drops them.
		if( buf != null )
			buf[off] = (byte) b;
		int i=1;
		for(; i<len; i++) {
			b = s.read();
			if( b == -1 )
				break; //EOF
			if( buf != null )
				buf[off+i] = (byte) b;
		}
		return i;
	}
}
