/*
 * Carries the start of an HTTP-style response. When built locally, the status code, content length
 * and headers are packed into one payload; when parsed, the payload is kept as raw bytes.
 */
package com.adyen.transport.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PostResponseStart extends AbstractMessage {

	private byte [] content;
	
	public PostResponseStart(MessageType messageType, boolean localInitiated) {
		super(messageType, localInitiated);
	}
	
	/**
	 * The payload is the status as two big-endian bytes, then the length as four big-endian bytes,
	 * then the URL-encoded headers. Status 200 and length 1000 give 0x00 0xC8 followed by 0x00
	 * 0x00 0x03 0xE8.
	 */
	public PostResponseStart(Byte connectionId, int statusCode, int contentLength, Map<String, List<String>> headers) {
		super(MessageType.postResponseStart, true);
		setConnectionId(connectionId);
                ByteBuffer b  = ByteBuffer.allocate(2);
                b.putShort( (short) statusCode);
                byte [] statusCodeBytes = b.array();
                b = ByteBuffer.allocate(4);
                b.putInt(contentLength);
                byte [] contentLengthBytes = b.array();
                Map<String,String> headersMap = new HashMap<String,String>();
                Iterator<String> iter = headers.keySet().iterator();
                String name;
                while (iter.hasNext()) {
                    name = iter.next();
                    // Only the first value of each header is kept, so every list must hold at
                    // least one element.
                    headersMap.put(name, headers.get(name).get(0));
                }
                // Reuses the name=value encoding of UrlPostSetup.
                byte[] headerBytes = UrlPostSetup.encodeParams(headersMap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte [] fullBuffer = null;
                try {
                    baos.write(statusCodeBytes);
                    baos.write(contentLengthBytes);
                    baos.write(headerBytes);
                    fullBuffer = baos.toByteArray();
                } catch  (IOException e) {
                    e.printStackTrace();
                }
                
                content = fullBuffer;
	}
        
	@Override
	protected byte[] serializeContent() {
		return content;
	}

	@Override
	protected void parseContent(byte[] in) {                
            // The received payload is stored as it is, without splitting it back into fields.
            content = in;
	}

}
