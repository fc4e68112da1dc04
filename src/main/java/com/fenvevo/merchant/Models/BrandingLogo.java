/*
 * Holds one branding logo entry read from JSON and picks an image URL from its image list.
 * getImageUrlForUsageAndResolution first matches the requested usage against this logo's usage,
 * ignoring case. It then returns the URL of the first image whose resolution matches and whose URL
 * is non-empty and starts with "http"; in any other case it returns null.
 */
package com.fenvevo.merchant.Models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandingLogo {

    @SerializedName("maxwidth")
    int maxWidth = 0;

    @SerializedName("maxheight")
    int maxHeight = 0;

    List<BrandingImage> images = null;

    String type;

    String usage;

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public List<BrandingImage> getImages() {
        return images;
    }

    public String getType() {
        return type;
    }

    public String getUsage() {
        return usage;
    }

    public String getImageUrlForUsageAndResolution(String usage, String resolution) {
        if (usage.equalsIgnoreCase(this.getUsage()) && this.getImages() != null
                && !this.getImages().isEmpty()) {
            for (BrandingImage brandingImage : this.getImages()) {
                if (brandingImage.getResolution().equalsIgnoreCase(resolution)) {
                    if (!TextUtils.isEmpty(brandingImage.getUrl())
                            && brandingImage.getUrl().startsWith("http"))
                        return brandingImage.getUrl();
                }
            }
        }
        return null;
    }
}
