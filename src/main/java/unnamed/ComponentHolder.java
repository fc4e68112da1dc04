/*
 * Holds one ResourceStreams instance, created when the holder is constructed.
 */
package unnamed;

public final class ComponentHolder implements ServiceConstants {

    public final ResourceStreams store;

    public ComponentHolder() {
        store = new ResourceStreams();
    }

}
