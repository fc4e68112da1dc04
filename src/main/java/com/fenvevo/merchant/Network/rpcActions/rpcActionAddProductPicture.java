/*
 * Uploads a product picture. The bitmap is compressed to JPEG and sent as one Base64 string next
 * to the product id.
 */
package com.fenvevo.merchant.Network.rpcActions;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventAddProductPicture;

/**
 * Uploads a product's picture, as a Base64 JPEG (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionAddProductPicture extends rpcAction {
    public rpcActionAddProductPicture(int productId, Bitmap picture) {
        super(rpcProtocol.TARGET_PRODUCT, "add_picture");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 of 100. The whole image is held in memory.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        put(rpcProtocol.ATTR_PRODUCT_ID, productId);
        // NO_WRAP leaves out line breaks, so the picture goes out as one unbroken string.
        put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventAddProductPicture();
    }
}
