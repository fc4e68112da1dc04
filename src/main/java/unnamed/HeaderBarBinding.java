/*
 * Looks up the header bar's seven child views (five image buttons, two text views) by resource ID
 * and keeps them in final fields beside the bar itself. Instances come only from bind, as the
 * constructor is private, and each lookup happens once there, so callers read fields instead of
 * searching the tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvevo.designlib.circuitui.R;

/**
 * Typed handle to the header_bar layout; the layout is a merge, so its root is the bar it was
 * inflated into.
 */
public final class HeaderBarBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it is given; getRoot returns this same
   * view.
   */
  private final ConstraintLayout rootView;

  public final ImageButton actionIcon;

  public final ImageButton backToHomeEnd;

  public final ImageButton backToHomeStart;

  public final ImageButton overflowMenu;

  public final ImageButton primaryNavigation;

  public final TextView superscriptTitle;

  public final TextView titleText;

  private HeaderBarBinding(ConstraintLayout rootView, ImageButton actionIcon,
      ImageButton backToHomeEnd, ImageButton backToHomeStart, ImageButton overflowMenu,
      ImageButton primaryNavigation, TextView superscriptTitle, TextView titleText) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.backToHomeEnd = backToHomeEnd;
    this.backToHomeStart = backToHomeStart;
    this.overflowMenu = overflowMenu;
    this.primaryNavigation = primaryNavigation;
    this.superscriptTitle = superscriptTitle;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Every view is required; the first missing one is reported by resource name.
   */
  public static HeaderBarBinding bind(View view) {
    int id;
    // id is declared outside the labeled block so its value survives a break and can name the
    // missing view in the error message.
    missingId: {
      // Each step sets id before searching, so a break leaves id on the view that failed; if
      // several are absent, only the first in this order is reported.
      id = R.id.action_icon;
      ImageButton actionIcon = ViewBindings.findChildViewById(view, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.back_to_home_end;
      ImageButton backToHomeEnd = ViewBindings.findChildViewById(view, id);
      if (backToHomeEnd == null) {
        break missingId;
      }

      id = R.id.back_to_home_start;
      ImageButton backToHomeStart = ViewBindings.findChildViewById(view, id);
      if (backToHomeStart == null) {
        break missingId;
      }

      id = R.id.overflow_menu;
      ImageButton overflowMenu = ViewBindings.findChildViewById(view, id);
      if (overflowMenu == null) {
        break missingId;
      }

      id = R.id.primary_navigation;
      ImageButton primaryNavigation = ViewBindings.findChildViewById(view, id);
      if (primaryNavigation == null) {
        break missingId;
      }

      id = R.id.superscript_title;
      TextView superscriptTitle = ViewBindings.findChildViewById(view, id);
      if (superscriptTitle == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the passed view must itself be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new HeaderBarBinding((ConstraintLayout) view, actionIcon, backToHomeEnd,
          backToHomeStart, overflowMenu, primaryNavigation, superscriptTitle, titleText);
    }
    // Only reached through a break, with id holding the ID of the missing child.
    Preconditions.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    // A caller gets null here only if Preconditions.fail returns without throwing.
    return null;
  }
}
