package net.welmenix.tests;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.livequery.SubscriptionHandling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.welmenix.xtreme.FbHelper;
import net.welmenix.xtreme.IAPHelper;
import net.welmenix.xtreme.IAPProduct;
import net.welmenix.xtreme.IAPReceipt;
import net.welmenix.xtreme.SignInHelper;
import net.welmenix.xtreme.XtremeActivity;
import net.welmenix.xtreme.XtremeSlotsActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shadows of the project's native methods, which belong to the game's native code: each call is
 * recorded as its name and arguments.
 */
public final class Natives
{
    static final List<Object[]> calls = new CopyOnWriteArrayList<>();

    static void call(Object... nameAndArguments)
    {
        calls.add(nameAndArguments);
    }

    /**
     * The calls of that native method, each as its arguments after the name.
     */
    static List<Object[]> of(String name)
    {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : calls)
        {
            if (call[0].equals(name))
            {
                found.add(java.util.Arrays.copyOfRange(call, 1, call.length));
            }
        }
        return found;
    }

    /**
     * The arguments of the last call of that native method; fails when there was none.
     */
    static Object[] last(String name)
    {
        List<Object[]> found = of(name);
        if (found.isEmpty())
        {
            throw new AssertionError("no call of " + name);
        }
        return found.get(found.size() - 1);
    }

    @Implements(XtremeActivity.class)
    public static class ShadowXtremeActivity extends ShadowActivity
    {
        @Implementation protected static void nativeOnCreate(XtremeActivity activity) { call("nativeOnCreate", activity); }
        @Implementation protected static void nativeOnDestroy() { call("nativeOnDestroy"); }
        @Implementation protected static void nativeOnTrimMemory() { call("nativeOnTrimMemory"); }
        @Implementation protected static void oneSignalCallbackRegisterForPushNotifications(String id) { call("oneSignalCallbackRegisterForPushNotifications", id); }
        @Implementation protected static void rateAppRated() { call("rateAppRated"); }
        @Implementation protected static void callbackNetworkStatusChanged() { call("callbackNetworkStatusChanged"); }
        @Implementation protected static void contextItemSelected(int item) { call("contextItemSelected", item); }
        @Implementation protected static void setPushNotification(HashMap<String, Object> map, boolean fromBackground) { call("setPushNotification", map, fromBackground); }
        @Implementation protected static void setUrlData(HashMap<String, String> data) { call("setUrlData", data); }
        @Implementation protected static void deviceCallbackEmailSent() { call("deviceCallbackEmailSent"); }
        @Implementation protected static void videoCloseButtonClicked() { call("videoCloseButtonClicked"); }
        @Implementation protected static void alertDialogCallback(long dialog, int index, String input) { call("alertDialogCallback", dialog, index, input); }
        @Implementation protected static void parseCallbackLinkUser(int callback, boolean success, ParseException e) { call("parseCallbackLinkUser", callback, success, e); }
        @Implementation protected static void parseCallbackGetObjectInBackgroundWithId(int callback, ParseObject object, ParseException e) { call("parseCallbackGetObjectInBackgroundWithId", callback, object, e); }
        @Implementation protected static void parseCallbackFindObjects(int callback, ParseObject[] objects, ParseException e) { call("parseCallbackFindObjects", callback, objects, e); }
        @Implementation protected static void parseCallbackFetchInBackground(int callback, ParseObject object, ParseException e) { call("parseCallbackFetchInBackground", callback, object, e); }
        @Implementation protected static void parseCallbackLoginWithFacebook(int callback, boolean success, ParseException e) { call("parseCallbackLoginWithFacebook", callback, success, e); }
        @Implementation protected static void parseCallbackCallFunc(int callback, Object result, ParseException e) { call("parseCallbackCallFunc", callback, result, e); }
        @Implementation protected static void parseCallbackQueryCurrentUser(int callback, ParseUser user, ParseException e) { call("parseCallbackQueryCurrentUser", callback, user, e); }
        @Implementation protected static void parseCallbackLogInAsGuest(int callback, boolean success, ParseException e) { call("parseCallbackLogInAsGuest", callback, success, e); }
        @Implementation protected static void parseCallbackSaveEventually(int callback, boolean success, ParseException e) { call("parseCallbackSaveEventually", callback, success, e); }
        @Implementation protected static void parseCallbackBecome(int callback, boolean success, ParseException e) { call("parseCallbackBecome", callback, success, e); }
        @Implementation protected static void parselqCallbackAddCreateHandler(SubscriptionHandling<ParseObject> handling, int callback, ParseObject object) { call("parselqCallbackAddCreateHandler", callback, object); }
        @Implementation protected static void parselqCallbackAddUpdateHandler(SubscriptionHandling<ParseObject> handling, int callback, ParseObject object) { call("parselqCallbackAddUpdateHandler", callback, object); }
        @Implementation protected static void parselqCallbackAddDeleteHandler(SubscriptionHandling<ParseObject> handling, int callback, ParseObject object) { call("parselqCallbackAddDeleteHandler", callback, object); }
        @Implementation protected static void awsCallbackRemoteFileSize(int callback, long size) { call("awsCallbackRemoteFileSize", callback, size); }
        @Implementation protected static void awsCallbackDownloadError(int callback, String error) { call("awsCallbackDownloadError", callback, error); }
        @Implementation protected static void awsCallbackDownloadSuccess(int callback) { call("awsCallbackDownloadSuccess", callback); }
        @Implementation protected static void awsCallbackDownloadProgress(int callback, long bytes, long total) { call("awsCallbackDownloadProgress", callback, bytes, total); }
    }

    @Implements(XtremeSlotsActivity.class)
    public static class ShadowXtremeSlotsActivity extends ShadowXtremeActivity
    {
        @Implementation protected static void vungleCallbackOnAdEnd(boolean successfulView) { call("vungleCallbackOnAdEnd", successfulView); }
        @Implementation protected static void appLovinCallbackVideoPlaybackEnded() { call("appLovinCallbackVideoPlaybackEnded"); }
    }

    @Implements(FbHelper.class)
    public static class ShadowFbHelper
    {
        @Implementation protected static void facebookCallbackRequestPermissions(boolean success, String error) { call("facebookCallbackRequestPermissions", success, error); }
        @Implementation protected static void facebookInviteCancel(int callbackId) { call("facebookInviteCancel", callbackId); }
        @Implementation protected static void facebookInviteFailed(int callbackId, String error) { call("facebookInviteFailed", callbackId, error); }
        @Implementation protected static void facebookInviteSuccess(int callbackId, String[] ids) { call("facebookInviteSuccess", callbackId, ids); }
        @Implementation protected static void facebookShareCancel() { call("facebookShareCancel"); }
        @Implementation protected static void facebookShareFailed(String error) { call("facebookShareFailed", error); }
        @Implementation protected static void facebookShareSuccess() { call("facebookShareSuccess"); }
    }

    @Implements(IAPHelper.class)
    public static class ShadowIAPHelper
    {
        @Implementation protected static void onProductDataResponse(boolean success, IAPProduct[] products) { call("onProductDataResponse", success, products); }
        @Implementation protected static void onPurchaseResponse(boolean success, IAPReceipt receipt, String error) { call("onPurchaseResponse", success, receipt, error); }
        @Implementation protected static void onPurchaseUpdatesResponse(boolean success, IAPReceipt[] receipts, String error) { call("onPurchaseUpdatesResponse", success, receipts, error); }
    }

    @Implements(SignInHelper.class)
    public static class ShadowSignInHelper
    {
        @Implementation protected static void onGoogleSignInError(ParseException e) { call("onGoogleSignInError", e); }
        @Implementation protected static void onGoogleSignInSuccess(String first, String last, String email) { call("onGoogleSignInSuccess", first, last, email); }
    }
}
