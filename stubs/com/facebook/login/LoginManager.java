// Stand-in for the Facebook SDK's LoginManager: the login starts the login activity for result;
// its answer ("access_token", "user_id", "permissions") becomes the current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager
{
    public static final int LOGIN_REQUEST = 64206;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance()
    {
        return instance;
    }

    /**
     * Logs out: there is no current access token afterwards.
     */
    public void logOut()
    {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logIn(Activity activity, Collection<String> permissions, CallbackManager callbackManager, FacebookCallback<AccessToken> callback)
    {
        callbackManager.register(LOGIN_REQUEST, callback, data ->
        {
            List<String> granted = data.getStringArrayListExtra("permissions");
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"), granted != null ? granted : permissions);
            AccessToken.setCurrentAccessToken(token);
            return token;
        });
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST);
    }
}
