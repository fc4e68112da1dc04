/*
 * Easing curve that returns input to the fifth power; for example, 0.5 maps to 0.03125.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class EaseInQuintInterpolator
  implements Interpolator
{
  @Override
  public final float getInterpolation(float input)
  {
    return input * input * input * input * input;
  }
}
