package unnamed;

/**
 * Result subclass that adds nothing; it passes the value straight to Result's constructor.
 */
public final class ObjectHolder2 extends Result {

    public ObjectHolder2(Object obj) {
        super(obj);
    }
}
