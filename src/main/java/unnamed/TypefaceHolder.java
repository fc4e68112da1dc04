/*
 * TypefaceBase subclass that adds only a shared DEFAULT instance built with 19.
 */
package unnamed;

public final class TypefaceHolder extends TypefaceBase {
   public static final TypefaceHolder DEFAULT = new TypefaceHolder(19);

   public TypefaceHolder(int defaultId) {
      super(defaultId);
   }
}
