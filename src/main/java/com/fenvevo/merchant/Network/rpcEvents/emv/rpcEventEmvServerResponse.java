/*
 * Reads the gateway's reply to one EMV step on top of the transaction fields the parent parses.
 * parseResult runs the parent first, then reads the action, the message key and the command that
 * leaves protected mode, then the three reader lists and the screens. Each list field starts as an
 * empty list and is replaced only when its key is present, so the getters for those lists never
 * give null. Screens go through the SDK's JSON parser, and a reply with unreadable screens fails
 * as an IllegalStateException.
 */
package com.fenvevo.merchant.Network.rpcEvents.emv;

import com.fenvevo.merchant.Network.json.JsonHelperFactory;
import com.fenvevo.merchant.Network.json.JsonParsingException;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventTransactionInfo;
import com.fenvevo.merchant.serverdriven.model.Screen;
import com.fenvevo.readerlib.pinplus.model.UnprotectedCommand;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The gateway's reply during the EMV exchange (the legacy SDK's class is missing): the action to take
 * (insert card, stop), the reader messages to send with their timeouts, the PIN+ reader's clear commands and
 * the command that leaves protected mode, the message key for the screen and the screens to show (the
 * unsolicited-message screens apart).
 */
public class rpcEventEmvServerResponse extends rpcEventTransactionInfo {
    private String mResultAction;
    private String mTransactionMessageKey;
    private String mLeaveProtectedModeCommand;
    /**
     * These are immutable empty lists, so callers can iterate them when the reply omits a key, but
     * must not add to them.
     */
    private List<String> mReaderRequests = Collections.emptyList();
    private List<Integer> mReaderTimeouts = Collections.emptyList();
    private List<UnprotectedCommand> mReaderUnprotectedCommands = Collections.emptyList();
    private List<Screen> mScreens = Collections.emptyList();
    /**
     * This field has no default. It stays null when the key is absent, which lets callers tell
     * "none sent" from an empty array.
     */
    private List<Screen> mUnsolicitedMessageScreens;

    @Override
    protected void parseResult(JSONObject result) {
        // The parent runs first, so tx_id and the transaction fields are set before the EMV fields
        // are read.
        super.parseResult(result);
        // The null fallback makes a missing key give null, not an empty string.
        mResultAction = result.optString("action", null);
        mTransactionMessageKey = result.optString("transaction_message_key", null);
        mLeaveProtectedModeCommand = result.optString("leave_protected_mode_command", null);

        JSONArray requests = result.optJSONArray("reader_requests");
        if (requests != null) {
            mReaderRequests = new ArrayList<>();
            for (int i = 0; i < requests.length(); i++) {
                mReaderRequests.add(requests.optString(i));
            }
        }
        JSONArray timeouts = result.optJSONArray("reader_timeouts");
        if (timeouts != null) {
            mReaderTimeouts = new ArrayList<>();
            for (int i = 0; i < timeouts.length(); i++) {
                // An entry that can't be read as a number becomes 0 rather than failing the parse.
                mReaderTimeouts.add(timeouts.optInt(i));
            }
        }
        JSONArray commands = result.optJSONArray("reader_unprotected_commands");
        if (commands != null) {
            mReaderUnprotectedCommands = new ArrayList<>();
            for (int i = 0; i < commands.length(); i++) {
                // A non-object entry reaches UnprotectedCommand.fromJson as null.
                mReaderUnprotectedCommands.add(UnprotectedCommand.fromJson(commands.optJSONObject(i)));
            }
        }
        // A missing "screens" key yields the empty list, so hasScreens reports false instead of
        // throwing.
        mScreens = parseScreens(result.optJSONArray("screens"));
        JSONArray unsolicited = result.optJSONArray("unsolicited_message_screens");
        if (unsolicited != null) {
            mUnsolicitedMessageScreens = parseScreens(unsolicited);
        }
    }

    private static List<Screen> parseScreens(JSONArray screens) {
        if (screens == null) {
            return Collections.emptyList();
        }
        try {
            // The array is serialised back to text and parsed as Screen[]; Arrays.asList wraps
            // that array in a fixed-size list.
            return Arrays.asList(JsonHelperFactory.getParser().parseModel(screens.toString(), Screen[].class));
        } catch (JsonParsingException e) {
            // One malformed screen fails the whole reply, and the raw array is kept in the
            // message.
            throw new IllegalStateException("Unexpected screens: " + screens, e);
        }
    }

    public String getResultAction() {
        return mResultAction;
    }

    public String getTransactionMessageKey() {
        return mTransactionMessageKey;
    }

    public String getLeaveProtectedModeCommand() {
        return mLeaveProtectedModeCommand;
    }

    public List<String> getReaderRequests() {
        return mReaderRequests;
    }

    public List<Integer> getReaderTimeouts() {
        return mReaderTimeouts;
    }

    public List<UnprotectedCommand> getReaderUnprotectedCommands() {
        return mReaderUnprotectedCommands;
    }

    public boolean hasScreens() {
        return !mScreens.isEmpty();
    }

    /** Whether one of the screens is the transaction's progress screen. */
    public boolean hasTransactionProgressScreen() {
        // The scan stops at the first progress screen; it returns false at once when mScreens is
        // the empty default.
        for (Screen screen : mScreens) {
            if (screen.getType() == Screen.Type.TRANSACTION_PROGRESS) {
                return true;
            }
        }
        return false;
    }

    /** The screens for the reader's unsolicited messages, or null when the reply has none. */
    public List<Screen> getUnsolicitedMessageScreens() {
        return mUnsolicitedMessageScreens;
    }
}
