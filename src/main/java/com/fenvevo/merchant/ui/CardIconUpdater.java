/*
 * Shows an icon in an ImageView for the accessory whose regex matches typed input. The constructor
 * maps each accessory that has images to one URL picked for the screen configuration. It then
 * notes a default accessory and shows it. After that, updateDrawableForInput picks the accessory
 * again for each new input.
 */
package com.fenvevo.merchant.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.serverdriven.model.Accessory;
import com.fenvevo.merchant.util.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CardIconUpdater {
    private final Context mContext;
    private final List<Accessory> mAccessories;
    private Map<Accessory, String> accessoryIcons;
    private final ImageView mImageView;
    @Inject
    ImageLoader mImageLoader;
    private Accessory defaultAccessory;

    public CardIconUpdater(Context context, ImageView imageView, List<Accessory> accessories) {
        // Injection has to run first, because setAccessoryIcon, reached from populateIconView
        // below, uses mImageLoader.
        CoreState.Instance().inject(this);
        mAccessories = accessories;
        mContext = context;
        mImageView = imageView;
        populateIconView();
    }

    private void populateIconView() {
        decodeDrawable();
        setAccessoryIcon(defaultAccessory);

    }

    private void decodeDrawable() {
        accessoryIcons = new HashMap<>();
        for (Accessory accessory : mAccessories) {
            if (accessory.getImageMultiRes() != null) {
                accessoryIcons.put(accessory, getIconUrl(accessory.getImageMultiRes()));
                // An accessory with images but no regex becomes the default; if several qualify,
                // the last one in the list wins.
                if (accessory.getRegex() == null) {
                    defaultAccessory = accessory;
                }
            }
        }
    }

    private String getIconUrl(Map<String, String> urls) {
        return BitmapUtils.getImageUrlForScreenConfiguration(mContext, urls);
    }

    public void updateDrawableForInput(String numberToCheck) {
        Accessory accessory = defaultAccessory;
        for (Accessory accessoryToCheck : mAccessories) {
            // find() matches anywhere in the input, and later matches override earlier ones. With
            // A using "^4" and B as the default, "4111" picks A, while "5" falls back to B.
            if ((accessoryToCheck.getRegexPattern() != null) &&
                    (accessoryToCheck.getRegexPattern().matcher(numberToCheck).find())) {
                accessory = accessoryToCheck;
            }
        }
        setAccessoryIcon(accessory);
    }

    private void setAccessoryIcon(Accessory accessory) {
        // A null accessory, or one without an image map, leaves the view untouched.
        if (accessory == null || !accessoryIcons.containsKey(accessory)) {
            return;
        }

        mImageView.setVisibility(View.VISIBLE);
        String accessoryIconUrl = accessoryIcons.get(accessory);
        // Only URLs starting with "http" are loaded, but the view has already been made visible
        // for any mapped accessory.
        if (accessoryIconUrl != null && accessoryIconUrl.startsWith("http")) {
            mImageLoader.displayImage(accessoryIconUrl, mImageView);
        }
    }

}
