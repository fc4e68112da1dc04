/*
 * OrientationHelper built over a listener; CACHE is one BitmapPool(10) shared by every instance.
 */
package unnamed;

public final class ViewCache extends OrientationHelper {
   public static final BitmapPool CACHE = new BitmapPool(10);

   public ViewCache(ResultListener2 listener) {
      super(listener);
   }
}
