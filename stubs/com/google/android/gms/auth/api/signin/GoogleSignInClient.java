// Stand-in for Google Sign-In's GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient
{
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options)
    {
        this.options = options;
    }

    /**
     * The intent of the sign-in activity, which answers with the account's extras.
     */
    public Intent getSignInIntent()
    {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("server_client_id", options.serverClientId)
                .putExtra("request_email", options.requestEmail);
    }
}
