/*
 * One-shot layout listener that sets a bitmap on a SignaturePad once the pad's view tree has been
 * laid out.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.github.gcacace.signaturepad.views.SignaturePad;

public final class SignatureBitmapLoader implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SignaturePad view;
    public final Bitmap bitmap;

    public SignatureBitmapLoader(SignaturePad view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public final void onGlobalLayout() {
        SignaturePad signaturePad = this.view;
        // Unregistering first means the bitmap is set only on the first global layout, not on
        // every later layout pass.
        signaturePad.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        signaturePad.setSignatureBitmap(bitmap);
    }
}
