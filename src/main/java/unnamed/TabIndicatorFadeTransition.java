package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvevo.designlib.circuitui.components.SumUpTabLayout;

/**
 * Tab indicator transition that cross-fades instead of sliding. The indicator jumps to the target
 * tab at the halfway point.
 */
public final class TabIndicatorFadeTransition extends CsvCache {
   @Override
   public final void updateIndicator(SumUpTabLayout tabLayout, View from, View to, float fraction, Drawable indicator) {
      // Fade out on the current tab during the first half, fade in on the target tab during the second half
      RectF bounds = CsvCache.calculateTabBounds(!(fraction < 0.5F) ? to : from, tabLayout);
      // At a fraction of 0.25 the alpha is 0.5 on the old tab; at 0.75 it is 0.5 on the new tab.
      // At exactly 0.5 the alpha is 0, on the new tab.
      float alpha = fraction < 0.5F ? Interpolation.lerp(1.0F, 0.0F, 0.0F, 0.5F, fraction) : Interpolation.lerp(0.0F, 1.0F, 0.5F, 1.0F, fraction);
      // Only the horizontal bounds follow the tab; the indicator keeps its own top and bottom.
      indicator.setBounds((int) bounds.left, indicator.getBounds().top, (int) bounds.right, indicator.getBounds().bottom);
      indicator.setAlpha((int) (alpha * 255.0F));
   }

   public TabIndicatorFadeTransition(int mode) {
      super(mode);
   }
}
