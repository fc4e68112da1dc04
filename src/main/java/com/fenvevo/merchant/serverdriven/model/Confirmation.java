/*
 * Holds data for a confirmation prompt: a Notification, a show flag and the texts for the OK and
 * cancel choices, each with a public getter and setter. ButtonData.hasValidConfirmation accepts it
 * only when show is true and the notification is non-null.
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;

public class Confirmation implements Serializable {
    private Notification notification;
    /**
     * Defaults to false, so ButtonData never treats a Confirmation whose show was never set as
     * valid.
     */
    private boolean show;
    private String okText;
    private String cancelText;

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getOkText() {
        return okText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Confirmation{");
        sb.append("notification=").append(notification);
        sb.append(", show=").append(show);
        sb.append(", okText='").append(okText).append('\'');
        sb.append(", cancelText='").append(cancelText).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
