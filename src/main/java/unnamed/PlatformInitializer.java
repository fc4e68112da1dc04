/*
 * Installs four modules through DialogUtils once, when the class initializes, in a fixed order,
 * and keeps only the handle returned for the platform module.
 */
package unnamed;

public abstract class PlatformInitializer {
   public static final ModuleHandle platformModule;

   static {
      DialogUtils.install(new CountedModule(1));
      DialogUtils.install(new PrimaryModule());
      platformModule = DialogUtils.install(new PlatformModule());
      int defaultValue = Defaults2.DEFAULT_VALUE;
      DialogUtils.install(new FallbackModule());
   }
}
