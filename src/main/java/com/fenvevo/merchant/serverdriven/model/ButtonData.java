/*
 * Describes one server-defined button: its name and size, and the disabled, allowed, prominent,
 * primary and applyValidation flags. It also holds the Directive run on press, an optional cancel
 * Directive and an optional Confirmation, plus accessories, an attach target, a keepHistory value
 * and a Skip. allowed, prominent, applyValidation and cancelDirective have no setter here, and
 * every setter is protected. A ButtonData therefore reads as immutable to code outside its package
 * and subclasses.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.List;

public class ButtonData extends RefEntity implements Serializable {
    private String name;
    private Size size;
    private Confirmation confirmation;
    private boolean disabled;
    private boolean allowed;
    private boolean prominent;
    private boolean primary;
    private boolean applyValidation;
    private Directive directive;
    private Directive cancelDirective;
    private String action;
    private String attachTo;
    private List<Accessory> accessories;
    private String keepHistory;
    private Skip skip;

    /**
     * Size starts as MEDIUM, so a button never given a size still reports MEDIUM. setSize replaces
     * it, and setSize(null) makes getSize return null.
     */
    public ButtonData() {
        this.size = Size.MEDIUM;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean getProminent() {
        return prominent;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setConfirmation(Confirmation confirmation) {
        this.confirmation = confirmation;
    }

    protected void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    protected void setPrimary(boolean primary) {
        this.primary = primary;
    }

    protected void setDirective(Directive directive) {
        this.directive = directive;
    }

    public String getAction() {
        return action;
    }

    protected void setAction(String action) {
        this.action = action;
    }

    public String getAttachTo() {
        return attachTo;
    }

    protected void setAttachTo(String attachTo) {
        this.attachTo = attachTo;
    }

    /**
     * True only for a non-null, non-empty accessory list. It gives the same answer as
     * hasAccessories below.
     */
    public boolean hasAccesories() {
        return (accessories != null && !accessories.isEmpty());
    }

    public List<Accessory> getAccessories() {
        return accessories;
    }

    protected void setAccessories(List<Accessory> accessories) {
        this.accessories = accessories;
    }

    public String getKeepHistory() {
        return keepHistory;
    }

    protected void setKeepHistory(String keepHistory) {
        this.keepHistory = keepHistory;
    }

    public Skip getSkip() {
        return skip;
    }

    protected void setSkip(Skip skip) {
        this.skip = skip;
    }

    public String getName() {
        return name;
    }

    public Confirmation getConfirmation() {
        return confirmation;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public Directive getDirective() {
        return directive;
    }

    public Size getSize() {
        return size;
    }

    protected void setSize(Size size) {
        this.size = size;
    }

    public Directive getCancelDirective() {
        return cancelDirective;
    }

    public boolean hasAccessories() {
        return accessories != null && !accessories.isEmpty();
    }

    public boolean hasCancelDirective() {
        return cancelDirective != null;
    }

    /**
     * Requires a non-null confirmation; with none set, this call throws NullPointerException. It
     * returns true only when the Confirmation carries a Notification and its show flag is set. For
     * example, show=true with a null notification gives false.
     */
    public boolean hasValidConfirmation() {
        return confirmation.getNotification() != null && confirmation.isShow();
    }

    public boolean isApplyValidation() {
        return applyValidation;
    }

    /**
     * The text is labelled Button and leaves out size, allowed, prominent, applyValidation and
     * cancelDirective.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Button{");
        sb.append("name='").append(name).append('\'');
        sb.append(", confirmation=").append(confirmation);
        sb.append(", disabled=").append(disabled);
        sb.append(", primary=").append(primary);
        sb.append(", directive=").append(directive);
        sb.append(", action='").append(action).append('\'');
        sb.append(", attachTo='").append(attachTo).append('\'');
        sb.append(", accessories=").append(accessories);
        sb.append(", keepHistory='").append(keepHistory).append('\'');
        sb.append(", skip=").append(skip);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Three size options; the constructor picks MEDIUM.
     */
    public enum Size {
        LARGE,
        MEDIUM,
        SMALL
    }
}
