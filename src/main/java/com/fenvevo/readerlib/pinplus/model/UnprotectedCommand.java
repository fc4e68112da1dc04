package com.fenvevo.readerlib.pinplus.model;

import android.util.Base64;

import com.fenvevo.readerlib.utils.HexUtils;

import org.json.JSONObject;

/**
 * A reader command the server sends in clear (R8 had left it as unnamed.UnprotectedCommand, its type as
 * unnamed.CardDisplayEvent): its type, its Base64 bytes and how long the app waits for the reader's answer.
 */
public final class UnprotectedCommand {

    public enum Type {
        /**
         * Each type carries the text key returned by getText.
         */
        CardStatus("card_status"),
        CardWait("card_wait"),
        DisplayInsertCard("display_text_insert_card"),
        DisplayPleaseWait("display_text_please_wait"),
        DisplayTxAborted("display_text_tx_aborted"),
        EnterProtectedSession("enter_protected_session"),
        InitTransaction("init"),
        ;

        private final String mText;

        Type(String text) {
            this.mText = text;
        }

        public String getText() {
            return this.mText;
        }

        /** The type of a text key, or null for a key the SDK does not know. */
        public static Type fromText(String text) {
            for (Type type : values()) {
                if (type.mText.equals(text)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final Type mType;
    private final String mCommandData;
    private final int mAppTimeout;

    public UnprotectedCommand(Type type, String commandData, int appTimeout) {
        mType = type;
        mCommandData = commandData;
        mAppTimeout = appTimeout;
    }

    /** Reads one command of the server's reply: its type key, command data and app timeout. */
    public static UnprotectedCommand fromJson(JSONObject json) {
        return new UnprotectedCommand(Type.fromText(json.optString("type")), json.optString("command_data"),
                json.optInt("app_timeout"));
    }

    public Type getType() {
        return mType;
    }

    public String getCommandData() {
        return mCommandData;
    }

    public int getAppTimeout() {
        return mAppTimeout;
    }

    /**
     * equals and hashCode expect type and commandData to be non-null.
     */
    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        final UnprotectedCommand that = (UnprotectedCommand) other;
        if (mAppTimeout != that.mAppTimeout) {
            return false;
        }
        if (!mCommandData.equals(that.mCommandData)) {
            return false;
        }
        return mType == that.mType;
    }

    @Override
    public final int hashCode() {
        int result = mType.hashCode();
        result = 31 * result + mCommandData.hashCode();
        result = 31 * result + mAppTimeout;
        return result;
    }

    @Override
    public final String toString() {
        // commandData is read as Base64 and printed as hex. Base64.decode throws
        // IllegalArgumentException on malformed input, so toString can fail.
        return "UnprotectedCommand{" +
                "mType='" + (this.mType) + '\'' +
                ", mCommandData='" + (HexUtils.bsToString(Base64.decode(mCommandData, Base64.DEFAULT))) + '\'' +
                ", mAppTimeout='" + (this.mAppTimeout) + '\'' +
                '}';
    }

}
