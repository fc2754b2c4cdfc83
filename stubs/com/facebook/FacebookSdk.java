// Stand-in for the Facebook SDK's FacebookSdk.
package com.facebook;

import android.content.Context;

public final class FacebookSdk
{
    private static boolean initialized;

    public static void sdkInitialize(Context context)
    {
        initialized = true;
    }

    /**
     * Whether the SDK was initialised.
     */
    public static boolean isInitialized()
    {
        return initialized;
    }

    /**
     * The SDK version.
     */
    public static String getSdkVersion()
    {
        return "stand-in 1.0";
    }
}
