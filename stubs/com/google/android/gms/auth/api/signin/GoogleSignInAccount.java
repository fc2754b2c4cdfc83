// Stand-in for Google Sign-In's GoogleSignInAccount: the account that the sign-in activity
// answered with.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Each getter reads an extra of the sign-in answer when called; a missing extra gives null.
 */
public class GoogleSignInAccount
{
    private final Intent answer;

    GoogleSignInAccount(Intent answer)
    {
        this.answer = answer;
    }

    public String getEmail()
    {
        return answer.getStringExtra("email");
    }

    public String getFamilyName()
    {
        return answer.getStringExtra("family_name");
    }

    public String getGivenName()
    {
        return answer.getStringExtra("given_name");
    }

    public String getId()
    {
        return answer.getStringExtra("id");
    }

    public String getIdToken()
    {
        return answer.getStringExtra("id_token");
    }
}
