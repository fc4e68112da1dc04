package com.fenvevo.merchant.reader.ui.adapters;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the card-reader SDK's list-selection adapter, which the tree does not hold: the row
 * holder whose image loader the generated injector sets.
 */
public class ListSelectionAdapter {
    public static class ViewHolder {
        public ImageLoader mImageLoader;
    }
}
