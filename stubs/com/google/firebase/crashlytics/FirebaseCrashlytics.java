// Stand-in for Firebase Crashlytics: logs the user id it is given.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics
{
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance()
    {
        return instance;
    }

    public void setUserId(String userId)
    {
        Log.i("FirebaseCrashlytics", "setUserId " + userId);
    }
}
