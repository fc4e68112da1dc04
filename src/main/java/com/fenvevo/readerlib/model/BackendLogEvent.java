package com.fenvevo.readerlib.model;

import org.json.JSONObject;

/**
 * A record the reader library asks to log on the backend, posted on its bus (the SDK's class is missing;
 * written from its posters and CoreState, which sends it as a log call).
 */
public class BackendLogEvent {
    private final JSONObject mMessage;

    public BackendLogEvent(JSONObject message) {
        mMessage = message;
    }

    public JSONObject getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "BackendLogEvent{mMessage=" + mMessage + '}';
    }
}
