/*
 * BaseTextStyle subclass whose shared INSTANCE passes type 19 to the base constructor.
 */
package unnamed;

public final class TextStyleDefault extends BaseTextStyle {

    public static final TextStyleDefault INSTANCE = new TextStyleDefault(19);

    public TextStyleDefault(int type) {
        super(type);
    }
}
