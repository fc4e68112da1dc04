/*
 * Abstract ObjectWrapperBase subclass whose only code passes the wrapped object to the superclass
 * constructor.
 */
package unnamed;

public abstract class AbstractObjectWrapper extends ObjectWrapperBase {

    public AbstractObjectWrapper(Object object) {
        super(object);
    }

}
