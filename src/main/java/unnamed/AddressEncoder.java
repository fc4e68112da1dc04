/*
 * Writes a MaybeSignal, read through a Signal cast, into an ObjectEncoderContext as three entries
 * (name, code and address) under the shared field descriptors. The stateless INSTANCE can be
 * reused for every call.
 */
package unnamed;

import java.io.IOException;

public final class AddressEncoder implements ObjectEncoder {
  public static final AddressEncoder INSTANCE = new AddressEncoder();
  public static final FieldDescriptor nameField =
      FieldDescriptor.of("name");
  public static final FieldDescriptor codeField =
      FieldDescriptor.of("code");
  public static final FieldDescriptor addressField =
      FieldDescriptor.of("address");

  @Override
  public final void encode(Object  obj, Object  object) throws IOException {
    // Both casts throw ClassCastException when the arguments have other runtime types, because the
    // overridden method receives them as plain Object.
    MaybeSignal newEntry = (MaybeSignal) obj;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) object;
    objectEncoderContext.add(nameField, ((Signal) newEntry).name);
    objectEncoderContext.add(codeField, ((Signal) newEntry).code);
    objectEncoderContext.addValue(addressField, ((Signal) newEntry).address);
  }
}
