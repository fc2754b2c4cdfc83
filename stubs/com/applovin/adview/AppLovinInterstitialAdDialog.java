// Stand-in for the AppLovin SDK's AppLovinInterstitialAdDialog: showing logs the ad, which is
// displayed, then hidden.
package com.applovin.adview;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog
{
    private AppLovinAdDisplayListener listener;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener)
    {
        this.listener = listener;
    }

    public void show()
    {
        Log.i("AppLovinSdk", "show interstitial");
        AppLovinAd ad = new AppLovinAd()
        {
        };
        listener.adDisplayed(ad);
        listener.adHidden(ad);
    }
}
