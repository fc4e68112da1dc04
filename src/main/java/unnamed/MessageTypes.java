/*
 * Builds one shared descriptor at class load from the STRING and MESSAGE types and the default
 * MessageRegistry, for reuse by reference.
 */
package unnamed;

public abstract class MessageTypes {

    public static final MessageDescriptor STRING_MESSAGE_DESCRIPTOR;

    static {
        MessageType messageType = MessageType.STRING;
        MessageType messageType2 = MessageType.MESSAGE;
        MessageRegistry messageRegistry = MessageRegistry.getDefaultInstance();
        STRING_MESSAGE_DESCRIPTOR = new MessageDescriptor(messageType, messageType2, messageRegistry);
    }
}
