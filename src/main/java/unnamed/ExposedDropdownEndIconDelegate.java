/*
 * Drives an exposed dropdown end icon for a text field. It binds to an AutoCompleteTextView,
 * toggles the field's popup from clicks and accessibility events, and animates between states with
 * two ValueAnimators. q() must run first, because it builds r and q and fetches the
 * AccessibilityManager p that l(), n() and a() read. The open state is held in n, while m and o
 * record a toggle that already happened, so a toggle attempted within 300 ms of it is dropped. r()
 * removes the touch and dismiss listeners that l() installed.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ExposedDropdownEndIconDelegate extends yc2 {
  private static final int TOUCH_FLAG_TIME_THRESHOLD_TO_CLEAR = 300;
  public final w4 i = new w4(this, 10);
  public final x82 j = new x82(this);
  public final int f;
  public final int e;
  public final TimeInterpolator g;
  public final y82 k = new y82(this);
  public ValueAnimator q;
  public ValueAnimator r;
  /**
   * Long.MAX_VALUE means no toggle has been recorded: uptimeMillis minus it is negative, which t()
   * treats as stale.
   */
  public long o = Long.MAX_VALUE;
  public boolean n;
  public boolean l;
  public boolean m;
  public AutoCompleteTextView h;
  public AccessibilityManager p;

  public ExposedDropdownEndIconDelegate(xc2 endLayout) {
    super(endLayout);
    // f and e read the same motion attribute with different last arguments, 67 and 50; f sets r's
    // duration and e sets q's.
    f = ea6.d0(endLayout.getContext(), R.attr.motionDurationShort3, 67);
    e = ea6.d0(endLayout.getContext(), R.attr.motionDurationShort3, 50);
    g = ea6.e0(
        endLayout.getContext(), R.attr.motionEasingLinearInterpolator, vt.a);
  }

  @Override
  public final void q() {
    int tickFadeInDuration = f;

    // r runs from 0 to 1, q runs from 1 to 0
    ValueAnimator openValueAnimator = ValueAnimator.ofFloat(0f, 1f);
    openValueAnimator.setInterpolator(g);
    openValueAnimator.setDuration(tickFadeInDuration);
    openValueAnimator.addUpdateListener(new bu0(this, 1));
    this.r = openValueAnimator;

    ValueAnimator closeValueAnimator = ValueAnimator.ofFloat(1f, 0f);
    closeValueAnimator.setInterpolator(g);
    closeValueAnimator.setDuration(e);
    closeValueAnimator.addUpdateListener(new bu0(this, 1));
    this.q = closeValueAnimator;
    // Only q gets the extra z82 listener; r has just its update listener.
    closeValueAnimator.addListener(new z82(this));

    this.p =
        (AccessibilityManager) c.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  @Override
  public final void l(EditText editText) {
    if (!(editText instanceof AutoCompleteTextView)) {
      // Binding needs an AutoCompleteTextView; any other EditText ends here through
      // ObjectFactory.throwRuntime without touching h.
      ObjectFactory.throwRuntime(
          "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being"
              + " used.");
      return;
    }

    h = (AutoCompleteTextView) editText;
    h.setOnTouchListener(new v82(this));
    h.setOnDismissListener(new w82(this));
    h.setThreshold(0);
    TextInputLayout layout = this.a;
    layout.setErrorIconDrawable(null);

    // Only a field that takes no typed input, while touch exploration is on, takes d out of
    // accessibility. p must already be set by q() here.
    if (editText.getInputType() == InputType.TYPE_NULL
        && p.isTouchExplorationEnabled()) {
      d.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
    layout.setEndIconVisible(true);
  }

  @Override
  public final void m(l4 info) {
    AccessibilityNodeInfo nodeInfo = info.a;
    if (!i91.r(h)) {
      info.g(Spinner.class.getName());
    }

    if (nodeInfo.isShowingHintText()) {
      nodeInfo.setHintText(null);
    }
  }

  @Override
  public final void n(AccessibilityEvent event) {
    if (p.isEnabled() && !i91.r(h)) {
      // a click, or a focus event while n is set and the popup is not showing
      boolean isClick =
          event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED;
      boolean isFocusedWhileOpen =
          (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                  || event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED)
              && n
              && !h.isPopupShowing();

      // After toggling, m and o are set, so a further t() call within 300 ms does not toggle the
      // popup back.
      if (isClick || isFocusedWhileOpen) {
        t();
        m = true;
        o = SystemClock.uptimeMillis();
      }
    }
  }

  @Override
  public final int c() {
    return R.string.exposed_dropdown_menu_content_description;
  }

  @Override
  public final int d() {
    return R.drawable.mtrl_dropdown_arrow;
  }

  @Override
  public final boolean i(int mode) {
    // Every end icon mode except END_ICON_NONE is accepted.
    return mode != TextInputLayout.END_ICON_NONE;
  }

  @Override
  public final void r() {
    View view = this.h;
    if (view != null) {
      // h stays assigned and only its listeners are cleared; a null h is tolerated.
      view.setOnTouchListener(null);
      this.h.setOnDismissListener(null);
    }
  }

  @Override
  public final boolean k() {
    return n;
  }

  public final void s(boolean checked) {
    // Calls with the current value do nothing, so the animators restart only when the state really
    // changes.
    if (this.n != checked) {
      this.n = checked;
      r.cancel();
      q.start();
    }
  }

  public final void t() {
    if (this.h == null) {
      return;
    }

    // a flag set less than 300 ms ago swallows this toggle
    long elapsed = SystemClock.uptimeMillis() - o;
    // Example: with o at 1000 ms, a t() call at 1200 gives 200, so m stays true, the toggle is
    // skipped and m is cleared. At 1400 the 400 ms gap clears m first, and the popup toggles.
    if (elapsed < 0L || elapsed > TOUCH_FLAG_TIME_THRESHOLD_TO_CLEAR) {
      m = false;
    }

    if (!m) {
      // s flips n first, so n already holds the new state: true focuses the field and opens the
      // popup, false dismisses it.
      s(!this.n);
      if (this.n) {
        h.requestFocus();
        this.h.showDropDown();
      } else {
        h.dismissDropDown();
      }
      return;
    }
    m = false;
  }

  @Override
  public final void a() {
    // h must already be bound by l(), since it is dereferenced here without a null check.
    if (p.isTouchExplorationEnabled()
        && i91.r(h)
        && !d.hasFocus()) {
      h.dismissDropDown();
    }
    // The v8 task is posted to h's message queue, so it runs after the current call returns.
    h.post(new v8(this, 2));
  }

  @Override
  public final View.OnFocusChangeListener e() {
    // e(), f() and h() return the listener instances created once with the delegate, the same
    // objects on every call.
    return j;
  }

  @Override
  public final View.OnClickListener f() {
    return i;
  }

  @Override
  public final AccessibilityManager.TouchExplorationStateChangeListener h() {
    return k;
  }
}
