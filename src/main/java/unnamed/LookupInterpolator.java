/*
 * Maps input through a table of evenly spaced samples: inputs at or beyond 1 or 0 clamp, others
 * pass the two nearest samples and the fraction between them to ColumnHelper.interpolate.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
   public final float[] values;
   public final float step;

   public LookupInterpolator(float[] values) {
      this.values = values;
      this.step = 1.0F / (float)(this.values.length - 1);
   }

   @Override
   public final float getInterpolation(float input) {
      if (input >= 1.0F) {
         return 1.0F;
      } else if (input <= 0.0F) {
         return 0.0F;
      } else {
         // The min keeps position+1 in the table; with 11 values and input 0.25, position is 2,
         // quantized 0.2, diff 0.5.
         int position = Math.min((int)((float)(this.values.length - 1) * input), this.values.length - 2);
         float quantized = (float)position * this.step;
         float diff = (input - quantized) / this.step;
         float start = this.values[position];
         return ColumnHelper.interpolate(this.values[position + 1], start, diff, start);
      }
   }
}
