// Stand-in for Google Sign-In's GoogleSignIn (minified a_2).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import Q1.j_2;

public final class a_2
{
    /**
     * Status of a sign-in that the user cancelled.
     */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static b_2 a(Activity activity, GoogleSignInOptions options)
    {
        return new b_2(options);
    }

    /**
     * The account of the sign-in activity's answer; an answer without one fails with its
     * "status_code" and "error" text, no answer as cancelled.
     */
    public static j_2<GoogleSignInAccount> c(Intent data)
    {
        if (data != null && data.hasExtra("id_token"))
        {
            return j_2.forResult(new GoogleSignInAccount(data));
        }
        int status = data != null ? data.getIntExtra("status_code", SIGN_IN_CANCELLED) : SIGN_IN_CANCELLED;
        String error = data != null && data.hasExtra("error") ? data.getStringExtra("error") : "";
        return j_2.forError(new r1.a_2(status, error));
    }
}
