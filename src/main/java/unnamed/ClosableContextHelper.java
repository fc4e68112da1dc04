/*
 * Database helper whose close only closes the attached resource handle when one is set; the
 * superclass close is not called.
 */
package unnamed;

import android.content.Context;

public final class ClosableContextHelper extends DatabaseHelper {
  public ResourceHandle resource;

  @Override
  public final void close() {
    ResourceHandle res = this.resource;
    if (res != null) {
      res.close();
    }
  }

  public ClosableContextHelper(Context context0) {
    super(context0);
  }
}
