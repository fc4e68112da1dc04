/*
 * Fixed-size spec whose shared DEFAULT instance is built with text size 19.
 */
package unnamed;

public final class TypefaceSpec extends FixedSizeBase {
    public static final TypefaceSpec DEFAULT;

    static {
        DEFAULT = new TypefaceSpec(19);
    }

    public TypefaceSpec(int textSize) {
        super(textSize);
    }
}
