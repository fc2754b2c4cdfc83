package net.welmenix.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.parse.ParseException;
import com.parse.ParseUser;

import net.welmenix.xtreme.R;
import net.welmenix.xtreme.SignInHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Google sign-in to Parse, and the rate-app flow.
 */
public class GoogleTest extends AppTest
{
    final SignInHelper signIn = SignInHelper.getInstance();

    @Test
    public void signInLogsIntoParseLinkedWithGoogle()
    {
        signIn.signInWithGoogle();
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(8001, started.requestCode);
        // Sign-in uses request code 8001 and passes the server client id from the app's resources.
        assertEquals(activity.getString(R.string.google_server_client_id), started.intent.getStringExtra("server_client_id"));
        answer(Activity.RESULT_OK, new Intent().putExtra("id_token", "jwt").putExtra("id", "g-1")
                .putExtra("given_name", "Ann").putExtra("email", "ann@example.com"));
        // With no family-name extra the last name is reported as an empty string.
        assertArrayEquals(new Object[] {"Ann", "", "ann@example.com"}, Natives.last("onGoogleSignInSuccess"));

        ParseUser user = ParseUser.getCurrentUser();
        assertTrue(signIn.isLinkedWithGoogle(user));
        // A null user counts as not linked.
        assertFalse(signIn.isLinkedWithGoogle(null));
        signIn.unlinkFromGoogle(user);
        assertFalse(signIn.isLinkedWithGoogle(user));
    }

    @Test
    public void failedSignInReportsItsStatusCode()
    {
        signIn.signInWithGoogle();
        answer(Activity.RESULT_CANCELED, new Intent().putExtra("status_code", 7).putExtra("error", " network"));
        ParseException error = (ParseException) Natives.last("onGoogleSignInError")[0];
        assertEquals(7, error.getCode());
        // The message is "signInResult:failed code=" plus the code and the error text as given, so
        // the leading space of " network" separates them.
        assertEquals("signInResult:failed code=7 network", error.getMessage());
    }

    @Test
    public void rateAppEndsInRatedWhetherTheReviewCanRunOrNot()
    {
        activity.rate_rateApp();
        idle();
        // With no Play Store installed the flow still ends in rateAppRated.
        assertEquals(1, Natives.of("rateAppRated").size());

        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Installing com.android.vending takes the other path, which must also report rated, once
        // more.
        shadowOf(activity.getPackageManager()).installPackage(playStore);
        activity.rate_rateApp();
        idle();
        assertEquals(2, Natives.of("rateAppRated").size());
    }
}
