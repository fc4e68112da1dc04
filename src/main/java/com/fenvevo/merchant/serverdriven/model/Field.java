/*
 * Models one input field of a server-driven form: its title, type, keyboard, disabled flag,
 * default and possible values, placeholder, validation, accessories, hashed and masked flags, and
 * info URL. Getters are public and setters are protected, so only this package or subclasses write
 * values. Every getter returns its stored value as is, except getAccessories, which turns null
 * into an empty list; hasAccessories and hasValidation build on that. The nested KeyboardType
 * pairs each keyboard with an int code and a rawInput flag.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Field extends RefEntity implements Serializable {

    private String title;
    private Type type;
    /**
     * keyboardType starts as DEFAULT and has no setter here, so getKeyboardType returns DEFAULT
     * unless the field is assigned some other way.
     */
    private Field.KeyboardType keyboardType = Field.KeyboardType.DEFAULT;
    private boolean disabled;
    private String defaultValue;
    private List<String> possibleValues;
    private String placeholderText;
    private Validation validation;
    private List<Accessory> accessories;
    private boolean hashed;
    private boolean masked;
    private String infoUrl;

    public String getInfoUrl() {
        return this.infoUrl;
    }

    protected void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getTitle() {
        return this.title;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    public Field.Type getType() {
        return this.type;
    }

    protected void setType(Field.Type type) {
        this.type = type;
    }

    public Field.KeyboardType getKeyboardType() {
        return this.keyboardType;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    protected void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    protected void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public List<String> getPossibleValues() {
        return this.possibleValues;
    }

    protected void setPossibleValues(List<String> possibleValues) {
        this.possibleValues = possibleValues;
    }

    public String getPlaceholderText() {
        return this.placeholderText;
    }

    protected void setPlaceholderText(String placeholderText) {
        this.placeholderText = placeholderText;
    }

    public Validation getValidation() {
        return this.validation;
    }

    protected void setValidation(Validation validation) {
        this.validation = validation;
    }

    public List<Accessory> getAccessories() {
        // Lazily stores the shared immutable empty list in place of null, so callers never get
        // null back; calling add on that list throws UnsupportedOperationException. A list passed
        // to setAccessories is returned as it was given.
        if(this.accessories == null) {
            this.accessories = Collections.emptyList();
        }

        return this.accessories;
    }

    protected void setAccessories(List<Accessory> accessories) {
        this.accessories = accessories;
    }

    public boolean isHashed() {
        return this.hashed;
    }

    protected void setHashed(boolean hashed) {
        this.hashed = hashed;
    }

    public boolean isMasked() {
        return this.masked;
    }

    protected void setMasked(boolean masked) {
        this.masked = masked;
    }

    public boolean hasAccessories() {
        // Goes through getAccessories rather than the field, so a null list counts as no
        // accessories instead of throwing NullPointerException.
        return !this.getAccessories().isEmpty();
    }

    public boolean hasValidation() {
        return this.validation != null;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("Field{");
        sb.append("title='").append(this.title).append('\'');
        sb.append(", type='").append(this.type).append('\'');
        sb.append(", keyboardType='").append(this.keyboardType).append('\'');
        sb.append(", disabled=").append(this.disabled);
        sb.append(", defaultValue='").append(this.defaultValue).append('\'');
        sb.append(", possibleValues=").append(this.possibleValues);
        sb.append(", placeholderText='").append(this.placeholderText).append('\'');
        sb.append(", validation=").append(this.validation);
        // Reads the raw field, so a list that was never set and never fetched through
        // getAccessories prints as null rather than [].
        sb.append(", accessories=").append(this.accessories);
        sb.append(", hashed=").append(this.hashed);
        sb.append(", masked=").append(this.masked);
        sb.append(", infoUrl='").append(this.infoUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * TEXT and DEFAULT share code 1, so getType alone cannot tell them apart. NUMPAD is the only
     * constant whose rawInput is true.
     */
    public static enum KeyboardType {
        PHONE(3, false),
        TEXT(1, false),
        NUMPAD(2, true),
        DEFAULT(1, false),
        EMAIL(32, false);

        private int keyboardType;
        private boolean rawInput;

        private KeyboardType(int keyboardType, boolean rawInput) {
            this.keyboardType = keyboardType;
            this.rawInput = rawInput;
        }

        public final int getType() {
            return this.keyboardType;
        }

        public final boolean isRawInput() {
            return this.rawInput;
        }
    }

    public static enum Type {
        /**
         * This is the only constant, so getType returns either TEXT or null when no type was set.
         */
        TEXT;

        private Type() {
        }
    }
}
