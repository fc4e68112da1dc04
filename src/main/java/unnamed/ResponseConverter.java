package unnamed;

/**
 * Single-method contract that maps one response object to a result.
 */
public interface ResponseConverter
{
    Object apply(Object response);
}
