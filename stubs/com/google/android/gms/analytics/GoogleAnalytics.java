package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Analytics (play-services-analytics, which no registry here serves): it makes
 * the trackers the app asks for and keeps them, sending nothing anywhere.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public final Context context;
    public final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** configResId is the tracker's XML configuration (res/xml). */
    public Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }
}
