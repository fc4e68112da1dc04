/*
 * Encodes a reported exception as five named fields in a fixed order (type, reason, frames,
 * causedBy and overflowCount), written through the given encoder context. The class holds no
 * per-call state, so the shared INSTANCE serves every call.
 */
package unnamed;

import java.io.IOException;

public final class ThrowableEncoder implements ObjectEncoder {
   public static final ThrowableEncoder INSTANCE = new ThrowableEncoder();
   public static final FieldDescriptor TYPE_KEY = FieldDescriptor.of("type");
   public static final FieldDescriptor REASON_KEY = FieldDescriptor.of("reason");
   public static final FieldDescriptor FRAMES_KEY = FieldDescriptor.of("frames");
   public static final FieldDescriptor CAUSED_BY_KEY = FieldDescriptor.of("causedBy");
   public static final FieldDescriptor OVERFLOW_COUNT_KEY = FieldDescriptor.of("overflowCount");

   @Override
   public final void encode(Object value, Object context) throws IOException {
      ReportedException exception = (ReportedException)value;
      ObjectEncoderContext encoderContext = (ObjectEncoderContext)context;
      // The value must also be a StaticAccessStrategy, whose fields supply the data; any other
      // type makes this cast throw ClassCastException.
      StaticAccessStrategy report = (StaticAccessStrategy)exception;
      encoderContext.add(TYPE_KEY, report.type);
      encoderContext.add(REASON_KEY, report.reason);
      encoderContext.add(FRAMES_KEY, report.frames);
      encoderContext.add(CAUSED_BY_KEY, report.causedBy);
      encoderContext.add(OVERFLOW_COUNT_KEY, report.overflowCount);
   }
}
