/*
 * Carries one chunk of request or response body bytes; the MessageType passed in says which stream
 * it belongs to and whether the chunk is final.
 */
package com.adyen.transport.message;

public class UrlPostData extends AbstractMessage {

	private byte [] content;
	
	public UrlPostData(MessageType messageType, Byte connectionId, byte[] content) {
		super(messageType, true);
		setConnectionId(connectionId);
		// Copied so later changes to the caller's array do not alter what is sent.
		this.content = content.clone();
	}

	public UrlPostData(MessageType messageType, boolean localInitiated) {
		super(messageType, localInitiated);
	}

	@Override
	protected byte[] serializeContent() {
		return this.content;
	}

	@Override
	protected void parseContent(byte[] in) {
		this.content = in;
	}

	public byte[] getContent() {
		return this.content;
	}

}
