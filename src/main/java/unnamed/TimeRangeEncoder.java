/*
 * Serializes a TimeRange through an ObjectEncoderContext as two described fields, startMs with tag
 * 1 and endMs with tag 2, using one shared INSTANCE. The static block builds each descriptor once,
 * with its ProtoTag property in an unmodifiable copy of a map.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

/** Encodes a {@link TimeRange} as its start and end milliseconds. */
public final class TimeRangeEncoder implements ObjectEncoder {

  public static final TimeRangeEncoder INSTANCE = new TimeRangeEncoder();

  public static final FieldDescriptor START_MS_DESCRIPTOR;
  public static final FieldDescriptor END_MS_DESCRIPTOR;

  static {
    TagBuilder startBuilder = TagBuilder.create();
    startBuilder.tag = 1;
    TagValue startTag = startBuilder.build();
    HashMap startProperties = new HashMap<>();
    startProperties.put(ProtoTag.class, startTag);
    START_MS_DESCRIPTOR =
        new FieldDescriptor("startMs", Collections.unmodifiableMap(new HashMap<>(startProperties)));
    TagBuilder endBuilder = TagBuilder.create();
    endBuilder.tag = 2;
    TagValue endTag = endBuilder.build();
    HashMap endProperties = new HashMap<>();
    endProperties.put(ProtoTag.class, endTag);
    END_MS_DESCRIPTOR =
        new FieldDescriptor("endMs", Collections.unmodifiableMap(new HashMap<>(endProperties)));
  }

  @Override
  public final void encode(Object value, Object context) throws IOException {
    TimeRange val = (TimeRange) value;
    ObjectEncoderContext ctx = (ObjectEncoderContext) context;
    // Start is added before end, in tag order; encode casts both arguments, so other types fail
    // with ClassCastException.
    ctx.add(START_MS_DESCRIPTOR, val.start);
    ctx.add(END_MS_DESCRIPTOR, val.end);
  }
}
