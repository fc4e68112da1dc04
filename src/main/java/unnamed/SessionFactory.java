/*
 * Creates a MessageValue from the input and extensions when kind is 0, and a ParsedMessage for any
 * other kind.
 */
package unnamed;

public final class SessionFactory extends g2 {
    public final int kind;

    public SessionFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object b(dv0 input, si2 extensions) {
        switch (this.kind) {
            case 0:
                return new MessageValue(input, extensions);
            default:
                return new ParsedMessage(input, extensions);
        }
    }
}
