package com.fenvevo.adyen;

import android.graphics.Bitmap;

import com.adyen.library.callbacks.SignatureListener;
import com.adyen.library.callbacks.SignatureRequest;
import com.adyen.library.callbacks.SignatureResponse;
import com.fenvevo.android.logging.Log;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * Answers the Adyen library's signature request of a payment (the SDK's class is missing; written from
 * AdyenLibraryController and PaymentListener): the payment's listener is handed the request and a handler,
 * and the library's thread waits until the screen confirms, declines or aborts the signature. The signature
 * goes back as an image of the request's type (JPEG) and whether the merchant accepted it.
 */
class AdyenSignatureListener implements SignatureListener {
    private final PaymentListener mPaymentListener;

    AdyenSignatureListener(PaymentListener paymentListener) {
        mPaymentListener = paymentListener;
    }

    @Override
    public SignatureResponse onSignatureRequested(SignatureRequest request) {
        final SignatureResponse response = new SignatureResponse();
        final CountDownLatch answered = new CountDownLatch(1);
        mPaymentListener.onSignatureRequested(new SignatureResponseHandler() {
            @Override
            public void confirmSignature(Bitmap bitmap) {
                answer(bitmap, true);
            }

            @Override
            public void declineSignature(Bitmap bitmap) {
                answer(bitmap, false);
            }

            @Override
            public void abortSignature() {
                answered.countDown();
            }

            private void answer(Bitmap bitmap, boolean accepted) {
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);
                response.setImageData(image.toByteArray());
                response.setAccepted(accepted);
                answered.countDown();
            }
        }, request);
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return response;
    }

    @Override
    public void onSignatureTimedOut() {
        Log.w("Adyen signature request timed out");
    }
}
