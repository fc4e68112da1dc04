/*
 * Encodes an order product context by writing its originAssociatedProductId under the matching
 * field key; the shared INSTANCE holds no per-call state.
 */
package unnamed;

import java.io.IOException;

public final class OriginProductIdEncoder implements ObjectEncoder {
	public static final OriginProductIdEncoder INSTANCE = new OriginProductIdEncoder();
	public static final FieldDescriptor originKey;

	static {
		originKey = FieldDescriptor.of("originAssociatedProductId");
	}

	@Override
	public final void encode(Object value, Object context) throws IOException {
		OriginProductContext productContext = (OriginProductContext) value;
		ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
		// value must be an OriginProductContextValue, otherwise the cast throws
		// ClassCastException.
		objectEncoderContext.add(originKey, ((OriginProductContextValue) productContext).originAssociatedProductId);
	}
}
