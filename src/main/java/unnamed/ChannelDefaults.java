/*
 * Reads the channel default buffer size once, at class load, through StringUtils2 with 64, 1,
 * 2147483646 and the property name, then narrows the long result to int.
 */
package unnamed;

public final class ChannelDefaults {
    /**
     * Default buffer size for channels.
     */
    public static final int DEFAULT_BUFFER_SIZE = (int) StringUtils2.getLongProperty(64L, 1L, 2147483646L,  "kotlinx.coroutines.channels.defaultBuffer");
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();
}
