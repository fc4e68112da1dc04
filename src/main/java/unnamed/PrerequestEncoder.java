/*
 * Shared encoder that writes a data object's prequest value under the "prequest" field of the
 * given encoder context.
 */
package unnamed;

import java.io.IOException;

public final class PrerequestEncoder implements ValueEncoder {

    public static final PrerequestEncoder INSTANCE = new PrerequestEncoder();

    public static final FieldDescriptor PREQUEST = FieldDescriptor.of("prequest");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        PrerequestData data = (PrerequestData) obj;
        ObjectEncoderContext context = (ObjectEncoderContext) obj2;
        // The data must also be a PrivacyContext, or this cast throws.
        PrequestInfo prequest = ((PrivacyContext) data).prequest;
        context.add(PREQUEST, prequest);
    }
}
