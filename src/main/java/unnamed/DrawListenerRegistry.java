package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Adds one draw listener to the decor view of each activity it is given, and none once
 * isRegistered is set.
 */
public final class DrawListenerRegistry implements FragmentCallback {

  public volatile boolean isRegistered;
  /**
   * Weak keys let finished activities be collected. add returns false for a repeat, so each
   * activity gets at least one listener.
   */
  public final Set<FragmentActivity> registeredWindows =
      Collections.newSetFromMap(new WeakHashMap<FragmentActivity, Boolean>());

  /**
   * Once isRegistered is true, no new listeners are added. Being volatile, a write from another
   * thread is seen here.
   */
  @Override
  public void dispatch(FragmentActivity fragmentManager) {
    if (isRegistered || !registeredWindows.add(fragmentManager)) {
      return;
    }

    final View decorView = fragmentManager.getWindow().getDecorView();
    decorView.getViewTreeObserver().addOnDrawListener(new DecorViewDrawListener(this, decorView));
  }
}
