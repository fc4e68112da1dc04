package com.adyen.transport;

import com.adyen.transport.message.AbstractMessage;

/**
 * Notified of the messages that arrive for a connection id, and of the connection's end.
 */
public interface MessageReceived {

    void received(MessageHandler handler, AbstractMessage message);

    void connectionClosed(String reason);
}
