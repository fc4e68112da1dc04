/*
 * Encodes a memory region into an ObjectEncoderContext through the shared INSTANCE, writing four
 * fields in a fixed order: base address, size, name and uuid. The input is cast to
 * MemoryRegionImpl, so any other MemoryRegion type fails with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class MemoryRegionEncoder implements ObjectEncoder {
	public static final MemoryRegionEncoder INSTANCE = new MemoryRegionEncoder();
	public static final FieldDescriptor BASE_ADDRESS_KEY = FieldDescriptor.of("baseAddress");
	public static final FieldDescriptor SIZE_KEY = FieldDescriptor.of("size");
	public static final FieldDescriptor NAME_KEY = FieldDescriptor.of("name");
	public static final FieldDescriptor UUID_KEY = FieldDescriptor.of("uuid");

	@Override
	public final void encode(Object memoryRegion, Object objectEncoderContext) throws IOException {
		MemoryRegion region = (MemoryRegion)memoryRegion;
		ObjectEncoderContext context = (ObjectEncoderContext)objectEncoderContext;

		long baseAddress = ((MemoryRegionImpl) region).baseAddress;
		long size;
		context.add(BASE_ADDRESS_KEY, baseAddress);
		size = ((MemoryRegionImpl) region).size;
		context.add(SIZE_KEY, size);
		String name = ((MemoryRegionImpl) region).name;
		context.add(NAME_KEY, name);
		String memoryRegionCopy = ((MemoryRegionImpl) region).uuid;

		// The uuid is written as its UTF-8 bytes; a null uuid is passed on as null instead of
		// being encoded.
		byte[] bytes = memoryRegionCopy != null ? memoryRegionCopy.getBytes(CharsetHolder.UTF8) : null;

		context.add(UUID_KEY, bytes);
	}
}
