/*
 * Builds a StandardCodec for kind 0 and a LegacyCodec for any other kind, each given this factory.
 */
package unnamed;

public final class AdapterFactory extends Result {
    public final int kind;

    public AdapterFactory(int kind) {
        super(3);
        this.kind = kind;
    }

    public final Codec create() {
        switch (kind) {
            case 0:
                return new StandardCodec(this);
            default:
                return new LegacyCodec(this);
        }
    }
}
