// Stand-in for Google Sign-In's GoogleSignInClient (minified b_2).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class b_2
{
    private final GoogleSignInOptions options;

    b_2(GoogleSignInOptions options)
    {
        this.options = options;
    }

    /**
     * The intent of the sign-in activity, which answers with the account's extras.
     */
    public Intent q()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.requestEmail);
    }
}
