package unnamed;

/**
 * Has one method, so a lambda can implement it.
 */
public interface ActivityResultCallback {
  /**
   * Called with the result of an activity.
   */
  void onActivityResult(Object result);
}
