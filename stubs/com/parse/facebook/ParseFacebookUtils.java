// Stand-in for the Parse SDK's ParseFacebookUtils: logs in through the Facebook stand-in's
// LoginManager, then into the stand-in Parse store (or links a user) under "facebook".
package com.parse.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Collection;
import java.util.Map;
import java.util.function.BiConsumer;

import N0.D_2;
import k0.F_2;
import k0.a_2;
import k0.n_2;
import k0.p_2;
import k0.s_2;

public final class ParseFacebookUtils
{
    private static final String AUTH_TYPE = "facebook";
    private static final n_2 callbackManager = n_2.a_2.a();

    public static void initialize(Context context)
    {
        F_2.sdkInitialize(context);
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
        D_2.i().logIn(activity, permissions, callbackManager, new p_2<a_2>()
        {
            @Override
            public void onSuccess(a_2 token)
            {
                then.accept(Map.of("id", token.n(), "access_token", token.m()), null);
            }

            @Override
            public void onCancel()
            {
                then.accept(null, new ParseException(ParseException.OTHER_CAUSE, "Facebook login was cancelled"));
            }

            @Override
            public void onError(s_2 error)
            {
                then.accept(null, new ParseException(ParseException.OTHER_CAUSE, error.getMessage(), error));
            }
        });
    }
}
