package unnamed;

/**
 * Notified when an item joins or leaves a selection (of items of type T; nothing in the tree
 * implements it yet).
 */
public interface SelectionListener<T> {

    void onItemAdded(T item);

    void onItemRemoved(T item);
}//SelectionListener.java
