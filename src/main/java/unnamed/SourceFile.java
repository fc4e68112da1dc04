/*
 * Interface whose only member is a shared Packages constant created with the argument 12.
 */
package unnamed;

public interface SourceFile {
    Packages DEFAULT_VALUES = new Packages(12);
}
