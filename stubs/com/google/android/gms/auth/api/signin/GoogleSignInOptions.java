// Stand-in for Google Sign-In's GoogleSignInOptions (x: DEFAULT_SIGN_IN) and its builder a_2.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions
{
    public static final GoogleSignInOptions x = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean requestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail)
    {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
    }

    public static final class a_2
    {
        private String serverClientId;
        private boolean requestEmail;

        public a_2(GoogleSignInOptions options)
        {
            serverClientId = options.serverClientId;
            requestEmail = options.requestEmail;
        }

        /**
         * Requests an ID token for the server's client id.
         */
        public a_2 d(String serverClientId)
        {
            this.serverClientId = serverClientId;
            return this;
        }

        public a_2 b()
        {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions a()
        {
            return new GoogleSignInOptions(serverClientId, requestEmail);
        }
    }
}
