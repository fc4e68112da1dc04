package unnamed;

/**
 * Notified when an item joins or leaves a selection.
 */
public interface SelectionListener {

    void onItemAdded(ObserverItem item);

    void onItemRemoved(ObserverItem item);
}//SelectionListener.java
