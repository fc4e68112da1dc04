/*
 * Builds the object returned for a call. It wraps a RawCall for the request, optionally in a
 * BindingWrapper when isLenient is set or else in a SubscriberAdapter when isBuffered is set. It
 * then picks the result by the first set flag in the order isBounded, isSerialized, isLast,
 * isFlattened, and returns the adapter itself when none is set.
 */
package unnamed;

import java.lang.reflect.Type;

public final class FlowConverter implements CallFactory {
    public final Type javaType;
    public final boolean isLenient;
    public final boolean isBuffered;
    public final boolean isBounded;
    public final boolean isSerialized;
    public final boolean isLast;
    public final boolean isFlattened;

    public FlowConverter(Type javaType, boolean isLenient, boolean isBuffered, boolean isBounded, boolean isSerialized, boolean isLast, boolean isFlattened) {
        this.javaType = javaType;
        this.isLenient = isLenient;
        this.isBuffered = isBuffered;
        this.isBounded = isBounded;
        this.isSerialized = isSerialized;
        this.isLast = isLast;
        this.isFlattened = isFlattened;
    }

    @Override
    public final Type getResponseType() {
        return javaType;
    }

    /**
     * isLenient takes precedence over isBuffered, so both set give only the BindingWrapper.
     */
    @Override
    public final Object adapt(RequestData request) {
        RawCall rawAdapter = new RawCall(request);
        CallAdapter adapter = rawAdapter;
        if (isLenient)
            adapter = new BindingWrapper(rawAdapter);
        else if (isBuffered)
            adapter = new SubscriberAdapter(rawAdapter);

        // The bounded result does not wrap the adapter. With policy fixed to MISSING, this branch
        // returns the MissingBuffer made just before the switch.
        if (isBounded) {
            BufferPolicy policy = BufferPolicy.MISSING;

            MissingBuffer missingBuffer = new MissingBuffer();
            switch (policy) {
                case DROP:
                    return new DropBuffer();

                case LATEST:
                    return new LatestBuffer();

                case MISSING:
                    return missingBuffer;

                case ERROR:
                    return new ErrorBuffer();

                default:
                    ArgumentChecks.verify(BufferDefaults.DEFAULT_CAPACITY, "capacity");
                    return new CapacityBuffer();
            }
        }

        // Only reached when isBounded is false, and this flag in turn takes precedence over isLast
        // and isFlattened.
        if (isSerialized)
            return new SerializedAdapter(adapter);

        // The ConsoleLogger is returned without the adapter.
        if (isLast)
            return new ConsoleLogger();

        if (isFlattened)
            return new FlatteningAdapter(adapter);

        return adapter;
    }
}
