package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (not served by the registries this build reaches): holds the
 * collection switch and sends nothing.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** The log lines a crash report would carry; written to the device log here. */
    public void log(String message) {
        android.util.Log.d("Crashlytics", message);
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }
}
