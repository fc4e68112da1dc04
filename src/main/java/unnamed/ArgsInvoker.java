/*
 * Builds a read-only list from the collected array: it sets forceCopy, then hands size and
 * contents to ListFactory.fromArray.
 */
package unnamed;

public final class ArgsInvoker extends ArrayBuilder {
    public ArgsInvoker(int size) {
        super(size);
    }

    public final ReadOnlyList build() {
        forceCopy = true;
        Object[] contents = this.contents;
        return ListFactory.fromArray(size, contents);
    }
}
