// Stand-in for the cocos2d-x engine's Cocos2dxActivity: no native library and no renderer, only
// the frame layout holding the GL view, and the GL-thread queue (see Cocos2dxHelper).
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity
{
    private static Context sContext;
    protected FrameLayout mFrameLayout;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView);
        mFrameLayout.addView(mGLSurfaceView.getCocos2dxEditText());
        setContentView(mFrameLayout);
    }

    public static Context getContext()
    {
        return sContext;
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView()
    {
        return mGLSurfaceView;
    }

    /**
     * The stand-in draws no navigation buttons, so there is nothing to show or hide.
     */
    public void setEnableVirtualButton(boolean value)
    {
    }

    public void runOnGLThread(Runnable runnable)
    {
        Cocos2dxHelper.runOnGLThread(runnable);
    }
}
