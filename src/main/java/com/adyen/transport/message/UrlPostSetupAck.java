/*
 * Answers a setup request with one status byte: 1 means online and the URL was accepted, 2 means
 * offline, 3 means failed.
 */
package com.adyen.transport.message;

import java.text.ParseException;

public class UrlPostSetupAck extends AbstractMessage {

	public enum Status {
		Online_Url_Accepted((byte) 1),
		Offline((byte) 2),
		Failed((byte) 3);
		
		byte code;
		
		Status(byte code) {
			this.code = code;
		}
	}
	
	private Status status;
	
	/**
	 * Used for replies, taking the connection id of the setup being answered.
	 */
	public UrlPostSetupAck(Byte connectionId, Status status) {
		super(MessageType.urlPostSetupAck, true);
		setConnectionId(connectionId);
		this.status = status;
	}
	
	public UrlPostSetupAck(MessageType messageType, boolean localInitiated) {
		super(messageType, localInitiated);
	}

	@Override
	protected byte[] serializeContent() {
		byte[] out 	= new byte[1];
		out[0] 		= this.status.code;
		
		return out;
	}

	@Override
	protected void parseContent(byte[] in) throws ParseException {
		
		// Exactly one byte with a known Status code is accepted; anything else raises a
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
