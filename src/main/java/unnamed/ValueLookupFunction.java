/*
 * Looks up the second argument, a KeyValue, in the map held by the first argument, a
 * FunctionHolder, and returns the mapped value.
 */
package unnamed;

public final class ValueLookupFunction extends BaseFunction implements BinaryFunction {
    /**
     * A single shared instance whose arity of 2 matches invoke's two parameters.
     */
    public static final ValueLookupFunction INSTANCE = new ValueLookupFunction(2);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final FunctionHolder functionHolder = (FunctionHolder) obj;
        final KeyValue keyValue = (KeyValue) obj2;
        return functionHolder.map.get(keyValue);
    }

    public ValueLookupFunction(int arity) {
        super(arity);
    }
}
