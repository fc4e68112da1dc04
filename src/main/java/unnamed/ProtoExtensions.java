/*
 * Declares twelve extension descriptors as static constants and registers them together. The
 * static block builds all twelve before any method of the class runs, so registerAll never sees a
 * null field. Each descriptor pairs message default instances with a field number, a field type
 * and a Java value class. registerAll adds them one by one to the given ExtensionRegistrar, which
 * is how a registry learns about them.
 */
package unnamed;

public abstract class ProtoExtensions {
    public static final ExtensionFactory intCodeExtension;
    public static final ExtensionFactory primaryMessageExtension;
    public static final ExtensionFactory secondaryMessageExtension;
    public static final ExtensionFactory tertiaryMessageExtension;
    public static final ExtensionFactory gzMessageExtension;
    public static final ExtensionFactory gzSecondaryExtension;
    public static final ExtensionFactory gzTertiaryExtension;
    public static final ExtensionFactory zxExtension;
    public static final ExtensionFactory tyMessageExtension;
    public static final ExtensionFactory c05MessageExtension;
    public static final ExtensionFactory szMessageExtension;
    public static final ExtensionFactory xzMessageExtension;

    static {
        // The only INT32 extension: it passes 0 where the message extensions pass
        // ExtensionPayload's default instance, and uses Integer.class as its value type.
        intCodeExtension = ExtensionSupport.newSingularExtension(IntCodeMessage.DEFAULT_INSTANCE, 0, null, 151, ExtensionFieldType.INT32, Integer.class);
        // Number 150 recurs, but each time with a different message as first argument; the four
        // SignatureMessage constants use 150 to 153, one number each, so a new constant on the
        // same first message needs an unused number.
        primaryMessageExtension = ExtensionSupport.newMessageExtension(PrimaryMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 150, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        secondaryMessageExtension = ExtensionSupport.newMessageExtension(CompactMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 150, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        tertiaryMessageExtension = ExtensionSupport.newMessageExtension(TertiaryMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 150, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        gzMessageExtension = ExtensionSupport.newMessageExtension(SignatureMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 150, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        gzSecondaryExtension = ExtensionSupport.newMessageExtension(SignatureMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 152, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        gzTertiaryExtension = ExtensionSupport.newMessageExtension(SignatureMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 153, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        // Unlike its neighbours, built with newSingularExtension and MessageValue defaults, so its
        // value type is MessageValue, not ExtensionPayload.
        zxExtension = ExtensionSupport.newSingularExtension(SignatureMessage.DEFAULT_INSTANCE, MessageValue.DEFAULT_INSTANCE, MessageValue.DEFAULT_INSTANCE, 151, ExtensionFieldType.MESSAGE, MessageValue.class);
        tyMessageExtension = ExtensionSupport.newMessageExtension(IntFieldMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 150, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        c05MessageExtension = ExtensionSupport.newMessageExtension(ConfigMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 150, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        szMessageExtension = ExtensionSupport.newMessageExtension(SizeMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 150, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
        xzMessageExtension = ExtensionSupport.newMessageExtension(ItemMessage.DEFAULT_INSTANCE, ExtensionPayload.DEFAULT_INSTANCE, 150, ExtensionFieldType.MESSAGE, ExtensionPayload.class);
    }

    public static void registerAll(ExtensionRegistrar registry) {
        // A constant declared above but not added here stays unknown to the registry; this list
        // mirrors all twelve fields in declaration order.
        registry.add(intCodeExtension);
        registry.add(primaryMessageExtension);
        registry.add(secondaryMessageExtension);
        registry.add(tertiaryMessageExtension);
        registry.add(gzMessageExtension);
        registry.add(gzSecondaryExtension);
        registry.add(gzTertiaryExtension);
        registry.add(zxExtension);
        registry.add(tyMessageExtension);
        registry.add(c05MessageExtension);
        registry.add(szMessageExtension);
        registry.add(xzMessageExtension);
    }
}
