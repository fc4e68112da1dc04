/*
 * Interface that turns an HttpRequest into a ResourceDecoder through newCall.
 */
package unnamed;

public interface Converter {
    ResourceDecoder newCall(HttpRequest request);
}
