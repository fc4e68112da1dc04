/*
 * Singleton ElementRef, built once in the static initializer under a module context named
 * "FallbackBuiltIns"; getBuiltIns always returns ReflectionSupport.DEFAULT.
 */
package unnamed;

public final class FallbackBuiltIns extends ElementRef {
   public static final FallbackBuiltIns INSTANCE;

   static {
      ModuleContext context = new ModuleContext("FallbackBuiltIns");
      FallbackBuiltIns builtIns = new FallbackBuiltIns(context);
      // initialize runs before the object is published through INSTANCE.
      builtIns.initialize();
      INSTANCE = builtIns;
   }

   public FallbackBuiltIns(ModuleContext context) {
      super(context);
   }

   @Override
   public final RouteMatcher getBuiltIns() {
      return ReflectionSupport.DEFAULT;
   }
}
