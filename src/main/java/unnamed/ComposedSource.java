package unnamed;

/**
 * Joins AnnotationHolder and ElementSource and adds no members of its own.
 */
public interface ComposedSource extends AnnotationHolder, ElementSource
{

}
