package com.adyen.transport.message;

import java.text.ParseException;

/**
 * Ping carrying the sender's serial version.
 */
public class PingRequest extends AbstractMessage {

    private BluetoothSerialVersion serialVersion;

    
	public PingRequest() {
		super(MessageType.pingRequest, true);
	}
	
	
	public PingRequest(MessageType messageType, boolean localInitiated) {
        super(messageType, localInitiated);
	}


	/**
	 * The version must be known before serializing; it is only set by parsing, so a locally built
	 * ping has none.
	 */
	@Override
	protected byte[] serializeContent() {
                return serialVersion.getBytes();

	}

	@Override
	protected void parseContent(byte[] in) throws ParseException {           
                serialVersion = BluetoothSerialVersion.fromBytes(in);
	}


    public BluetoothSerialVersion getSerialVersion() {
        return serialVersion;
    }

}
