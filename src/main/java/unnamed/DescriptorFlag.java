/*
 * Holds a BitMask built from a size source and a bound reference to readIfAbsent, plus a hasValue
 * flag.
 */
package unnamed;

public final class DescriptorFlag {
    public final BitMask reader;
    public boolean hasValue;

    public DescriptorFlag(SizeSource sizeSource) {
        // getClass throws NullPointerException here if sizeSource is null, before any field is
        // set.
        sizeSource.getClass();
        // bound reference to this.readIfAbsent(SerialDescriptor, int)
        this.reader = new BitMask(sizeSource,
                new OwnerRef(2, this, DescriptorFlag.class, "readIfAbsent",
                "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0));
    }
}
