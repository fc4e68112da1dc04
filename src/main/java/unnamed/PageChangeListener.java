/*
 * Callback with one method that receives the new page number as an int.
 */
package unnamed;

public interface PageChangeListener {
   void onPageChanged(int page);
}
