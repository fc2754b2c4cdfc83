// Stand-in for the Adjust SDK: logs the events it is given.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust
{
    public static void trackEvent(AdjustEvent event)
    {
        Log.i("Adjust", "event " + event.eventToken + " revenue " + event.revenue + " " + event.currency + " product " + event.productId);
    }
}
