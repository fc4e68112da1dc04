/*
 * Acknowledges a failure report with a single status byte, using the same 1 to 3 codes as the
 * other acknowledgements.
 */
package com.adyen.transport.message;

import java.text.ParseException;

public class UrlPostFailedAck extends AbstractMessage {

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
		
	public UrlPostFailedAck(MessageType messageType, Byte connectionId, Status status) {
		super(messageType, true);
		setConnectionId(connectionId);
		this.status	= status;
	}
	
	public UrlPostFailedAck(MessageType messageType, boolean localInitiated) {
		super(messageType, localInitiated);
	}
	
	@Override
	protected byte[] serializeContent() {
		byte[] out 	= new byte[1];
		// status must already be set, either by the sending constructor or by parseContent.
		out[0] 		= status.code;
		
		return out;
	}

	@Override
	protected void parseContent(byte[] in) throws ParseException {
		
		// Rejects any payload that is not exactly one byte with a known Status code.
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

}
