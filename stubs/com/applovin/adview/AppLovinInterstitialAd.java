// Stand-in for the AppLovin SDK's AppLovinInterstitialAd.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd
{
    public static boolean isAdReadyToDisplay(Context context)
    {
        return AppLovinSdk.getInstance(context).isInitialized();
    }

    /**
     * Both arguments are ignored here, whereas the AppLovin SDK builds the dialog from them.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context)
    {
        return new AppLovinInterstitialAdDialog();
    }
}
