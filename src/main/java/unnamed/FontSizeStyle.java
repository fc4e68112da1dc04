/*
 * A TypefaceBase subclass with one shared DEFAULT instance built from 19.
 */
package unnamed;

public final class FontSizeStyle extends TypefaceBase {
    public static final FontSizeStyle DEFAULT = new FontSizeStyle(19);

    public FontSizeStyle(int i) {
        super(i);
    }
}
