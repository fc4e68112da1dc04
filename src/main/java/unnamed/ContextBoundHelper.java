/*
 * Wraps annotations content in a Result; the two-argument form also null-checks content and
 * ignores the error handler.
 */
package unnamed;

public final class ContextBoundHelper extends Result
{
    public ContextBoundHelper(Annotations content, ErrorHandler onError)
    {
        super(content);
        content.getClass();
    }

    public ContextBoundHelper(Annotations content)
    {
        super(content);
    }
}
