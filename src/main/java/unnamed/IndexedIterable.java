package unnamed;

/**
 * An Iterable2 whose elements can also be fetched by index.
 */
public interface IndexedIterable extends Iterable2{
    Iterable2 elementAt(int index);
}
