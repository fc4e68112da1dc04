/*
 * Contract exposing a size, an element's index, a tag string and creation of a new array of a
 * given length.
 */
package unnamed;

public interface ArrayTypeHandler {
    int size();

    int indexOf(Object element);

    String getTag();

    Object newArray(int length);
}
