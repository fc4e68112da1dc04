/*
 * Encodes a message's name and items as two fields, tagged 1 and 2, through the encoder context.
 * The static block builds one field descriptor per field. Each descriptor carries an unmodifiable
 * map from the ProtobufTag annotation type to its tag.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class LogEventEncoder implements ObjectEncoder
{
    public static final LogEventEncoder INSTANCE;
    public static final FieldDescriptor logSourceKey;
    public static final FieldDescriptor logEventDroppedKey;

    static {
        INSTANCE = new LogEventEncoder();
        ProtobufTagBuilder sourceBuilder = ProtobufTagBuilder.create();
        sourceBuilder.tag = 1;
        ProtobufTagImpl ann = sourceBuilder.build();
        HashMap annotations = new HashMap<>();
        annotations.put(ProtobufTag.class, ann);
        // The map is copied before it is wrapped, so the descriptor does not share the builder
        // map.
        logSourceKey = new FieldDescriptor("logSource", Collections.unmodifiableMap(new HashMap<>(annotations)));
        ProtobufTagBuilder droppedBuilder = ProtobufTagBuilder.create();
        droppedBuilder.tag = 2;
        ann = droppedBuilder.build();
        annotations = new HashMap<>();
        annotations.put(ProtobufTag.class, ann);
        logEventDroppedKey = new FieldDescriptor("logEventDropped", Collections.unmodifiableMap(new HashMap<>(annotations)));
    }

    @Override
    public final void encode(Object obj, Object obj1) throws IOException
    {
        // Both arguments are cast unchecked, so any other types throw ClassCastException before
        // anything is written.
        ArgumentList msg = (ArgumentList) obj;
        ObjectEncoderContext ctx = (ObjectEncoderContext) obj1;
        ctx.add(logSourceKey, msg.name);
        ctx.add(logEventDroppedKey, msg.items);
    }
}
