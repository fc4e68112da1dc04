/*
 * Tree node that carries a fixed ItemList3 state. wrapCore builds a new node around another
 * AnnotatedType but keeps the same state instance, and the constructor throws via getClass if the
 * state is null.
 */
package unnamed;

public final class StateBoundPresenter extends TreeNodeBase {
    public final ItemList3 state;

    public StateBoundPresenter(AnnotatedType annotatedType, ItemList3 itemList3) {
        super(annotatedType);
        itemList3.getClass();
        this.state = itemList3;
    }

    @Override
    public final ItemList3 getState() {
        return this.state;
    }

    @Override
    public final DelegatingScope wrapCore(AnnotatedType annotatedType) {
        return new StateBoundPresenter(annotatedType, this.state);
    }
}
