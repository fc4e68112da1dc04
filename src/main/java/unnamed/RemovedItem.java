/*
 * Immutable wrapper that marks an Item2 as removed; toString prints it as Removed[item].
 */
package unnamed;

public final class RemovedItem {
    public final Item2 item;

    public RemovedItem(Item2 item2) {
        this.item = item2;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.item + "]";
    }
}
