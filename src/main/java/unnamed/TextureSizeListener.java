/*
 * Forwards TextureView surface sizes to a TextureHost. Each size change stores a new SurfaceSize
 * on the owner and then asks it to update its surface, and availability is handled as a size
 * change.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Listens to TextureView surface size changes and passes the new size to its owner.
 */
public final class TextureSizeListener  implements TextureView.SurfaceTextureListener {
  public final  TextureHost owner;
  public TextureSizeListener(TextureHost owner0) {
    super();
    owner = owner0;
  }
  @Override
  public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      onSurfaceTextureSizeChanged(surface, width, height);

  }
  @Override
  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    // Returning false means TextureView does not release the SurfaceTexture itself after this
    // call.
    return false;
  }
  @Override
  public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    owner.surfaceSize = new SurfaceSize(width, height);
    owner.updateSurface();

  }
  @Override
  public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
}
