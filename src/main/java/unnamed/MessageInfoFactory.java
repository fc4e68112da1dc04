/*
 * Supplies protobuf lite message info. hasEntry accepts GeneratedMessageLite subclasses, and
 * findEntry asks the type's default instance for BUILD_MESSAGE_INFO. Unsupported types and
 * reflection failures are passed to helpers that report them as errors.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.GeneratedMessageLite;

public final class MessageInfoFactory implements ClassRegistry {
  public static final MessageInfoFactory instance = new MessageInfoFactory();

  @Override
  public final RawMessageInfo findEntry(Class type) {
    if (!GeneratedMessageLite.class.isAssignableFrom(type)) {
      ThrowHelper.throwIllegalArgument("Unsupported message type: " + type.getName());
      // This null is returned only if throwIllegalArgument returns without throwing.
      return null;
    }

    try {
      // asSubclass is safe here because of the isAssignableFrom check above.
      Class generatedType = type.asSubclass(GeneratedMessageLite.class);
      return (RawMessageInfo)
          GeneratedMessageLite.getDefaultInstance(generatedType).dynamicMethod(MessageMethod.BUILD_MESSAGE_INFO);
    } catch (Exception e) {
      ErrorHandler.rethrow("Unable to get message info for " + type.getName(), e);
      return null;
    }
  }

  @Override
  public final boolean hasEntry(Class type) {
    return GeneratedMessageLite.class.isAssignableFrom(type);
  }
}
