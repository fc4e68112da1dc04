package com.fenvevo.merchant.Models;

/**
 * One image of a branding logo: its resolution name and where to load it from (read by Gson).
 */
public class BrandingImage {

    String resolution;

    String url;

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }
}
