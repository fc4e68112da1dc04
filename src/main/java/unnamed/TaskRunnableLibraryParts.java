package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Library code that R8 had merged into TaskRunnable (kinds 1, 3, 4 and the last): RecyclerView's
 * item move animations, a coroutine resumed with a failure, a value handed to a consumer and a
 * deferred dispatch. Nothing in the app builds these kinds; like the other library copies in this
 * package it stays out of the build (build/excluded-sources.txt).
 */
public final class TaskRunnableLibraryParts implements Runnable {
   public final int kind;
   public final Object argument;
   public final Object receiver;

   public TaskRunnableLibraryParts(int kind, Object receiver, Object argument) {
      this.kind = kind;
      this.receiver = receiver;
      this.argument = argument;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 1:
         ItemMoveAnimator animator = (ItemMoveAnimator)this.receiver;
         ArrayList moves = (ArrayList)this.argument;

         // Each move animates the view back to zero translation, so the item must already be
         // offset by the move delta before this runs.
         for(MoveInfo moveInfo : (ArrayList<MoveInfo>)moves) {
            RecyclerView.ViewHolder holder = moveInfo.holder;
            int fromX = moveInfo.fromX;
            int fromY = moveInfo.fromY;
            int toX = moveInfo.toX;
            int toY = moveInfo.toY;
            animator.getClass();
            View itemView = holder.itemView;
            int deltaX = toX - fromX;
            int deltaY = toY - fromY;
            if (deltaX != 0) {
               itemView.animate().translationX(0.0F);
            }

            if (deltaY != 0) {
               itemView.animate().translationY(0.0F);
            }

            ViewPropertyAnimator viewAnimator = itemView.animate();
            // The holder is recorded before start so the listener can remove it when the animation
            // ends.
            animator.moveAnimations.add(holder);
            viewAnimator.setDuration(animator.moveDuration).setListener(new MoveAnimationListener(animator, holder, deltaX, itemView, deltaY, viewAnimator)).start();
         }

         // The batch is emptied and dropped from the pending list only after every animation has
         // started.
         moves.clear();
         animator.movesList.remove(moves);
         return;
      case 3:
         // Resumes the continuation with the receiver wrapped as a failure result.
         CoroutineUtils.toContinuation((SuspendSource)this.argument).resumeWith(RuntimeHelpers.createFailure((Throwable)this.receiver));
         return;
      case 4:
         ((ValueConsumer)this.argument).accept(this.receiver);
         return;
      default:
         ((DeferredHandler)this.receiver).dispatch((DispatchItem)this.argument);
      }
   }
}
