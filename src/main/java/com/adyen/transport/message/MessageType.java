/*
 * Assigns each wire type code its message class, which AbstractMessage.read instantiates by
 * reflection.
 */
package com.adyen.transport.message;

public enum MessageType {
	
	pingRequest(1, PingRequest.class),
	pingResponse(2, PingResponse.class),
	urlPostSetup(3, UrlPostSetup.class),
	urlPostSetupAck(4, UrlPostSetupAck.class),
	/**
	 * Request and response chunks, final or not, share UrlPostData and UrlPostDataAck. Only the
	 * code tells them apart, so the sending code picks the constant.
	 */
	urlPostRequestData(5, UrlPostData.class),
	urlPostRequestDataAck(6, UrlPostDataAck.class),
	urlPostRequestFinData(7, UrlPostData.class),
	urlPostRequestFinDataAck(8, UrlPostDataAck.class),
	urlPostResponseData(9, UrlPostData.class),
	urlPostResponseDataAck(10, UrlPostDataAck.class),
	urlPostResponseFinData(11, UrlPostData.class),
	urlPostResponseFinDataAck(12, UrlPostDataAck.class),
	urlPostClientFailed(13, UrlPostFailed.class),
	urlPostClientFailedAck(14, UrlPostFailedAck.class),
	urlPostServerFailed(15, UrlPostFailed.class),
	urlPostServerFailedAck(16, UrlPostFailedAck.class),
        postResponseStart(33, PostResponseStart.class),
        postResponseStartAck(34, PostResponseStartAck.class);

	
	private Class<? extends AbstractMessage> messageClass;
	private int code;
	
	MessageType(int code, Class<? extends AbstractMessage> messageClass) {
		this.code			= code;
		this.messageClass	= messageClass;
	}
	
	/**
	 * Narrowed to a byte for the header; every code here fits in 0 to 127.
	 */
	public byte getCode() {
		return (byte)this.code;
	}
	
	/**
	 * Linear search over all constants. It returns null for an unknown code, which read reports as
	 * a ParseException.
	 */
	public static MessageType fromCode(int code) {
		for (MessageType messageType : MessageType.values()) {
			if (code == messageType.code) {
				return messageType;
			}
		}
		
		return null;
	}
	
	public Class<? extends AbstractMessage> getMessageClass() {
		return this.messageClass;
	}
}
