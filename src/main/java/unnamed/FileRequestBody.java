/*
 * Request body backed by a file: the reported length is the file's length. Writing streams the
 * whole file into the sink through an InputStreamSource with no timeout. The source is closed
 * after a successful write, or through closeFinally on failure, and any checked exception is
 * rethrown unchecked.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;

public final class FileRequestBody extends BaseSource {
    public final MediaTypeInfo contentType;
    public final File file;

    public FileRequestBody(MediaTypeInfo contentType, File file) {
        this.contentType = contentType;
        this.file = file;
    }

    @Override
    public final long contentLength() {
        return this.file.length();
    }

    @Override
    public final MediaTypeInfo contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(DataSink sink) {
        try {
            File file = this.file;
            file.getClass();
            InputStreamSource source = new InputStreamSource(new FileInputStream(file), Timeout2.NONE);
            try {
                sink.writeAll(source);
            } catch (Throwable e) {
                try {
                    // Rethrowing inside try/finally lets closeFinally close the source, with the
                    // failure passed along, before the exception propagates.
                    throw e;
                } finally {
                    ExportHelper.closeFinally(source, e);
                }
            }
            source.close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
