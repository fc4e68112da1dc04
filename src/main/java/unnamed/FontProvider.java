/*
 * Exposes one shared FontProvider, built with kind 19 on TypefaceBase.
 */
package unnamed;

public final class FontProvider extends TypefaceBase {
   public static final FontProvider INSTANCE = new FontProvider(19);

   public FontProvider(int kind) {
      super(kind);
   }
}
