/*
 * Writes an UploadRequest into an ObjectEncoderContext as two named fields, files and orgId. One
 * shared instance and static descriptors keep no state between calls.
 */
package unnamed;

import java.io.IOException;

public final class UploadRequestEncoder implements ValueEncoder {

    public static final UploadRequestEncoder INSTANCE = new UploadRequestEncoder();

    public static final FieldDescriptor FILES = FieldDescriptor.of("files");

    public static final FieldDescriptor ORG_ID = FieldDescriptor.of("orgId");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        UploadRequest request = (UploadRequest) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        // The request must be an UploadRequestData, or the cast throws ClassCastException.
        objectEncoderContext.add(FILES, ((UploadRequestData) request).files);
        objectEncoderContext.add(ORG_ID, ((UploadRequestData) request).orgId);
    }
}
