/*
 * Answers a ping with the fixed version bytes 0x00 0x01, and accepts a received response only if
 * it carries exactly those bytes.
 */
package com.adyen.transport.message;

import java.text.ParseException;
import java.util.Arrays;

public class PingResponse extends AbstractMessage {
        private static final byte[] versionBytes = new byte[]{0,1};

	/**
	 * Used for replies, so it takes the connection id of the ping being answered.
	 */
	public PingResponse(Byte connectionId) {
		super(MessageType.pingResponse, true);
		setConnectionId(connectionId);
	}
	
	public PingResponse(MessageType messageType, boolean localInitiated) {
		super(messageType, localInitiated);
	}

	@Override
	protected byte[] serializeContent() {
		return versionBytes;
	}

	@Override
	protected void parseContent(byte[] in) throws ParseException {
                if (Arrays.equals(in, versionBytes)) {
                        return;
                } else {
                        throw new ParseException("Invalid content/version mismatch " + new String(in), 0);
                }
	}

}
