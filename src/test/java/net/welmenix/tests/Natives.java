/*
 * Records every call the app makes into its native methods so tests can assert on them without the
 * game's native library. Each shadow method forwards its arguments to call, which appends the
 * caller's method name and arguments to the shared calls list; of and last then filter that list
 * by name. AppTest clears the list before each test, so it holds only the current test's calls, in
 * the order they were made.
 */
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
    /**
     * A CopyOnWriteArrayList lets appends and iteration overlap, even across threads, without a
     * ConcurrentModificationException.
     */
    static final List<Object[]> calls = new CopyOnWriteArrayList<>();

    /**
     * Records the arguments under the name of the shadow method that calls this.
     */
    static void call(Object... arguments)
    {
        // Frame 0 is getStackTrace and frame 1 is call itself, so frame 2 is the shadow method;
        // call must therefore be invoked directly from it, or a wrong name is recorded.
        List<Object> call = new ArrayList<>(List.of(Thread.currentThread().getStackTrace()[2].getMethodName()));
        // The arguments go through Arrays.asList rather than List.of because they may be null,
        // such as an absent ParseException; List.of holds only the name, which is never null.
        call.addAll(java.util.Arrays.asList(arguments));
        // Each entry is one array: the name at index 0, then the arguments in order.
        calls.add(call.toArray());
    }

    /**
     * The argument lists of the calls of that native method.
     */
    static List<Object[]> of(String name)
    {
        List<Object[]> found = new ArrayList<>();
        for (Object[] call : calls)
        {
            if (call[0].equals(name))
            {
                // Drops the name at index 0, leaving just the arguments in call order; a method
                // never called yields an empty list.
                found.add(java.util.Arrays.copyOfRange(call, 1, call.length));
            }
        }
        return found;
    }

    static Object[] last(String name)
    {
        List<Object[]> found = of(name);
        // With no recorded call, found.size() - 1 is -1 and get throws IndexOutOfBoundsException,
        // so tests only ask for calls they expect.
        return found.get(found.size() - 1);
    }

    /**
     * Extends ShadowActivity so the Robolectric activity features the tests use, such as started
     * intents and results, stay available alongside the recordings.
     */
    @Implements(XtremeActivity.class)
    public static class ShadowXtremeActivity extends ShadowActivity
    {
        /**
         * nativeOnCreate records the activity object itself as its only argument.
         */
        @Implementation protected static void nativeOnCreate(XtremeActivity activity) { call(activity); }
        @Implementation protected static void nativeOnDestroy() { call(); }
        @Implementation protected static void nativeOnTrimMemory() { call(); }
        @Implementation protected static void oneSignalCallbackRegisterForPushNotifications(String id) { call(id); }
        @Implementation protected static void rateAppRated() { call(); }
        @Implementation protected static void callbackNetworkStatusChanged() { call(); }
        @Implementation protected static void contextItemSelected(int item) { call(item); }
        @Implementation protected static void setPushNotification(HashMap<String, Object> map, boolean fromBackground) { call(map, fromBackground); }
        @Implementation protected static void setUrlData(HashMap<String, String> data) { call(data); }
        @Implementation protected static void deviceCallbackEmailSent() { call(); }
        @Implementation protected static void videoCloseButtonClicked() { call(); }
        /**
         * The long dialog id is boxed as a Long, which is why DeviceTest compares against 1L
         * rather than 1.
         */
        @Implementation protected static void alertDialogCallback(long dialog, int index, String input) { call(dialog, index, input); }
        @Implementation protected static void parseCallbackLinkUser(int callback, boolean success, ParseException e) { call(callback, success, e); }
        @Implementation protected static void parseCallbackGetObjectInBackgroundWithId(int callback, ParseObject object, ParseException e) { call(callback, object, e); }
        @Implementation protected static void parseCallbackFindObjects(int callback, ParseObject[] objects, ParseException e) { call(callback, objects, e); }
        @Implementation protected static void parseCallbackFetchInBackground(int callback, ParseObject object, ParseException e) { call(callback, object, e); }
        @Implementation protected static void parseCallbackLoginWithFacebook(int callback, boolean success, ParseException e) { call(callback, success, e); }
        @Implementation protected static void parseCallbackCallFunc(int callback, Object result, ParseException e) { call(callback, result, e); }
        @Implementation protected static void parseCallbackQueryCurrentUser(int callback, ParseUser user, ParseException e) { call(callback, user, e); }
        @Implementation protected static void parseCallbackLogInAsGuest(int callback, boolean success, ParseException e) { call(callback, success, e); }
        @Implementation protected static void parseCallbackSaveEventually(int callback, boolean success, ParseException e) { call(callback, success, e); }
        @Implementation protected static void parseCallbackBecome(int callback, boolean success, ParseException e) { call(callback, success, e); }
        /**
         * The SubscriptionHandling argument is not recorded; only the callback id and object are.
         */
        @Implementation protected static void parselqCallbackAddCreateHandler(SubscriptionHandling<ParseObject> handling, int callback, ParseObject object) { call(callback, object); }
        @Implementation protected static void parselqCallbackAddUpdateHandler(SubscriptionHandling<ParseObject> handling, int callback, ParseObject object) { call(callback, object); }
        @Implementation protected static void parselqCallbackAddDeleteHandler(SubscriptionHandling<ParseObject> handling, int callback, ParseObject object) { call(callback, object); }
        @Implementation protected static void awsCallbackRemoteFileSize(int callback, long size) { call(callback, size); }
        @Implementation protected static void awsCallbackDownloadError(int callback, String error) { call(callback, error); }
        @Implementation protected static void awsCallbackDownloadSuccess(int callback) { call(callback); }
        @Implementation protected static void awsCallbackDownloadProgress(int callback, long bytes, long total) { call(callback, bytes, total); }
    }

    /**
     * Extends ShadowXtremeActivity just as XtremeSlotsActivity extends XtremeActivity, adding the
     * two ad callbacks of the game activity.
     */
    @Implements(XtremeSlotsActivity.class)
    public static class ShadowXtremeSlotsActivity extends ShadowXtremeActivity
    {
        @Implementation protected static void vungleCallbackOnAdEnd(boolean successfulView) { call(successfulView); }
        @Implementation protected static void appLovinCallbackVideoPlaybackEnded() { call(); }
    }

    /**
     * The helper shadows extend nothing, since they only replace static native methods.
     */
    @Implements(FbHelper.class)
    public static class ShadowFbHelper
    {
        @Implementation protected static void facebookCallbackRequestPermissions(boolean success, String error) { call(success, error); }
        @Implementation protected static void facebookInviteCancel(int callbackId) { call(callbackId); }
        @Implementation protected static void facebookInviteFailed(int callbackId, String error) { call(callbackId, error); }
        /**
         * The ids array is stored as given, so tests cast it back to String[].
         */
        @Implementation protected static void facebookInviteSuccess(int callbackId, String[] ids) { call(callbackId, ids); }
        @Implementation protected static void facebookShareCancel() { call(); }
        @Implementation protected static void facebookShareFailed(String error) { call(error); }
        @Implementation protected static void facebookShareSuccess() { call(); }
    }

    @Implements(IAPHelper.class)
    public static class ShadowIAPHelper
    {
        @Implementation protected static void onProductDataResponse(boolean success, IAPProduct[] products) { call(success, products); }
        @Implementation protected static void onPurchaseResponse(boolean success, IAPReceipt receipt, String error) { call(success, receipt, error); }
        /**
         * Product and receipt arrays are stored as given; IAPTest casts them back to IAPProduct[]
         * and IAPReceipt[].
         */
        @Implementation protected static void onPurchaseUpdatesResponse(boolean success, IAPReceipt[] receipts, String error) { call(success, receipts, error); }
    }

    @Implements(SignInHelper.class)
    public static class ShadowSignInHelper
    {
        @Implementation protected static void onGoogleSignInError(ParseException e) { call(e); }
        @Implementation protected static void onGoogleSignInSuccess(String first, String last, String email) { call(first, last, email); }
    }
}
