/*
 * Encodes a ContentMessage by adding its content string to the encoder context under the single
 * "content" field key.
 */
package unnamed;

import java.io.IOException;

public final class ContentFieldEncoder implements ObjectEncoder {
    public static final ContentFieldEncoder INSTANCE = new ContentFieldEncoder();
    public static final FieldDescriptor CONTENT_KEY = FieldDescriptor.of("content");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ContentMessage contentMessage = (ContentMessage) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // Assumes every ContentMessage passed here is also a ContentPayload; any other object
        // fails this cast.
        String content = ((ContentPayload) contentMessage).content;
        objectEncoderContext.add(CONTENT_KEY, content);
    }
}
