/*
 * Holds a handler callback together with a text, as two mutable fields.
 */
package unnamed;

public final class NamedHandler {
    public HandlerCallback callback;
    public String text;
}
