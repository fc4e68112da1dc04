package unnamed;

import kotlin.sequences.Sequence;

/**
 * A Sequence whose elements can also be fetched by index.
 */
public interface IndexedIterable extends Sequence{
    Sequence elementAt(int index);
}
