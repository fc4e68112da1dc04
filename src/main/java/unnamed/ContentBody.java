/*
 * Abstract response body that reads its content from a BufferedSource. string() reads the whole
 * source as text and closes it on success and on failure. Companion is a shared empty instance
 * built once from an empty buffer.
 */
package unnamed;

import java.io.Closeable;
import java.nio.charset.Charset;

public abstract class ContentBody implements Closeable {
   public static final TimedValue Companion;
   public DecodingReader reader;

   static {
      EmptyBuffer empty = EmptyBuffer.EMPTY;
      Buffer2 buffer = new Buffer2();
      buffer.write(empty);
      long length = empty.data.length;
      // The length passed in is the byte count of EmptyBuffer.EMPTY, which matches what was just
      // written into the buffer.
      Companion = new TimedValue(null, length, buffer);
   }

   public abstract long contentLength();

   public abstract Key2 contentType();

   @Override
   public void close() {
      // Closes without throwing, so close() can run during cleanup after another error.
      Streams.closeQuietly(this.source());
   }

   public abstract BufferedSource source();

   public final String string() {
      try {
         BufferedSource source = this.source();
         String result;
         try {
            Key2 type = this.contentType();
            Charset charset;
            // The fallback charset is used when there is no content type or when it names no
            // charset; detectCharset then chooses the final charset from the source and that
            // fallback.
            if (type == null || (charset = Key2.charsetOf(type)) == null) {
               charset = CharsetDefaults.DEFAULT;
            }
            result = source.readString(SourceReaders.detectCharset(source, charset));
         } catch (Throwable e) {
            if (source != null) {
               try {
                  source.close();
               } catch (Throwable closeError) {
                  // A close failure is attached to the read error instead of replacing it, so the
                  // caller sees the original cause.
                  ThrowableUtils.addSuppressed(e, closeError);
               }
            }
            throw e;
         }
         source.close();
         return result;
      } catch (Throwable e) {
         // Lets checked IOExceptions from the source escape even though string() declares none.
         throw sneakyThrow(e);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
