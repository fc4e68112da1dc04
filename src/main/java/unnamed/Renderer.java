/*
 * Renders a classifier to text with a given TypeRenderer.
 */
package unnamed;

public interface Renderer {
    String render(Classifier classifier, TypeRenderer renderingContext);
}
