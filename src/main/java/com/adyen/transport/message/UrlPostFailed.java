/*
 * Reports a failed URL post on the client or server side, carrying an optional UTF-8 error text.
 */
package com.adyen.transport.message;

import java.io.UnsupportedEncodingException;

public class UrlPostFailed extends AbstractMessage {
	
	private String message = null;
	
	public UrlPostFailed(MessageType messageType, Byte connectionId, String message) {
		super(messageType, true);
		setConnectionId(connectionId);
		this.message = message;
	}
	
	public UrlPostFailed(MessageType messageType, boolean localInitiated) {
		super(messageType, localInitiated);
	}

	@Override
	protected byte[] serializeContent() throws UnsupportedEncodingException {

		// With no text the payload is null, which serialize sends as an empty body. parseContent
		// then leaves message null again, so a missing text survives the round trip.
		if (this.message != null) {
			return this.message.getBytes("UTF8");
		}
		else{
			return null;
		}
	}

	@Override
	protected void parseContent(byte[] in) throws UnsupportedEncodingException {
		if (in.length > 0) {
			this.message = new String(in, "UTF8");
		}
	}

	public String getMessage() {
		return this.message;
	}

	@Override
	public String toString() {
		return "UrlPostFailed [MessageType=" + this.getMessageType().name() + ", connectionId=" +  this.getConnectionId() + ", message=" + this.message + "]";
	}
}
