/*
 * Acknowledges a data chunk with a single status byte: 1 for Ok, 2 for Closed, 3 for Final.
 */
package com.adyen.transport.message;

import java.text.ParseException;

public class UrlPostDataAck extends AbstractMessage {
	
	public enum Status {
		Ok((byte) 1),
		Closed((byte) 2),
		Final((byte) 3);
		
		byte code;
		
		Status(byte code) {
			this.code = code;
		}
	}
	
	private Status status;
		
	/**
	 * status must not be null, since serializeContent reads its code.
	 */
	public UrlPostDataAck(MessageType messageType, Byte connId, Status status) {
		super(messageType, true);
		setConnectionId(connId);
		this.status	= status;
	}
	
	public UrlPostDataAck(MessageType messageType, boolean localInitiated) {
		super(messageType, localInitiated);
	}

	@Override
	protected byte[] serializeContent() {
		byte[] out = new byte[1];
		out[0] 		= this.status.code;
		
		return out;
	}

	@Override
	protected void parseContent(byte[] in) throws ParseException {

		// Any length other than one byte, or a byte outside the Status codes, is rejected with a
		// ParseException.
		if (in.length != 1) {
			throw new ParseException("Expected only 1 byte, not " + in.length, 0);
		}
		
		for (Status s : Status.values()) {
			if (s.code == in[0]) {
				this.status = s;
				return;
			}
		}
		
		throw new ParseException("Unmapped status received " + in[0], 0);
	}

	public Status getStatus() {
		return this.status;
	}

}
