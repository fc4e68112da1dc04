package com.fenvevo.adyen;

import android.graphics.Bitmap;

/**
 * Reply to a signature request: confirm or decline with a bitmap, or abort.
 */
public interface SignatureResponseHandler {

    void confirmSignature(Bitmap bitmap);

    void declineSignature(Bitmap bitmap);

    void abortSignature();
}
