/*
 * Finishes a hide animation for one of two targets, chosen by kind. Kind 0 treats target as a
 * ValuePair whose owner is a PrinterService; any other kind treats it as an ActionBarController.
 * Both paths hide the animated view, drop the finished animation and request new window insets.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class RunnableTask extends SheetStateCallbackBase {
   public final int kind;
   public final Object target;

   public RunnableTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onAnimationEnd() {
      switch(this.kind) {
      case 0:
         // After modeView is hidden, an existing popup is dismissed; otherwise its parent view
         // gets an insets request. The view is then cleared, and the animator's listener is
         // detached before the reference is dropped, so the ended animator no longer calls back
         // here.
         PrinterService service = (PrinterService)((ValuePair)this.target).owner;
         service.modeView.setVisibility(8);
         PopupWindow popup = service.modePopup;
         if (popup != null) {
            popup.dismiss();
         } else if (service.modeView.getParent() instanceof View) {
            View parent = (View)service.modeView.getParent();
            WeakHashMap parentRegistry = ViewDragStarter.registry;
            ViewCompat.requestApplyInsets(parent);
         }

         service.modeView.clear();
         service.fadeAnimator.setListener(null);
         service.fadeAnimator = null;
         ViewGroup group = service.rootGroup;
         WeakHashMap groupRegistry = ViewDragStarter.registry;
         ViewCompat.requestApplyInsets(group);
         return;
      default:
         ActionBarController controller = (ActionBarController)this.target;
         if (controller.animateContent) {
            View contentView = controller.contentView;
            if (contentView != null) {
               contentView.setTranslationY(0.0F);
               controller.container.setTranslationY(0.0F);
            }
         }

         controller.container.setVisibility(8);
         controller.container.setTransitioning(false);
         controller.animation = null;
         // The mode callback is released with the current action mode, and both are then nulled so
         // the release happens only once.
         ValuePair callback = controller.modeCallback;
         if (callback != null) {
            callback.release(controller.actionMode);
            controller.actionMode = null;
            controller.modeCallback = null;
         }

         ActionBarOverlayLayout overlayLayout = controller.overlayLayout;
         if (overlayLayout != null) {
            WeakHashMap overlayRegistry = ViewDragStarter.registry;
            ViewCompat.requestApplyInsets(overlayLayout);
         }
      }

   }
}
