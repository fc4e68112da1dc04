package com.fenvevo.merchant.reader.ui.adapters;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the card-reader SDK's payment-settings adapter, which the tree does not hold: the
 * image loader its generated injector sets.
 */
public class PaymentSettingAdapter {
    public ImageLoader mImageLoader;
}
