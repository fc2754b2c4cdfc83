// Stand-in for the Vungle SDK's VunglePub: logs what it is given; an ad is playable once it is
// initialised, and playing it starts and ends it as a successful view.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub
{
    private static final String TAG = "VunglePub";
    private static final VunglePub instance = new VunglePub();

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean initialized;

    public static VunglePub getInstance()
    {
        return instance;
    }

    public boolean init(Context context, String applicationId)
    {
        Log.i(TAG, "init " + applicationId);
        initialized = true;
        return true;
    }

    public void addEventListeners(EventListener... eventListeners)
    {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable()
    {
        return initialized;
    }

    public void playAd()
    {
        Log.i(TAG, "playAd");
        for (EventListener listener : listeners)
        {
            listener.onAdStart();
            listener.onAdEnd(true, false);
        }
    }

    public void onResume()
    {
        Log.i(TAG, "onResume");
    }

    public void onPause()
    {
        Log.i(TAG, "onPause");
    }
}
