/*
 * Holds extension field descriptors built once in the static initializer, each tying a containing
 * message's default instance to a field number, a wire type and a Java value class. Message-typed
 * fields take a message default instance as their value; scalar fields take zero or false. Field
 * numbers repeat across different containing messages, so a descriptor is identified by its
 * container and number together.
 */
package unnamed;

public abstract class FieldDescriptors {
   public static final ExtensionDescriptor userMessageField;
   public static final ExtensionDescriptor userMessageEventField;
   public static final ExtensionDescriptor userIntField;
   public static final ExtensionDescriptor sessionMessageField;
   public static final ExtensionDescriptor sessionIntField;
   public static final ExtensionDescriptor sessionBoolField;
   public static final ExtensionDescriptor sessionBoolDefaultField;
   public static final ExtensionDescriptor sessionStringField;
   public static final ExtensionDescriptor clientIntField;
   public static final ExtensionDescriptor clientMessageField;
   public static final ExtensionDescriptor clientLimitField;
   public static final ExtensionDescriptor clientOffsetField;
   public static final ExtensionDescriptor serverIntField;
   public static final ExtensionDescriptor serverMessageField;

   static {
      CompactMessage compactMessage = CompactMessage.DEFAULT_INSTANCE;
      NestedMessage nestedMessage = NestedMessage.DEFAULT_INSTANCE;
      WireFieldType messageType = WireFieldType.MESSAGE;
      // Argument order: container, default value, a third value that repeats the message default
      // for message fields and is null for scalars, field number, wire type, value class.
      userMessageField = ExtensionFactory.withDefault(compactMessage, nestedMessage, nestedMessage, 100, messageType, NestedMessage.class);
      EventMessage eventMessage = EventMessage.DEFAULT_INSTANCE;
      userMessageEventField = ExtensionFactory.withDefault(eventMessage, nestedMessage, nestedMessage, 100, messageType, NestedMessage.class);
      // One boxed zero is shared by every INT32 field default.
      Integer zero = 0;
      WireFieldType intType = WireFieldType.INT32;
      userIntField = ExtensionFactory.withDefault(eventMessage, zero, null, 101, intType, Integer.class);
      SignatureMessage signatureMessage = SignatureMessage.DEFAULT_INSTANCE;
      SignatureDetails signatureDetails = SignatureDetails.DEFAULT_INSTANCE;
      sessionMessageField = ExtensionFactory.withDefault(signatureMessage, signatureDetails, signatureDetails, 100, messageType, SignatureDetails.class);
      sessionIntField = ExtensionFactory.withDefault(signatureMessage, zero, null, 101, intType, Integer.class);
      SizeMessage sizeMessage = SizeMessage.DEFAULT_INSTANCE;
      ListedMessage listedMessage = ListedMessage.DEFAULT_INSTANCE;
      // withoutDefault takes a single message argument, where withDefault takes the default value
      // and the third value separately.
      sessionBoolField = ExtensionFactory.withoutDefault(sizeMessage, listedMessage, 100, messageType, ListedMessage.class);
      // Same container as sessionBoolField, at number 101, with a false default.
      sessionBoolDefaultField = ExtensionFactory.withDefault(sizeMessage, Boolean.FALSE, null, 101, WireFieldType.BOOL, Boolean.class);
      sessionStringField = ExtensionFactory.withoutDefault(ProtoMessage2.DEFAULT_INSTANCE, listedMessage, 100, messageType, ListedMessage.class);
      ClientMessage clientMessage = ClientMessage.DEFAULT_INSTANCE;
      clientIntField = ExtensionFactory.withDefault(clientMessage, zero, null, 101, intType, Integer.class);
      // ClientMessage carries numbers 101 to 104: an int, a SignatureMessage and two more ints.
      clientMessageField = ExtensionFactory.withoutDefault(clientMessage, signatureMessage, 102, messageType, SignatureMessage.class);
      clientLimitField = ExtensionFactory.withDefault(clientMessage, zero, null, 103, intType, Integer.class);
      clientOffsetField = ExtensionFactory.withDefault(clientMessage, zero, null, 104, intType, Integer.class);
      ServerMessage serverMessage = ServerMessage.DEFAULT_INSTANCE;
      serverIntField = ExtensionFactory.withDefault(serverMessage, zero, null, 101, intType, Integer.class);
      // ServerMessage matches the client's 101 and 102 layout.
      serverMessageField = ExtensionFactory.withoutDefault(serverMessage, signatureMessage, 102, messageType, SignatureMessage.class);
   }
}
