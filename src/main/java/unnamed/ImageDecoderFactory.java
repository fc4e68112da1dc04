/*
 * Builds a fresh decode pipeline per endpoint by wrapping the endpoint in a handler, then in an
 * event bus.
 */
package unnamed;

public final class ImageDecoderFactory extends DecoderFactoryBase {
    public ImageDecoderFactory(FactoryContext context) {
        super(context);
    }

    @Override
    public final DecodePipeline createPipeline(Endpoint endpoint) {
        return new DecodePipeline(new EventBus2(new EndpointHandler(endpoint)));
    }
}
