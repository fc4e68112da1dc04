/*
 * Handles show and hide messages for a bar held in a DismissibleHolder carried in message.obj.
 * Code 0 attaches the bar to its target parent when it has none, then shows it at once or marks it
 * for later. Code 1 hides it with a fade or slide animation, or at once when animation is skipped.
 * Any other code returns false, so the message is reported as not handled.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.snackbar.BaseTransientBottomBar$Behavior;

import java.util.List;

public final class SnackbarHandlerCallback implements Handler.Callback {
   /**
    * Returns true for codes 0 and 1 and false for every other code.
    */
   @Override
   public final boolean handleMessage(Message message) {
      int what = message.what;
      if(what != 0) {
         if(what != 1) {
            return false;
         } else {
            // arg1 holds the dismiss event, which is passed to the listener that runs when the
            // animation ends.
            DismissibleHolder holder = (DismissibleHolder)message.obj;
            int event = message.arg1;
            BarContentLayout view = holder.view;
            AccessibilityManager manager = holder.accessibilityManager;
            if(manager != null) {
               // 1 is the spoken-feedback type. When the list is null or any such service is on,
               // the bar is hidden at once with no animation.
               List<AccessibilityServiceInfo> services = manager.getEnabledAccessibilityServiceList(1);
               if(services == null || !services.isEmpty()) {
                  holder.onViewHidden();
                  return true;
               }
            }

            // 0 is VISIBLE; a bar that is not visible is reported hidden straight away.
            if(view.getVisibility() == 0) {
               // Mode 1 fades alpha from 1 to 0. Any other mode slides the bar out by its height
               // plus its bottom margin; for example, a height of 48 with a margin of 16 slides
               // 64.
               if(view.getAnimationMode() == 1) {
                  ValueAnimator fadeAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
                  fadeAnimator.setInterpolator(holder.fadeInterpolator);
                  fadeAnimator.addUpdateListener(new AlphaUpdateListener(holder));
                  fadeAnimator.setDuration((long)holder.fadeDuration);
                  fadeAnimator.addListener(new FadeOutListener(holder, event));
                  fadeAnimator.start();
               } else {
                  ValueAnimator slideAnimator = new ValueAnimator();
                  View barView = holder.view;
                  int height = barView.getHeight();
                  ViewGroup.LayoutParams params = barView.getLayoutParams();
                  if(params instanceof ViewGroup.MarginLayoutParams) {
                     height += ((ViewGroup.MarginLayoutParams)params).bottomMargin;
                  }

                  slideAnimator.setIntValues(new int[]{0, height});
                  slideAnimator.setInterpolator(holder.slideInterpolator);
                  slideAnimator.setDuration((long)holder.slideDuration);
                  slideAnimator.addListener(new SnackbarAnimationListener(holder, event));
                  slideAnimator.addUpdateListener(new SlideUpdateListener(holder, 0));
                  slideAnimator.start();
               }
            } else {
               holder.onViewHidden();
            }

            return true;
         }
      } else {
         // Code 0: a bar with no parent is attached first, with a swipe behavior installed when
         // its layout params accept one.
         DismissibleHolder holder = (DismissibleHolder)message.obj;
         BarContentLayout view = holder.view;
         if(view.getParent() == null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params instanceof BehaviorLayoutParams) {
               BehaviorLayoutParams layoutParams = (BehaviorLayoutParams)params;
               BaseTransientBottomBar$Behavior behavior = new BaseTransientBottomBar$Behavior();
               NonLetteredCallback delegate = behavior.i;
               delegate.config = holder.dismissConfig;
               behavior.b = new CustomerEncoursHolder(holder, 3);
               layoutParams.setBehavior(behavior);
               // 80 is bottom gravity, the edge the bar is anchored to.
               layoutParams.edgeGravity = 80;
            }

            ViewGroup parent = holder.targetParent;
            // The flag is true only while addView runs.
            view.addingToParent = true;
            parent.addView(view);
            view.addingToParent = false;
            holder.updateMargins();
            // 4 is INVISIBLE, so the bar takes part in layout but stays unseen until showView
            // runs.
            view.setVisibility(4);
         }

         // A bar not yet laid out cannot be measured for its animation, so it is flagged to be
         // shown later instead.
         if(view.isLaidOut()) {
            holder.showView();
            return true;
         } else {
            holder.pendingShow = true;
            return true;
         }
      }
   }
}
