/*
 * Iterates a HashTable using HashIterator with no added behaviour.
 */
package unnamed;

public final class EntryIterator extends HashIterator {
    public EntryIterator(HashTable table) {
        super(table);
    }
}
