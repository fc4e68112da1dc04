/*
 * Models one block of a screen: optional and hidden flags, title, footer, text, toggle controls
 * and conditions, a field list, a field set, a URL, an animation name, buttons and a background.
 * Every setter is public except setBackground. getField finds a field by ref in the field list.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Section extends RefEntity implements Serializable {

    private boolean optional;
    private String title;
    private String footer;
    private String text;
    private ToggleControls toggleControls;
    /**
     * Starts as the immutable empty list, but setFields can store null. After that getFields
     * returns null, and getField still returns null because getEntity treats a null list as having
     * no match.
     */
    private List<Field> fields = Collections.emptyList();
    private FieldSet fieldset;
    private String url;
    private boolean hidden;
    private String animation;
    /**
     * Has no setter and no default here, so getToggleConditions can return null.
     */
    private List<ToggleCondition> toggleConditions;
    /**
     * Unlike fields, this has no empty-list default, so getButtons returns null until setButtons
     * is called.
     */
    private List<ButtonData> buttons;
    private Section.Background background;

    public Section() {
    }

    public String getText() {
        return this.text;
    }

    public List<ToggleCondition> getToggleConditions() {
        return this.toggleConditions;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setToggleControls(ToggleControls toggleControls) {
        this.toggleControls = toggleControls;
    }

    public String getAnimation() {
        return this.animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getFooter() {
        return this.footer;
    }

    public ToggleControls getToggleControls() {
        return this.toggleControls;
    }

    public List<Field> getFields() {
        return this.fields;
    }

    public Field getField(String fieldRef) {
        // Returns the first field whose ref equals fieldRef, or null for a null or unknown ref.
        return getEntity(this.getFields(), fieldRef);
    }

    public FieldSet getFieldset() {
        return this.fieldset;
    }

    public List<ButtonData> getButtons() {
        return this.buttons;
    }

    public boolean isOptional() {
        return this.optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setFieldset(FieldSet fieldset) {
        this.fieldset = fieldset;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setButtons(List<ButtonData> buttons) {
        this.buttons = buttons;
    }

    public Section.Background getBackground() {
        return this.background;
    }

    protected void setBackground(Section.Background background) {
        this.background = background;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("Section{");
        sb.append("optional=").append(this.optional);
        sb.append(", title='").append(this.title).append('\'');
        sb.append(", footer='").append(this.footer).append('\'');
        sb.append(", toggleControls=").append(this.toggleControls);
        sb.append(", fields=").append(this.fields);
        sb.append(", fieldset=").append(this.fieldset);
        sb.append(", url='").append(this.url).append('\'');
        sb.append(", hidden=").append(this.hidden);
        sb.append(", buttons=").append(this.buttons);
        sb.append(", animation='").append(this.animation).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static enum Background {
        /**
         * The constants are lowercase, so a name-based lookup such as valueOf needs exactly
         * "transparent" or "opaque".
         */
        transparent,
        opaque;

        private Background() {
        }
    }
}
