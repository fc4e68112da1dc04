/*
 * Hides the soft keyboard and clears focus from the fragment's list view whenever the list's
 * scroll state changes; per-frame scroll callbacks do nothing.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

public final class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {
   public final DeliveryFragment fragment;

   public HideKeyboardOnScrollListener(DeliveryFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      // There is no check on scrollState, so every state change, including the return to idle,
      // hides the keyboard.
      DeliveryFragment fragment = this.fragment;
      ViewUtils2.clearFocus(fragment.listView);
      ((InputMethodManager)fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
   }
}
