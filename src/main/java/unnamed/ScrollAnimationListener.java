/*
 * Animator listener that, on each frame, advances the host's Scroller and passes its current x and
 * y to the host's PDFView through m(), then calls k(). When the animation ends it calls the view's
 * l() and, if a scroll handle exists, posts that handle's hide runnable with a delay.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.Scroller;

import com.github.barteksc.pdfviewer.PDFView;

public final class ScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
   public final ScrollHost host;

   public ScrollAnimationListener(ScrollHost host) {
      this.host = host;
   }

   /**
    * Nothing to do here; ValueAnimator still calls onAnimationEnd after a cancel, which does the
    * end work.
    */
   @Override
   public final void onAnimationCancel(Animator animator) {
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      PDFView pdfView = (PDFView)this.host.pdfView;
      pdfView.l();
      if(pdfView.getScrollHandle() != null) {
         ScrollHandleView scrollHandle = (ScrollHandleView)pdfView.getScrollHandle();
         // 1000L is milliseconds, so the handle's hide runnable runs one second after the
         // animation ends.
         scrollHandle.view.postDelayed(scrollHandle.hideRunnable, 1000L);
      }

   }

   @Override
   public final void onAnimationRepeat(Animator animator) {
   }

   @Override
   public final void onAnimationStart(Animator animator) {
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      ScrollHost scrollHost = this.host;
      PDFView pdfView = (PDFView)scrollHost.pdfView;
      Scroller scroller = (Scroller)scrollHost.scroller;
      // Once the scroller has finished, later frames leave the view alone even while the animator
      // keeps running.
      if(!scroller.isFinished()) {
         scroller.computeScrollOffset();
         pdfView.m(scroller.getCurrX(), scroller.getCurrY(), true);
         pdfView.k();
      }

   }
}
