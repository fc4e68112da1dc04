/*
 * Static settings: source fixed to ON_DEVICE; defaultPriority shared and mutable, starting at 0.
 */
package unnamed;

public abstract class ModelSourceConfig {
   public static final CompilationTarget source = CompilationTarget.ON_DEVICE;
   public static int defaultPriority;
}
