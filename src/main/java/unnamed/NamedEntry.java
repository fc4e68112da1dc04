/*
 * Abstract named entry whose subclasses compute a long value; it starts enabled, with startTime -1
 * and no owner, and prints as its name.
 */
package unnamed;

public abstract class NamedEntry {
    public final String name;
    public final boolean enabled;
    public long startTime;
    public Scheduler2 owner;

    public NamedEntry(String name) {
        // Rejects a null name with NullPointerException.
        name.getClass();
        this.name = name;
        this.enabled = true;
        this.startTime = -1L;
    }

    public abstract long computeValue();

    @Override
    public final String toString() {
        return this.name;
    }
}
