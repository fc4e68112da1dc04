/*
 * Converts filenames into byte sequences through one shared buffer, then keeps a copy of the names
 * beside the options built from those bytes. On an IOException the error is reported and parse
 * returns null.
 */
package unnamed;

import java.io.IOException;

public final class ParsedDescriptors {
   public final String[] names;
   public final ByteOptions descriptors;

   public ParsedDescriptors(String[] names, ByteOptions descriptors) {
      this.names = names;
      this.descriptors = descriptors;
   }

   public static ParsedDescriptors parse(String... descriptorFilenames) {
      try {
         if (!false) {
            ByteSequence[] descriptorsBytes = new ByteSequence[descriptorFilenames.length];
            DataBuffer buffer = new DataBuffer();

            for(int i = 0; i < descriptorFilenames.length; ++i) {
               // Each name is written into the buffer and one byte is read back and dropped.
               // Whatever the buffer's size then reports becomes that name's byte entry.
               StringEncoder.writeString(buffer, descriptorFilenames[i]);
               buffer.readByte();
               descriptorsBytes[i] = buffer.readBytes(buffer.size);
            }
            // The names are cloned, so later changes to the caller's array do not reach this
            // object.
            return new ParsedDescriptors((String[])descriptorFilenames.clone(), DialogUtils.buildOptions(descriptorsBytes));
         } else {
            throw (IOException) null;
         }
      } catch (IOException e) {
         ErrorReporter.report(e);
         return null;
      }
   }
}
