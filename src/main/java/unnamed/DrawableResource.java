/*
 * Wraps a non-null Drawable. get returns a fresh drawable built from its constant state, or the
 * wrapped one itself when it has none. initialize prepares the bitmap behind bitmap and GIF-frame
 * drawables.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A resource wrapping an {@link Drawable}.
 */
public abstract class DrawableResource implements Resource, Initializable {
  public final Drawable drawable;

  public DrawableResource(Drawable drawable) {
    // A null drawable is rejected here at construction, not later in get.
    ViewUtils2.checkNotNull(drawable, "Argument must not be null");
    this.drawable = drawable;
  }

  @Override
  public void initialize() {
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifFrameDrawable) {
      ((GifFrameDrawable) drawable).state.frameLoader.firstFrame.prepareToDraw();
    }
  }

  @Override
  public final Object get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return drawable;
    } else {
      return constantState.newDrawable();
    }
  }
}
