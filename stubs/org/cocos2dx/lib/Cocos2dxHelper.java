// Stand-in for the cocos2d-x engine's Cocos2dxHelper: the "GL thread" is one queue that runs the
// posted runnables in order, here the main looper's.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper
{
    public static void runOnGLThread(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
