/*
 * Models one server-driven screen: its type, titles, URL, sections, buttons, a loose
 * supplementary-info map, message, progress, image map, animation, a skippable flag and an
 * optional switch control. Sections and buttons fall back to an empty list and are found by ref
 * through RefEntity.getEntity. getSuppInfo(key, type) reads the info map with a type check.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Screen extends RefEntity implements Serializable {

    public static final String RECEIPT_URLS = "receipt_urls";
    public static final String IMAGES = "images";
    private Screen.Type type;
    private String title;
    private String subtitle;
    private String url;
    private List<Section> sections;
    private List<ButtonData> buttons;
    private String text;
    private Map<String, Object> suppInfo;
    private String message;
    private Integer progress;
    private Map<String, String> image;
    private Animation animation;
    private boolean skippable;
    private SwitchControl switchControl;

    public Screen() {
    }

    public Map<String, Object> getSuppInfo() {
        return this.suppInfo;
    }

    public <T> T getSuppInfo(String key, Class<T> valueType) {
        // Returns the value only when the key exists and the value is an instance of valueType. A
        // missing key, a null value or a value of another type all give null rather than
        // ClassCastException. Example: with {"count": 3} stored as an Integer, Integer.class gives
        // 3 and String.class gives null. A primitive class such as int.class never matches.
        return this.suppInfo != null && this.suppInfo.containsKey(key) && valueType.isInstance(this.getSuppInfo().get(key))?valueType.cast(this.getSuppInfo().get(key)):null;
    }

    public String getMessage() {
        return this.message;
    }

    public Integer getProgress() {
        return this.progress;
    }

    public boolean isSkippable() {
        return this.skippable;
    }

    public String getText() {
        return this.text;
    }

    public SwitchControl getSwitchControl() {
        return this.switchControl;
    }

    public boolean hasSwitchControl() {
        return this.switchControl != null;
    }

    public Screen.Type getType() {
        return this.type;
    }

    protected void setType(Screen.Type type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getUrl() {
        return this.url;
    }

    public List<Section> getSections() {
        // Stores the immutable empty list in place of null, so calling add on the result throws
        // UnsupportedOperationException.
        if(this.sections == null) {
            this.sections = Collections.emptyList();
        }

        return this.sections;
    }

    public Section getSection(String sectionRef) {
        // A null or unknown ref gives null. If several sections share a ref, the first in the list
        // wins.
        return getEntity(this.getSections(), sectionRef);
    }

    public List<ButtonData> getButtons() {
        if(this.buttons == null) {
            this.buttons = Collections.emptyList();
        }

        return this.buttons;
    }

    public ButtonData getButton(String buttonRef) {
        // Same rules as getSection: null for a null or unknown ref, and the first match for a
        // duplicate ref.
        return getEntity(this.getButtons(), buttonRef);
    }

    public Map<String, String> getImage() {
        return this.image;
    }

    public Animation getAnimation() {
        return this.animation;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Screen{");
        sb.append("ref='").append(this.ref).append('\'');
        sb.append(", type='").append(this.type).append('\'');
        sb.append(", title='").append(this.title).append('\'');
        sb.append(", subtitle='").append(this.subtitle).append('\'');
        // Reads the raw fields, so sections or buttons that were never fetched print as null.
        sb.append(", sections=").append(this.sections);
        sb.append(", buttons=").append(this.buttons);
        sb.append('}');
        return sb.toString();
    }

    public static enum Type {
        GENERIC_TABLE,
        PAYMENT_OPTIONS,
        INFORMATION,
        READ_CARD,
        SMS_ENTRY,
        MANUAL_PAYMENT,
        RECEIPT,
        APP_SELECT,
        TX_FAILED,
        SIGNATURE,
        INSTALLMENTS,
        TRANSACTION_PROGRESS,
        ADYEN_PAYMENT,
        TIPPING;

        private Type() {
        }
    }
}
