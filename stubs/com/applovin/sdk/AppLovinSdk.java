// Stand-in for the AppLovin SDK: logs what it is given; ads are ready once it is initialised.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk
{
    private static final AppLovinSdk instance = new AppLovinSdk();
    private boolean initialized;

    public static void initializeSdk(Context context)
    {
        Log.i("AppLovinSdk", "initializeSdk");
        instance.initialized = true;
    }

    public static AppLovinSdk getInstance(Context context)
    {
        return instance;
    }

    public boolean isInitialized()
    {
        return initialized;
    }
}
