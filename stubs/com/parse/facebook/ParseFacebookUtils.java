// Stand-in for the Parse SDK's ParseFacebookUtils: logs in through the Facebook stand-in's
// LoginManager, then into the stand-in Parse store (or links a user) under "facebook".
package com.parse.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiConsumer;

public final class ParseFacebookUtils
{
    private static final String AUTH_TYPE = "facebook";
    private static final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static void initialize(Context context)
    {
        FacebookSdk.sdkInitialize(context);
    }

    public static boolean isLinked(ParseUser user)
    {
        return user.isLinked(AUTH_TYPE);
    }

    public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions, LogInCallback callback)
    {
        logIn(activity, permissions, (authData, e) -> callback.done(e == null ? ParseUser.logInWithInBackground(AUTH_TYPE, authData).getResult() : null, e));
    }

    public static void logInWithPublishPermissionsInBackground(Activity activity, Collection<String> permissions, LogInCallback callback)
    {
        // This stub asks for publish permissions as read permissions, unlike the Parse SDK, which
        // requests publish permissions from Facebook.
        logInWithReadPermissionsInBackground(activity, permissions, callback);
    }

    public static void linkWithReadPermissionsInBackground(ParseUser user, Activity activity, Collection<String> permissions, SaveCallback callback)
    {
        logIn(activity, permissions, (authData, e) ->
        {
            if (e == null)
            {
                user.linkWithInBackground(AUTH_TYPE, authData);
            }
            // The callback gets only the Facebook login's error in this stub, not the link's,
            // unlike the Parse SDK, which also passes on a failed link.
            callback.done(e);
        });
    }

    public static void unlinkInBackground(ParseUser user)
    {
        user.unlinkFromInBackground(AUTH_TYPE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands on the Facebook login's auth data, or the exception of a cancel or a failure.
     */
    private static void logIn(Activity activity, Collection<String> permissions, BiConsumer<Map<String, String>, ParseException> then)
    {
        LoginManager.getInstance().logIn(activity, permissions, callbackManager, new FacebookCallback<AccessToken>()
        {
            @Override
            public void onSuccess(AccessToken token)
            {
                then.accept(Map.of("id", token.getUserId(), "access_token", token.getToken()), null);
            }

            @Override
            public void onCancel()
            {
                then.accept(null, new ParseException(ParseException.OTHER_CAUSE, "Facebook login was cancelled"));
            }

            @Override
            public void onError(FacebookException error)
            {
                then.accept(null, new ParseException(ParseException.OTHER_CAUSE, error.getMessage(), error));
            }
        });
    }
}
