/*
 * Wraps one animation in an AnimationSet so that a child view stays in its parent until the
 * animation has run out. The constructor posts this runnable to the parent. While the wrapped
 * animation runs, each getTransformation call marks that a frame was drawn. When the wrapped
 * animation ends, the parent and this runnable go to ViewUtils3.scheduleRemoval. run() keeps
 * reposting while frames arrive, and then calls endViewTransition for the child.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

public final class DelayedRemoveAnimation extends AnimationSet implements Runnable {
    public final ViewGroup animationReceiver;
    public final View child;
    public boolean finishedAndWaitingRemoval;
    public boolean finished;
    public boolean transitionEnded;

  public DelayedRemoveAnimation(Animation animation, ViewGroup receiver, View child) {
    super(false);
    // Starts true so that the first run() reposts instead of ending the transition at once.
    this.finished = true;
    this.child = child;
    this.animationReceiver = receiver;
    this.addAnimation(animation);
    this.animationReceiver.post(this);
  }

  @Override
  public final boolean getTransformation(long millis, Transformation offset) {
    // Records that a frame was drawn, so the next run() reposts rather than ending the transition.
    this.finished = true;
    if (this.finishedAndWaitingRemoval) {
      // Once the wrapped animation is over, this keeps reporting further frames until run() has
      // ended the view transition.
      return !this.transitionEnded;
    }
    // super returns false when the wrapped animation has no frames left. This frame still returns
    // true.
    if (!super.getTransformation(millis, offset)) {
      this.finishedAndWaitingRemoval = true;
      ViewUtils3.scheduleRemoval(this.animationReceiver, this);
    }
    return true;
  }

  @Override
  public final boolean getTransformation(long millis, Transformation offset, float timeOffset) {
    // Same steps as the two-argument overload.
    this.finished = true;
    if (this.finishedAndWaitingRemoval) {
      return !this.transitionEnded;
    }
    if (!super.getTransformation(millis, offset, timeOffset)) {
      this.finishedAndWaitingRemoval = true;
      ViewUtils3.scheduleRemoval(this.animationReceiver, this);
    }
    return true;
  }

  // Reposts itself while the animation is still running, then ends the view transition
  @Override
  public final void run() {
    if(!this.finishedAndWaitingRemoval && this.finished) {
      this.finished = false;
      this.animationReceiver.post(this);
    } else {
      // Reached when removal is pending, or when no frame was drawn since the last post.
      this.animationReceiver.endViewTransition(this.child);
      this.transitionEnded = true;
    }

  }
}
