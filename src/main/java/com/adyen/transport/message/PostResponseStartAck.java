/*
 * Acknowledges a PostResponseStart with one status byte.
 */
package com.adyen.transport.message;

import java.text.ParseException;

public class PostResponseStartAck extends AbstractMessage {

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
    private byte [] content;

    public PostResponseStartAck(MessageType messageType, boolean localInitiated) {
        super(messageType, localInitiated);
    }

    /**
     * The caller supplies the already-encoded result bytes, which are copied and sent unchanged;
     * the message type is also chosen by the caller.
     */
    public PostResponseStartAck(MessageType messageType, Byte connectionId, byte[] responseStartResult) {
        super(messageType, true);
        setConnectionId(connectionId);
        content = responseStartResult.clone();
    }
    
    @Override
    protected byte[] serializeContent() {
        return content;
    }

    @Override
    protected void parseContent(byte[] in) throws ParseException {
        // Exactly one byte is allowed, and it must match a Status code. On success both the status
        // and the raw byte are kept, so the message can be re-serialized as it came.
        if (in.length != 1) {
            throw new ParseException("Expected only 1 byte, not " + in.length, 0);
        }

        for (Status s : Status.values()) {
            if (s.code == in[0]) {
                status = s;
                content = in;
                return;
            }
        }
        throw new ParseException("Unmapped status received " + in[0], 0);

    }

}
