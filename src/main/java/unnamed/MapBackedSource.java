/*
 * Descriptor provider that looks descriptors up in a supplied map keyed by ExecutableMember. A
 * member with no entry yields null, and emptiness follows the map.
 */
package unnamed;

import java.util.Map;

public final class MapBackedSource extends DescriptorProvider {
    public final Map map;

    public MapBackedSource(Map map) {
        this.map = map;
    }

    @Override
    public final Argument createDescriptor(ExecutableMember executableMember) {
        // getClass() makes a null member throw before the lookup.
        executableMember.getClass();
        return (Argument) this.map.get(executableMember);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final boolean isNullable() {
        return false;
    }
}
