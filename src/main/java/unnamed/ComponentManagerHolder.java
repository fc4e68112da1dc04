/*
 * A ComponentManager that also exposes another one through componentManager().
 */
package unnamed;

public interface ComponentManagerHolder extends ComponentManager {
   ComponentManager componentManager();
}
