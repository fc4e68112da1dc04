package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public final class Tab {
   
   /** The layout this tab is attached to. */

   public TabParent parent;
   
   /** The view which displays this Tab. */


   public TabView view;
   
   /** Tab title text to display in the tab. */

   public CharSequence text;
   
   /** Tab title icon to display in the tab. */

   public Drawable icon;
   
   /** A custom {@link android.view.View} to be used as a tab. */

   public View customView;
   
   /** A description of the Tab's content. See {@link View#setContentDescription(CharSequence)}. */

   public CharSequence contentDescription;
   
   /** The position of this tab. */

   public int position;
   
   
   
   


   
   /** Select this tab; reports an error when the tab is not attached to a layout. */

   public final void select() {
	      // Selection is delegated to the parent layout, and a detached tab only logs an error.
	      if (parent != null) {
	          parent.selectTab(this, true);
	        } else {
	          ErrorLogger.error("Tab not attached to a TabLayout");
	        }
   }
   
   /**
    * Set the text displayed on this tab. The text is also used as the content description when
    * none is set.
    *
    * @param text The text to display.
    */

   public final void setText(CharSequence text) {
	      // The text becomes the content description only when no description is set and the new
	      // text is not empty.
	      if (TextUtils.isEmpty(contentDescription) && !TextUtils.isEmpty(text)) {
	    	  // This call runs before the null check on view below, so it needs view to be
	    	  // non-null whenever the condition above holds.
	    	  view.setContentDescription(text);
	      }
	      this.text = text;
	      // A tab with no view keeps the new text and skips the refresh.
	      if (view != null) {
	    	  view.refresh();
	      }
	    }
}
