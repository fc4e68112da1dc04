/*
 * Reads and writes ProcessData as a structure with two elements, an int pid at index 0 and a
 * string uuid at index 1, using the descriptor built once in the static block.
 */
package unnamed;

import kotlinx.serialization.UnknownFieldException;

public final class ProcessDataSerializer implements Serializer {
    private static final SizeSource descriptor;
    public static final ProcessDataSerializer INSTANCE = new ProcessDataSerializer();

    static {
        // Declares 2 elements; the false on each addElement marks it as not optional.
        ClassDescriptorBuilder classDescriptorBuilder = new ClassDescriptorBuilder("com.google.firebase.sessions.ProcessData", INSTANCE, 2);
        classDescriptorBuilder.addElement("pid", false);
        classDescriptorBuilder.addElement("uuid", false);
        descriptor = classDescriptorBuilder;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        decoder.getClass();
        SizeSource sizeSource = descriptor;
        Decoder beginStructure = decoder.beginStructure(sizeSource);
        String uuid = null;
        boolean reading = true;
        int mask = 0;
        int pid = 0;
        // Reads elements in whatever order the decoder gives them, until it returns -1 for the
        // end. An index other than 0 or 1 throws UnknownFieldException.
        while (reading) {
            int decodeElementIndex = beginStructure.decodeElementIndex(sizeSource);
            if (decodeElementIndex == -1) {
                reading = false;
            } else if (decodeElementIndex == 0) {
                pid = beginStructure.decodeIntElement(sizeSource, 0);
                // Bit 1 records that pid was read and bit 2 records uuid, so reading both gives
                // mask 3 and reading only pid gives 1.
                mask |= 1;
            } else if (decodeElementIndex == 1) {
                uuid = beginStructure.decodeStringElement(sizeSource, 1);
                mask |= 2;
            } else {
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(sizeSource);
        // The mask goes to ProcessData with the values, so it can tell which elements were
        // present.
        return new ProcessData(mask, pid, uuid);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ProcessData processData = (ProcessData) obj;
        processData.getClass();
        SizeSource sizeSource = descriptor;
        Encoder beginStructure = encoder.beginStructure(sizeSource);
        int pid = processData.pid;
        beginStructure.encodeElement(sizeSource, 0);
        beginStructure.encodeInt(pid);
        String uuid = processData.uuid;
        // Fails on a null uuid before anything is written for index 1.
        uuid.getClass();
        beginStructure.encodeElement(sizeSource, 1);
        beginStructure.encodeString(uuid);
        beginStructure.endStructure(sizeSource);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order matches the element indexes: int for pid, string for uuid.
        return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE};
    }

    @Override
    public final SizeSource getDescriptor() {
        return descriptor;
    }
}
