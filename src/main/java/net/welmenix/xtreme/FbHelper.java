/*
 * Connects native game code to the Facebook SDK and to Parse's Facebook utilities through one
 * shared instance. setActivity supplies the XtremeActivity that every dialog, login flow and
 * thread hop uses, so it must run before any other instance method. Requests are posted to the UI
 * thread with runOnUiThread. Each SDK or Parse result is then handed back through
 * activity.runOnGLThread to one of the native methods. The share and game-request dialogs register
 * on one CallbackManager. Their results, and those of Parse logins, only arrive if the activity
 * forwards its onActivityResult calls to this class.
 */
package net.welmenix.xtreme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.facebook.ParseFacebookUtils;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;

public class FbHelper
{
    /**
     * Built on the first getInstance call and never reset, so every caller shares the same
     * activity, callback manager and logger.
     */
    private static FbHelper instance;
    /**
     * Null until setActivity runs. Every method that opens a dialog, starts a login or posts a
     * result dereferences it.
     */
    private XtremeActivity activity;

    private AppEventsLogger logger = null;

    /**
     * These request codes are passed to registerCallback, and onActivityResult forwards only these
     * two codes to fbCallbackManager. A dialog registered with any other code would never receive
     * its result.
     */
    private final int FB_SHARE_REQUEST = 7002;
    private final int FB_INVITE_REQUEST = 7003;
    /**
     * Created once in the constructor and shared by the share and invite dialogs, so each result
     * is routed by its request code.
     */
    private CallbackManager fbCallbackManager;

    private FbHelper()
    {
        fbCallbackManager = CallbackManager.Factory.create();
    }

    public static FbHelper getInstance()
    {
        if (instance == null)
        {
            instance = new FbHelper();
        }
        return instance;
    }

    public static void ParseFacebookUtils_initialize(Context context)
    {
        ParseFacebookUtils.initialize(context);
    }

    public static boolean ParseFacebookUtils_isLinked(ParseUser user)
    {
        return ParseFacebookUtils.isLinked(user);
    }

    /**
     * Implemented in native code. Each native method is called only from inside a runnable passed
     * to activity.runOnGLThread, never directly from an SDK callback.
     */
    public static native void facebookCallbackRequestPermissions(boolean success, String error);

    /**
     * The invite callbacks send back the callbackId that was given to Facebook_invite, so the
     * native side can match each reply to its request. The share and permission callbacks carry no
     * id.
     */
    public static native void facebookInviteCancel(int callbackId);

    public static native void facebookInviteFailed(int callbackId, String error);

    public static native void facebookInviteSuccess(int callbackId, String[] invitedUserIDs);

    public static native void facebookShareCancel();

    public static native void facebookShareFailed(String error);

    public static native void facebookShareSuccess();

    /**
     * The logger is built once, when FacebookSdk.isInitialized() first returns true. Until then,
     * events logged through this class are dropped, not queued.
     */
    private boolean checkFBLogger()
    {
        if (logger == null && FacebookSdk.isInitialized())
        {
            logger = AppEventsLogger.newLogger(activity);
        }
        return (logger != null);
    }

    /**
     * Returns an empty string, never null, when there is no current access token.
     * Facebook_getUserID uses the same rule.
     */
    public String Facebook_getAccessToken()
    {
        if (AccessToken.getCurrentAccessToken() != null)
        {
            return AccessToken.getCurrentAccessToken().getToken();
        }
        return "";
    }

    /**
     * Copies the token's permission set into an array in the set's iteration order; with no token
     * the result is an empty array. For example, two granted permissions give an array of length
     * 2, filled at indexes 0 and 1 by the count counter.
     */
    public String[] Facebook_getPermissionList()
    {
        Set<String> permissions;
        if (AccessToken.getCurrentAccessToken() != null)
        {
            permissions = AccessToken.getCurrentAccessToken().getPermissions();
        }
        else
        {
            permissions = new HashSet<>();
        }

        String[] list = new String[permissions.size()];
        int count = 0;
        for (String s : permissions)
        {
            list[count++] = s;
        }
        return list;
    }

    public String Facebook_getSDKVersion()
    {
        return FacebookSdk.getSdkVersion();
    }

    public String Facebook_getUserID()
    {
        if (AccessToken.getCurrentAccessToken() != null)
        {
            return AccessToken.getCurrentAccessToken().getUserId();
        }
        return "";
    }

