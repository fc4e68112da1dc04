/*
 * Callback interface that delivers one String result through onResult2.
 */
package unnamed;

public interface Listener
{
  void onResult2(String name);
}
