/*
 * Models a ref'd on/off control with a default state, label text and a Directive to carry out. The
 * default has no setter, while the text and the directive can be changed.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;

public class SwitchControl extends RefEntity implements Serializable {

    private Boolean defaultValue;
    private String text;
    private Directive directive;

    public SwitchControl() {
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("Switch{");
        sb.append("defaultValue=\'").append(this.defaultValue).append('\'');
        sb.append(", text=\'").append(this.text).append('\'');
        sb.append(", directive=").append(this.directive);
        sb.append('}');
        return sb.toString();
    }

    /**
     * A boxed Boolean, so it can be null as well as true or false. Unboxing it straight into a
     * boolean throws NullPointerException when it is null.
     */
    public Boolean getDefaultValue() {
        return this.defaultValue;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Directive getDirective() {
        return this.directive;
    }

    public void setDirective(Directive directive) {
        this.directive = directive;
    }
}
