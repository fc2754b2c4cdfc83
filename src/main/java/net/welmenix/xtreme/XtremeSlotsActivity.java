/*
 * Connects two video ad libraries, Vungle and AppLovin, to native code through public methods that
 * initialize them, check whether an ad is ready and play it. Each library's end-of-ad event is
 * passed back through a static native callback. Vungle must be started through vungle_Init, and
 * the flag set from its init result decides whether this activity's pause and resume are forwarded
 * to it. AppLovin is initialized on its own, and each play request builds a fresh interstitial
 * dialog.
 */
package net.welmenix.xtreme;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class XtremeSlotsActivity extends XtremeActivity
{
    /**
     * The one Vungle publisher object that lifecycle forwarding, init and playback here all share.
     */
    private final VunglePub vunglePub = VunglePub.getInstance();
    /**
     * Becomes true only when vunglePub.init reports success, so pause and resume reach Vungle only
     * after a successful vungle_Init.
     */
    private boolean vungleInitialized = false;

    @Override
    public void onResume()
    {
        super.onResume();
        if(vungleInitialized)
            vunglePub.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(vungleInitialized)
            vunglePub.onPause();
    }

    public void vungle_Init(final String applicationId)
    {
        // Init and listener registration are posted to the UI thread, so the flag may still be
        // false when this method returns.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                vungleInitialized = vunglePub.init(XtremeSlotsActivity.this, applicationId);
                // The listener is added even when init returned false.
                vunglePub.addEventListeners(new EventListener()
                {
                    @Override
                    public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked)
                    {
                        vungleCallbackOnAdEnd(wasSuccessfulView);
                    }

                    @Override
                    public void onAdStart() {}

                    @Override
                    public void onAdUnavailable(String reason) {}

                    @Override
                    public void onAdPlayableChanged(boolean isAdPlayable) {}

                    @Override
                    @Deprecated
                    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {}
                });
            }
        });
    }

    public boolean vungle_IsAdPlayable()
    {
        return vunglePub.isAdPlayable();
    }

    public void vungle_PlayAd()
    {
        vunglePub.playAd();
    }

    // Implemented in native code; notified when a Vungle ad has finished.
    public static native void vungleCallbackOnAdEnd(boolean wasSuccessfulView);


    public void appLovin_initializeSdk()
    {
        AppLovinSdk.initializeSdk(this);
    }

    public boolean appLovin_isAdReadyToDisplay()
    {
       return AppLovinInterstitialAd.isAdReadyToDisplay(this);
    }

    public void appLovin_PlayAd()
    {
        // Builds a new dialog for every play request, tied to this activity's SDK instance.
        AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        adDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {}

            @Override
            public void adHidden(AppLovinAd appLovinAd)
            {
                appLovinCallbackVideoPlaybackEnded();
            }
        });
        adDialog.show();
    }

    // Implemented in native code; notified when the AppLovin ad is hidden.
    public static native void appLovinCallbackVideoPlaybackEnded();
}
