// Stand-in for the Facebook SDK's FacebookSdk (minified k0.F_2).
package k0;

import android.content.Context;

public final class F_2
{
    private static boolean initialized;

    public static void sdkInitialize(Context context)
    {
        initialized = true;
    }

    /**
     * Whether the SDK was initialised.
     */
    public static boolean G()
    {
        return initialized;
    }

    /**
     * The SDK version.
     */
    public static String B()
    {
        return "stand-in 1.0";
    }
}
