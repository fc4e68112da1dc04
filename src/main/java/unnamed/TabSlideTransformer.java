/*
 * Moves a tab indicator between two tabs. Its left and right edges ease on different quarter-wave
 * curves, so the indicator stretches and then shrinks. Tab bounds come from CsvCache.getTabBounds,
 * and the indicator's top and bottom are left unchanged.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenvevo.designlib.circuitui.components.SumUpTabLayout;

public final class TabSlideTransformer extends CsvCache
{
    public TabSlideTransformer(int i){
        super(i);
    }

    @Override
    public final void transformTab(SumUpTabLayout layout, View fromTab, View toTab, float fraction, Drawable indicator)
    {
        float leftFraction;
        float rightFraction;

        RectF fromBounds = CsvCache.getTabBounds(fromTab,layout);
        RectF toBounds = CsvCache.getTabBounds(toTab,layout);

        // The leading edge follows a sine curve and the trailing edge a cosine curve
        if (fromBounds.left < toBounds.left){
            double angle = fraction*3.141592653589793/ 2.0;
            leftFraction = (float)(1.0 - Math.cos(angle));
            angle = fraction*3.141592653589793/ 2.0;
            rightFraction = (float)Math.sin(angle);
        }else{
            double angle = fraction*3.141592653589793/ 2.0;
            leftFraction = (float)Math.sin(angle);
            double reverseAngle = fraction*3.141592653589793/ 2.0;
            rightFraction = (float)(1.0 - Math.cos(reverseAngle));
        }

        // Each edge is interpolated between the from and to tab edges with its own fraction, and
        // the results are truncated to ints.
        indicator.setBounds(Interpolation.lerp(leftFraction, (int)fromBounds.left, (int)toBounds.left), indicator.getBounds().top, Interpolation.lerp(rightFraction, (int)fromBounds.right, (int)toBounds.right), indicator.getBounds().bottom);
    }
}
