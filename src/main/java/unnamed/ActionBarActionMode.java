/*
 * Runs a contextual action mode inside an ActionBarContextView. Title, subtitle, custom view and
 * the title-optional flag are passed through to actionBarView. Menu preparation, item clicks and
 * teardown go to the callback wrapper. As the menu's callback it also receives clicks and
 * refreshes coming back from menu, and sends them through onActionItemClicked and refresh.
 */
package unnamed;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class ActionBarActionMode extends ActionModeBase implements MenuCallback {
   public ActionBarContextView actionBarView;
   public WeakReference<View> customViewRef;
   public Context context;
   public MenuModel menu;
   public ActionModeCallbackWrapper callback;
   public boolean finished;

   @Override
   public final void finish() {
      // finished is set before the callback runs, so a finish called again from inside
      // onDestroyActionMode returns at once.
      if (!this.finished) {
         this.finished = true;
         this.callback.onDestroyActionMode(this);
      }
   }

   @Override
   public final View getCustomView() {
      // The view is held weakly, so this returns null once it has been collected or after
      // setCustomView(null).
      return this.customViewRef != null ? (View)this.customViewRef.get() : null;
   }

   @Override
   public final MenuModel getMenu() {
      return this.menu;
   }

   @Override
   public final MenuInflater getMenuInflater() {
      // A new inflater is built on each call, bound to the bar view's context rather than to
      // context.
      return new ContextMenuInflater(this.actionBarView.getContext());
   }

   @Override
   public final CharSequence getSubtitle() {
      return this.actionBarView.getSubtitle();
   }

   @Override
   public final boolean onActionItemClicked(MenuModel menu, MenuItem item) {
      // Clicks bypass the wrapper and go straight to its wrapped callback, which must be an
      // ActionModeCallback or the cast fails.
      return ((ActionModeCallback)this.callback.wrapped).onActionItemClicked(this, item);
   }

   @Override
   public final CharSequence getTitle() {
      return this.actionBarView.getTitle();
   }

   @Override
   public final void invalidate() {
      // Runs the prepare step again against the current menu.
      this.callback.onPrepareActionMode(this, this.menu);
   }

   @Override
   public final boolean isTitleOptional() {
      return this.actionBarView.C;
   }

   @Override
   public final void setCustomView(View view) {
      this.actionBarView.setCustomView(view);
      // Null clears the reference instead of wrapping null, which getCustomView then reports as no
      // view.
      this.customViewRef = view != null ? new WeakReference<>(view) : null;
   }

   @Override
   public final void setSubtitleRes(int resId) {
      // Both resource variants resolve the string through context and then delegate to the
      // CharSequence setters.
      this.setSubtitle(this.context.getString(resId));
   }

   @Override
   public final void setSubtitle(CharSequence subtitle) {
      this.actionBarView.setSubtitle(subtitle);
   }

   @Override
   public final void setTitleRes(int resId) {
      this.setTitle(this.context.getString(resId));
   }

   @Override
   public final void setTitle(CharSequence title) {
      this.actionBarView.setTitle(title);
   }

   @Override
   public final void setTitleOptional(boolean titleOptional) {
      // The hint is stored in the base class as well as on the bar.
      super.titleOptionalHint = titleOptional;
      this.actionBarView.setTitleOptional(titleOptional);
   }

   @Override
   public final void refresh(MenuModel menu) {
      // The menu is prepared again before the overflow is shown, so the overflow lists the updated
      // items.
      this.invalidate();
      // Re-show the overflow menu of the context bar, if it has a presenter.
      OverflowMenuPresenter presenter = this.actionBarView.d;
      if (presenter != null) {
         presenter.showOverflowMenu();
      }

   }
}
