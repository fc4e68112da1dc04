/*
 * Decoder that can also create a ResourceSource encoder from a Context2.
 */
package unnamed;

public interface Decoder extends BaseDecoder {

    public ResourceSource createEncoder(Context2 ctx);
}