    /**
     * Opens a game request limited to APP_NON_USERS. Exactly one of the three native invite
     * callbacks then receives the same callbackId: cancel, failed or success.
     */
    public void Facebook_invite(final int callbackId)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                GameRequestContent content = new GameRequestContent.Builder()
                        .setTitle("My App")
                        .setMessage("Check out this app!")
                        .setFilters(GameRequestContent.Filters.APP_NON_USERS)
                        .build();
                FacebookDialogBase dialog = new GameRequestDialog(activity);
                dialog.registerCallback(fbCallbackManager, new FacebookCallback<GameRequestDialog.Result>()
                {
                    @Override
                    public void onCancel()
                    {
                        activity.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                facebookInviteCancel(callbackId);
                            }
                        });
                    }

                    @Override
                    public void onError(FacebookException error)
                    {
                        // Only the message string is captured, and it crosses to the other thread
                        // as it is.
                        final String errorText = error.getMessage();
                        activity.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                facebookInviteFailed(callbackId, errorText);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(GameRequestDialog.Result result)
                    {
                        final String[] address;
                        // A null result or a null recipient list gives an empty array, so
                        // facebookInviteSuccess always receives a non-null array. For example,
                        // three recipients give an array of length 3.
                        if (result != null && result.getRequestRecipients() != null)
                        {
                            address = result.getRequestRecipients().toArray(new String[0]);
                        }
                        else
                        {
                            address = new String[0];
                        }

                        activity.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                facebookInviteSuccess(callbackId, address);
                            }
                        });
                    }
                }, FB_INVITE_REQUEST);

                // The callback is registered before show, so it is already in place when the
                // dialog's result comes back.
                dialog.show(content);
            }
        });
    }

    public boolean Facebook_isLoggedIn()
    {
        // Logged-in state depends only on whether there is a current Facebook access token. The
        // Parse user is not checked.
        return (AccessToken.getCurrentAccessToken() != null);
    }

    public void Facebook_logout()
    {
        // Clears only the Facebook login. Any Parse session is left as it is.
        LoginManager.getInstance().logOut();
    }

    /**
     * Logs in through Parse with publish permissions. Success needs both a non-null user and no
     * error, and the error text is "" when err is null. This method and
     * Facebook_requestReadPermissions report to the same id-less native callback, so overlapping
     * requests cannot be told apart.
     */
    public void Facebook_requestPublishPermissions(final Collection<String> permissions)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ParseFacebookUtils.logInWithPublishPermissionsInBackground(activity, permissions, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException err) {
                        final boolean result = (user != null) && (err == null);
                        final String error = (err == null) ? "" : err.getMessage();
                        activity.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                facebookCallbackRequestPermissions(result, error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same flow as Facebook_requestPublishPermissions, but it asks for read permissions.
     */
    public void Facebook_requestReadPermissions(final Collection<String> permissions)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ParseFacebookUtils.logInWithReadPermissionsInBackground(activity, permissions, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException err) {
                        final boolean result = (user != null) && (err == null);
                        final String error = (err == null) ? "" : err.getMessage();
                        activity.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                facebookCallbackRequestPermissions(result, error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shares the link parsed with Uri.parse. The outcome goes to exactly one of the three id-less
     * native share callbacks.
     */
    public void Facebook_shareDialog(final String link)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link))
                        .build();

                FacebookDialogBase dialog = new ShareDialog(activity);
                dialog.registerCallback(fbCallbackManager, new FacebookCallback<Sharer.Result>()
                        {
                            @Override
                            public void onCancel()
                            {
                                activity.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        facebookShareCancel();
                                    }
                                });
                            }

                            @Override
                            public void onError(FacebookException error)
                            {
                                final String errorText = error.getMessage();
                                activity.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        facebookShareFailed(errorText);
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(Sharer.Result result)
                            {
                                activity.runOnGLThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        facebookShareSuccess();
                                    }
                                });
                            }
                        }
                        , FB_SHARE_REQUEST);

                dialog.show(content);
            }
        });
    }

    /**
     * Unlinking starts in the background with no callback, so its outcome never reaches native
     * code.
     */
    public void ParseFacebookUtils_unlinkInBackground(final ParseUser user)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ParseFacebookUtils.unlinkInBackground(user);
            }
        });
    }

    //For logging events that take place in the game
    public void fbAppEvents_LogEvent(String eventName)
    {
        // If the SDK is not initialized yet, the event is dropped without any error.
        if (checkFBLogger())
        {
            logger.logEvent(eventName);
        }
    }

    //For making a purchase
    public void fbAppEvents_LogPurchase(float amount, String itemName, String itemType)
    {
        // Logs one item in USD. The float is widened to double by BigDecimal.valueOf, so 0.99f is
        // logged as 0.9900000095367432.
        if (checkFBLogger())
        {
            Bundle parameters = new Bundle();
            // The item count is always sent as the string "1", whatever was bought.
            parameters.putString("fb_num_items", String.valueOf(1));
            parameters.putString("fb_content_type", itemType);
            parameters.putString("fb_content_id", itemName);
            logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("USD"), parameters);
        }
    }

    /**
     * Every result goes to Parse first, for its Facebook login flows. Only the share and invite
     * request codes then also go to fbCallbackManager, where the dialogs registered their
     * callbacks.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case FB_SHARE_REQUEST:
            case FB_INVITE_REQUEST:
            {
                fbCallbackManager.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Links an existing ParseUser with read permissions. Success is reported as e == null, and e
     * is passed along too, so it is null on success.
     */
    public void parse_LinkUser(final int callbackId, final ParseUser user, final Collection<String> permissions)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ParseFacebookUtils.linkWithReadPermissionsInBackground(user, activity, permissions, new SaveCallback() {
                    @Override
                    public void done(final ParseException e) {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                XtremeActivity.parseCallbackLinkUser(callbackId, e == null, e);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Success needs both a non-null user and a null exception. When the user is null but no
     * exception occurred, success is false and e is null.
     */
    public void parse_LogInWithFacebook(final int callbackId, final Collection<String> permissions)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ParseFacebookUtils.logInWithReadPermissionsInBackground(activity, permissions, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, final ParseException e) {
                        final boolean success = (user != null) && (e == null);
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                XtremeActivity.parseCallbackLoginWithFacebook(callbackId, success, e);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Only replaces the stored activity. A logger that was already built keeps the activity it was
     * created with.
     */
    public void setActivity(XtremeActivity activity)
    {
        if (this.activity != activity)
        {
            this.activity = activity;
        }
    }
}
