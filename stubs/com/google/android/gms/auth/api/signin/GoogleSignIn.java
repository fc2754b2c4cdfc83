// Stand-in for Google Sign-In's GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn
{
    /**
     * Status of a sign-in that the user cancelled.
     */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient(options);
    }

    /**
     * The account of the sign-in activity's answer; an answer without one fails with its
     * "status_code" and "error" text, no answer as cancelled.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        if (data != null && data.hasExtra("id_token"))
        {
            return Task.forResult(new GoogleSignInAccount(data));
        }
        int status = data != null ? data.getIntExtra("status_code", SIGN_IN_CANCELLED) : SIGN_IN_CANCELLED;
        String error = data != null && data.hasExtra("error") ? data.getStringExtra("error") : "";
        return Task.forError(new ApiException(status, error));
    }
}
