/*
 * Passes texture surface sizes to the owning preview. A newly available surface is handled as a
 * size change, which stores the new Dimensions in owner.surfaceSize and asks the owner to refresh
 * its layout.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class TextureSizeListener implements TextureView.SurfaceTextureListener {

   public final TexturePreview owner;

   public TextureSizeListener(TexturePreview r) {
      this.owner = r;
   }

   @Override
   public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
      // Returning false means the TextureView does not release the SurfaceTexture itself.
      return false;
   }

   @Override
   public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
   }

   @Override
   public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
      this.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
   }

   @Override
   public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      Dimensions textureSize = new Dimensions(width, height);
      this.owner.surfaceSize = textureSize;
      this.owner.refreshLayout();
   }
}
