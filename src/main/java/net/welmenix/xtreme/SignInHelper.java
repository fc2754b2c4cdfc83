/*
 * Signs the player in with Google and then logs into Parse, for native game code. setActivity
 * builds a GoogleSignInClient on the UI thread that asks for an ID token for the
 * google_server_client_id string and for the email. signInWithGoogle starts that client's intent
 * with RC_SIGN_IN. The activity must forward onActivityResult here: handleSignInResult sends the
 * ID token and account id to ParseUser.logInWithInBackground and reports success or error to
 * native code through runOnGLThread. The methods for the other provider report it as unavailable,
 * return false or do nothing.
 */
package net.welmenix.xtreme;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.HashMap;
import java.util.Map;

public class SignInHelper
{
    private static SignInHelper instance;
    /**
     * The login, isLinked and unlinkFromInBackground calls all use this key, so a change must keep
     * them matching.
     */
    private final String authType = "google";
    /**
     * startActivityForResult uses this code and onActivityResult checks it; results with any other
     * code are ignored.
     */
    private final int RC_SIGN_IN = 8001;
    /**
     * Null until the runnable from setActivity has run, and signInWithGoogle dereferences it.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private XtremeActivity activity;

    private SignInHelper()
    {
    }

    public static SignInHelper getInstance()
    {
        if (instance == null)
        {
            instance = new SignInHelper();
        }
        return instance;
    }

    public static native void onAmazonSignInError(ParseException err);

    public static native void onAmazonSignInSuccess(String firstname, String lastname);

    public static native void onGoogleSignInError(ParseException err);

    public static native void onGoogleSignInSuccess(String firstname, String lastname, String email);

    /**
     * getResult throws ApiException when sign-in failed. Missing names or email become "", so
     * onGoogleSignInSuccess never gets null strings.
     */
    private void handleSignInResult(com.google.android.gms.tasks.Task<GoogleSignInAccount> task)
    {
        try
        {
            final GoogleSignInAccount account = task.getResult(ApiException.class);
            final String firstName = (account.getGivenName() != null) ? account.getGivenName() : "";
            final String lastName = (account.getFamilyName() != null) ? account.getFamilyName() : "";
            final String email = (account.getEmail() != null) ? account.getEmail() : "";

            final Map<String, String> authData = new HashMap<String, String>();
            authData.put("id_token", account.getIdToken());
            authData.put("id", account.getId());

            // continueWith runs for every outcome of the task, so exactly one native callback
            // fires per attempt. A cancelled task is reported with code -1, a faulted one with -2.
            // The returned null is not used.
            ParseUser.logInWithInBackground(authType, authData).continueWith(new Continuation<ParseUser, Object>() {
                @Override
                public Object then(final Task<ParseUser> task) {
                    if (task.isCancelled()) {
                        final Exception e = task.getError();
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onGoogleSignInError(new ParseException(-1, "Parse Google signin task cancelled: " + e.getMessage(), e));
                            }
                        });
                    } else if (task.isFaulted()) {
                        final Exception e = task.getError();
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onGoogleSignInError(new ParseException(-2, "Parse Google signin task failed: " + e.getMessage(), e));
                            }
                        });
                    } else {
                        activity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onGoogleSignInSuccess(firstName, lastName, email);
                            }
                        });
                    }
                    return null;
                }
            });
        }
        // The ApiException status code indicates the detailed failure reason.
        catch (ApiException e)
        {
            // The Google status code becomes the ParseException code. The message is appended with
            // no separator, so status 7 gives text starting "signInResult:failed code=7" followed
            // directly by the message.
            final ParseException err = new ParseException(e.getStatusCode(), "signInResult:failed code=" + e.getStatusCode() + e.getMessage(), e);
            activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    onGoogleSignInError(err);
                }
            });
        }
    }

    /**
     * These availability answers are constants; only Google sign-in reports true.
     */
    public boolean isAmazonSignInAvailable()
    {
        return false;
    }
    public boolean isGoogleSignInAvailable()
    {
        return true;
    }

    public boolean isLinkedWithAmazon(ParseUser parseUser)
    {
        return false;
    }

    public boolean isLinkedWithGoogle(ParseUser parseUser)
    {
        // A null user counts as not linked.
        return (parseUser != null) && parseUser.isLinked(authType);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN)
        {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
    }

    /**
     * Builds a new client only when the activity changes. Passing the same activity again keeps
     * the existing client.
     */
    public void setActivity(final XtremeActivity activity)
    {
        if (this.activity != activity)
        {
            this.activity = activity;
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Log.i("SignInHelper", "google_server_client_id = " + activity.getString(R.string.google_server_client_id));
                    // Configure sign-in to request the user's ID, email address, and basic
                    // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(activity.getString(R.string.google_server_client_id))
                            .requestEmail()
                            .build();

                    // Build a GoogleSignInClient with the options specified by gso.
                    mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
                }
            });
        }
    }

    public void signInWithAmazon()
    {
    }

    /**
     * The outcome is not returned here; it arrives only through onActivityResult with RC_SIGN_IN.
     */
    public void signInWithGoogle()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                activity.startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
    }

    public void unlinkFromAmazon(ParseUser parseUser)
    {
    }

    /**
     * waitForCompletion holds the UI thread until the unlink task ends. An interruption is
     * ignored, and no result is reported to native code.
     */
    public void unlinkFromGoogle(final ParseUser parseUser)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    parseUser.unlinkFromInBackground(authType).waitForCompletion();
                }
                catch (InterruptedException e)
                {
                }
            }
        });
    }
}
