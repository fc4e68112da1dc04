/*
 * Encodes a thread record by writing its name, importance and frames under three field descriptors
 * into the context it is handed; the static block creates one shared INSTANCE and builds the
 * descriptors once.
 */
package unnamed;

import java.io.IOException;

public final class CrashEventEncoder implements ObjectEncoder {
   public static final CrashEventEncoder INSTANCE;
   public static final FieldDescriptor NAME_KEY;
   public static final FieldDescriptor IMPORTANCE_KEY;
   public static final FieldDescriptor FRAMES_KEY;

   @Override
   public final void encode(Object item, Object rc) throws IOException {
      // The item must be a ThreadData, or one of these casts throws ClassCastException before
      // anything is written.
      ThreadBase subject = (ThreadBase)item;
      ObjectEncoderContext context = (ObjectEncoderContext)rc;
      context.add(NAME_KEY, ((ThreadData)subject).name);
      context.add(IMPORTANCE_KEY, ((ThreadData)subject).importance);
      context.add(FRAMES_KEY, ((ThreadData)subject).frames);
   }

   static {
      INSTANCE = new CrashEventEncoder();
      NAME_KEY = FieldDescriptor.of("name");
      IMPORTANCE_KEY = FieldDescriptor.of("importance");
      FRAMES_KEY = FieldDescriptor.of("frames");
   }
}
