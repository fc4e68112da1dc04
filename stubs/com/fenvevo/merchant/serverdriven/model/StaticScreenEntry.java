/*
 * Stand-in for the legacy card-reader SDK's entry of a screen the app holds itself (vendor code no registry
 * serves): the class that shows it, an activity unless flagged as a fragment.
 */
package com.fenvevo.merchant.serverdriven.model;

public class StaticScreenEntry {

    private final Class<?> mActivityClass;
    private final boolean mIsFragment;

    public StaticScreenEntry(Class<?> activityClass) {
        this(activityClass, false);
    }

    public StaticScreenEntry(Class<?> activityClass, boolean isFragment) {
        mActivityClass = activityClass;
        mIsFragment = isFragment;
    }

    public Class<?> getActivityClass() { return mActivityClass; }

    public boolean isFragment() { return mIsFragment; }
}
