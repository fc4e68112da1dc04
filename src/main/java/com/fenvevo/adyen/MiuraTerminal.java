/*
 * Serializable description of a reader: display name, address, model type and a default flag. The
 * default flag is the only field with a setter. All fields are package-private, so other classes
 * in this package can read and change them directly.
 */
package com.fenvevo.adyen;

import java.io.Serializable;

public class MiuraTerminal implements Serializable {

    String mName;
    String mAddress;
    Type mType;
    boolean mIsDefault;

    public MiuraTerminal(String name, String address, Type type, boolean isDefault) {
        this.mName = name;
        this.mAddress = address;
        this.mType = type;
        this.mIsDefault = isDefault;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public void setDefault(boolean aDefault) {
        mIsDefault = aDefault;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public Type getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "MiuraTerminal{" +
                "mName='" + mName + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mType=" + mType +
                ", mIsDefault=" + mIsDefault +
                '}';
    }

    /**
     * MiuraTerminalUtils picks one of these two models from a reader's serial number.
     */
    public enum Type {
        M06,
        M10
    }
}
