/*
 * Keeps one analytics Tracker per TrackerName, created on first request and reused afterwards.
 */
package com.syrerio.freeaudioeditor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/** The application: hands out one analytics tracker per kind. */
public class MyTracker extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized, so two threads asking at once cannot each create a tracker for the same key.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getPackageName()));
        }
        return mTrackers.get(trackerId);
    }
}
