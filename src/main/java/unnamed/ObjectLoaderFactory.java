/*
 * Single stateless factory that accepts any model object. For each source it returns a ca4 built
 * from a UriFetcher and a ValueProducer over that source, ignoring the size and options.
 */
package unnamed;

public final class ObjectLoaderFactory implements da4 {

    public static final ObjectLoaderFactory INSTANCE = new ObjectLoaderFactory();


    @Override
    public final boolean a(Object object) {
        return true;
    }

    @Override
    public final ca4 b(Object source, int width, int height, LoadOptions options) {
        ValueProducer producer = new ValueProducer(source);
        return new ca4(new UriFetcher(source), producer);
    }
}
