/*
 * Extends a readable, mutable property view with a setter accessor and a two-argument set call.
 */
package unnamed;

public interface MutableAccessor extends ValueGetter, MutableProperty {
    public PropertySetter getSetter();

    public abstract void set(Object obj, Object obj2);
}
