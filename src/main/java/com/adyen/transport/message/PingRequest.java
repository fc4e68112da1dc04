package com.adyen.transport.message;

import java.text.ParseException;

/**
 * Ping carrying the sender's serial version.
 */
public class PingRequest extends AbstractMessage {

    private BluetoothSerialVersion serialVersion = BluetoothSerialVersion.One;

    
	public PingRequest() {
		super(MessageType.pingRequest, true);
	}
	
	
	public PingRequest(MessageType messageType, boolean localInitiated) {
        super(messageType, localInitiated);
	}


	/**
	 * A locally built ping carries version One, the version this side answers with (PingResponse);
	 * a parsed ping carries the sender's.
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
