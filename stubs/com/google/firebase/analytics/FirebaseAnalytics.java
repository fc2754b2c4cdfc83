// Stand-in for Firebase Analytics: logs each event with its parameters, the default parameters
// included.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics
{
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    private final Bundle defaultParameters = new Bundle();

    public static FirebaseAnalytics getInstance(Context context)
    {
        return instance;
    }

    /**
     * Logs an event.
     */
    public void logEvent(String name, Bundle parameters)
    {
        Bundle event = new Bundle(defaultParameters);
        event.putAll(parameters);
        Log.i("FirebaseAnalytics", name + " " + event);
    }

    /**
     * Adds parameters to every later event.
     */
    public void setDefaultEventParameters(Bundle parameters)
    {
        defaultParameters.putAll(parameters);
    }
}
