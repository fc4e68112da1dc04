/*
 * Turns each element into its string form when a collection is printed, and prints a placeholder
 * for the owning collection so a collection that holds itself does not recurse.
 */
package unnamed;

public final class CollectionToStringFunction implements Callback3 {

    public final CollectionBase owner;

    public CollectionToStringFunction(CollectionBase owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {
        if(o == owner) {
            return "(this Collection)";
        }
        else return String.valueOf(o);
    }
}
