/*
 * Holds one accessory attached to a button: image fields (image, imageMultiRes, imageData) and an
 * optional regex. The Pattern compiled from that regex is cached on the instance. Equality and
 * hashing use only image, imageData and regex, so imageMultiRes and the cached Pattern never
 * affect them.
 */
package com.fenvevo.merchant.serverdriven.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Pattern;

public class Accessory implements Serializable {
    private String image;
    private Map<String, String> imageMultiRes;
    private String imageData;
    private String regex;
    /**
     * Cache for getRegexPattern. It stays null until the regex is first compiled successfully.
     */
    private Pattern mRegexPattern;

    public String getImage() {
        return image;
    }

    public String getImageData() {
        return imageData;
    }

    public String getRegex() {
        return regex;
    }

    public Map<String, String> getImageMultiRes() {
        return imageMultiRes;
    }

    /**
     * Compiles the regex on the first call and returns the same Pattern afterwards. Returns null
     * when the regex is null. An invalid regex makes Pattern.compile throw PatternSyntaxException;
     * the cache stays null, so every later call throws again.
     */
    @Nullable
    public Pattern getRegexPattern() {
        if (regex != null) {
            if (mRegexPattern == null) {
                mRegexPattern = Pattern.compile(regex);
            }
        }
        return mRegexPattern;
    }

    protected void setImage(String image) {
        this.image = image;
    }

    protected void setRegex(String regex) {
        this.regex = regex;
    }

    protected void setImageMultiRes(Map<String, String> imageMultiRes) {
        this.imageMultiRes = imageMultiRes;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Accessory{");
        sb.append("image='").append(image).append('\'');
        sb.append(", imageData='").append(imageData).append('\'');
        sb.append(", regex='").append(regex).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes with getClass rather than instanceof, so a subclass instance never
        // equals a plain Accessory.
        if (o == null || getClass() != o.getClass()) return false;

        Accessory accessory = (Accessory) o;

        if (image != null ? !image.equals(accessory.image) : accessory.image != null) return false;
        if (imageData != null ? !imageData.equals(accessory.imageData) : accessory.imageData != null)
            return false;
        return regex != null ? regex.equals(accessory.regex) : accessory.regex == null;

    }

    @Override
    public int hashCode() {
        int result = image != null ? image.hashCode() : 0;
        result = 31 * result + (imageData != null ? imageData.hashCode() : 0);
        result = 31 * result + (regex != null ? regex.hashCode() : 0);
        return result;
    }
}
