/*
 * A two-argument function shared as INSTANCE with arity 2. It casts its arguments to a holder and
 * a key and returns the holder's attributes.get(key).
 */
package unnamed;

public final class MapLookupFunction extends LambdaBase implements BinaryFunction {
    public static final MapLookupFunction INSTANCE = new MapLookupFunction(2);

    @Override
    public final Object invoke(Object p1, Object p2) {
        AttributeHolder $this$getOrDefault = (AttributeHolder)p1;
        AttributeKey key = (AttributeKey)p2;

        return $this$getOrDefault.attributes.get(key);
    }

    public MapLookupFunction(int arity) {
        super(arity);
    }
}
