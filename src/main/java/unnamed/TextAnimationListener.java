/*
 * Animator listener that swaps one text view for another: on start the incoming view is made
 * visible but transparent; on end the host records the final state, drops its animator reference
 * and hides the outgoing view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class TextAnimationListener extends AnimatorListenerAdapter {
  public final AnimatedTextHost host;
  public final int finalState;
  public final TextView hiddenView;
  public final int mode;
  public final TextView shownView;

  public TextAnimationListener(AnimatedTextHost host0, int finalState0, TextView hiddenView0, int mode0, TextView shownView0) {
    host = host0;
    finalState = finalState0;
    hiddenView = hiddenView0;
    mode = mode0;
    shownView = shownView0;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    host.displayedState = finalState;
    host.runningAnimator = null;

    if (hiddenView != null) {
      hiddenView.setVisibility(View.INVISIBLE);
      // Mode 1 also clears the host's message text, and only when there was an outgoing view to
      // hide.
      if (mode == 1) {
        TextView textView = host.messageView;
        if (textView != null) {
          textView.setText(null);
        }
      }
    }

    if (shownView != null) {
      // Offset and opacity are reset at the end, so the incoming view ends fully opaque at its
      // layout position.
      shownView.setTranslationY(0f);
      shownView.setAlpha(1f);
    }
  }

  @Override
  public final void onAnimationStart(Animator animator) {
    if (shownView != null) {
      shownView.setVisibility(View.VISIBLE);
      shownView.setAlpha(0f);
    }
  }
}
