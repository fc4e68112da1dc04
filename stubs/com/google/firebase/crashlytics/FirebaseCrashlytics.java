package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Crashlytics (the crash-reporting service, which no registry here serves):
 * it keeps the keys, the user id and the exceptions it is sent, and reports nothing anywhere.
 */
public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    public final Map<String, String> customKeys = new LinkedHashMap<>();
    public final List<Throwable> recorded = new ArrayList<>();
    public String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void recordException(Throwable throwable) {
        recorded.add(throwable);
    }
}
