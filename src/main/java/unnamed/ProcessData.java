/*
 * A value type pairing a process id with a uuid string. Equality, hashing and the text form
 * "ProcessData(pid=…, uuid=…)" all use both fields. The three-argument constructor serves
 * deserialization and checks a bitmask of the fields that were read.
 */
package unnamed;

public final class ProcessData {
    public static final ProcessDataCompanion Companion = new ProcessDataCompanion();
    public final int pid;
    public final String uuid;

    public ProcessData(int pid, String uuid) {
        this.pid = pid;
        this.uuid = uuid;
    }

    // Deserialization constructor: both fields must be present in the mask
    public ProcessData(int seenFields, int pid, String uuid) {
        // Bit 0 stands for pid and bit 1 for uuid. A mask of 1 (pid only) fails and reports the
        // missing field against the serializer's descriptor.
        if (3 != (seenFields & 3)) {
            DrawableUtils2.throwMissingFields(seenFields, 3, ProcessDataSerializer.INSTANCE.getDescriptor());
            // Reached only if the call above returns. Throwing null then raises a
            // NullPointerException, so construction never continues.
            throw null;
        }
        this.pid = pid;
        this.uuid = uuid;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity check
        if (this == obj) return true;

        // Type check
        if (!(obj instanceof ProcessData)) return false;

        ProcessData other = (ProcessData) obj;

        if (this.pid != other.pid) return false;

        if (!StringUtils3.areEqual(this.uuid, other.uuid)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(pid);
        // Both fields are combined with the usual 31 multiplier, so objects that are equal hash
        // equally.
        result = 31 * result + uuid.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return StringBuilderUtils.appendClosing(new StringBuilder("ProcessData(pid=").append(pid).append(", uuid="), uuid, ')');
    }
}
