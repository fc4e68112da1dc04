/*
 * Contract for objects that expose a generated component as an untyped Object.
 */
package unnamed;

public interface ComponentSource {
    Object generatedComponent();
}
