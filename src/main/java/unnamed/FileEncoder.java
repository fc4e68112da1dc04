/*
 * Encoder singleton that writes a file item's filename and contents, in that order, under the keys
 * filename and contents.
 */
package unnamed;

import java.io.IOException;

public final class FileEncoder implements EntryEncoder {

    public static final FileEncoder INSTANCE = new FileEncoder();
    public static final FieldKey FILENAME_KEY = FieldKey.named("filename");
    public static final FieldKey CONTENTS_KEY = FieldKey.named("contents");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        FileItem fileItem = (FileItem) obj;
        EncoderOutput objectEncoderContext = (EncoderOutput) obj2;



        // The item is cast to FileContent, so any other FileItem implementation fails with
        // ClassCastException; IOException from write propagates.
        objectEncoderContext.write(FILENAME_KEY, ((FileContent) fileItem).filename);
        objectEncoderContext.write(CONTENTS_KEY, ((FileContent) fileItem).contents);
    }
}
