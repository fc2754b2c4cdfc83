package net.welmenix.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welmenix.xtreme.FbHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Facebook, and Parse with Facebook, answered as the Facebook activities answer.
 */
public class FacebookTest extends AppTest
{
    final FbHelper fb = FbHelper.getInstance();
    /**
     * Used both as the requested permissions and, in the invite test, as the list of recipient
     * ids.
     */
    final List<String> permissions = Arrays.asList("public_profile", "email");

    /**
     * Answers the pending login activity with a successful result carrying the token "token-" plus
     * the id, the id itself and both permissions.
     */
    void answerLogin(String userId)
    {
        answer(Activity.RESULT_OK, new Intent().putExtra("access_token", "token-" + userId).putExtra("user_id", userId)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)));
    }

    @Test
    public void loginGivesTokenUserAndPermissionsUntilLogout()
    {
        fb.Facebook_requestReadPermissions(permissions);
        answerLogin("fb-1");
        // Success comes with an empty error string, not null.
        assertArrayEquals(new Object[] {true, ""}, Natives.last("facebookCallbackRequestPermissions"));
        assertTrue(fb.Facebook_isLoggedIn());
        assertEquals("token-fb-1", fb.Facebook_getAccessToken());
        assertEquals("fb-1", fb.Facebook_getUserID());
        assertEquals(2, fb.Facebook_getPermissionList().length);

        fb.Facebook_logout();
        assertFalse(fb.Facebook_isLoggedIn());
        // After logout the getters return empty strings and an empty array rather than null.
        assertEquals("", fb.Facebook_getAccessToken());
        assertEquals("", fb.Facebook_getUserID());
        assertEquals(0, fb.Facebook_getPermissionList().length);
    }

    @Test
    public void cancelledOrFailedLoginReportsTheTextAndOtherResultsAreLeftAlone()
    {
        fb.Facebook_requestPublishPermissions(permissions);
        answer(Activity.RESULT_CANCELED, null);
        // A cancelled login reports failure with a fixed text.
        assertEquals(false, Natives.last("facebookCallbackRequestPermissions")[0]);
        assertEquals("Facebook login was cancelled", Natives.last("facebookCallbackRequestPermissions")[1]);

        fb.Facebook_requestReadPermissions(permissions);
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "network down"));
        // An error extra makes the login fail even with RESULT_OK, and its text is passed on.
        assertArrayEquals(new Object[] {false, "network down"}, Natives.last("facebookCallbackRequestPermissions"));

        fb.Facebook_shareDialog("https://example.com/");
        // The share request is taken off the queue unanswered so that the next answer() goes to
        // the unrelated request 1234, which must not be taken for a share result.
        shadowOf(activity).getNextStartedActivityForResult();
        activity.startActivityForResult(new Intent("other"), 1234);
        answer(Activity.RESULT_OK, null);
        assertTrue(Natives.of("facebookShareSuccess").isEmpty());
    }

    @Test
    public void parseLogsInLinksAndUnlinksWithFacebook()
    {
        activity.parse_LogInWithFacebook(1, permissions);
        answerLogin("fb-2");
        // The login callback carries the caller's id 1, success and a null ParseException.
        assertArrayEquals(new Object[] {1, true, null}, Natives.last("parseCallbackLoginWithFacebook"));
        assertTrue(FbHelper.ParseFacebookUtils_isLinked(ParseUser.getCurrentUser()));

        activity.parse_LogInAsGuest(3);
        // idle() lets the guest login finish before the current user is read.
        idle();
        ParseUser guest = ParseUser.getCurrentUser();
        activity.parse_LinkUser(4, guest, permissions);
        answerLogin("fb-3");
        assertArrayEquals(new Object[] {4, true, null}, Natives.last("parseCallbackLinkUser"));
        assertTrue(FbHelper.ParseFacebookUtils_isLinked(guest));
        fb.ParseFacebookUtils_unlinkInBackground(guest);
        // Unlinking takes effect at once for ParseFacebookUtils_isLinked.
        assertFalse(FbHelper.ParseFacebookUtils_isLinked(guest));
    }

    @Test
    public void shareAndInviteReportEachOutcome()
    {
        fb.Facebook_shareDialog("https://example.com/");
        answer(Activity.RESULT_OK, null);
        fb.Facebook_shareDialog("https://example.com/");
        answer(Activity.RESULT_CANCELED, null);
        fb.Facebook_shareDialog("https://example.com/");
        answer(Activity.RESULT_OK, new Intent().putExtra("error", "no network"));
        // Of the three answers, OK gives success, CANCELED gives cancel, and OK with an error
        // extra gives failure with its text.
        assertEquals(1, Natives.of("facebookShareSuccess").size());
        assertEquals(1, Natives.of("facebookShareCancel").size());
        assertArrayEquals(new Object[] {"no network"}, Natives.last("facebookShareFailed"));

        fb.Facebook_invite(7);
        answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra("request_recipients", new ArrayList<>(permissions)));
        // Recipient ids come back as a String[] together with the invite's id; without result data
        // the array is empty.
        assertArrayEquals(permissions.toArray(), (String[]) Natives.last("facebookInviteSuccess")[1]);
        fb.Facebook_invite(8);
        answer(Activity.RESULT_OK, null);
        assertArrayEquals(new Object[] {8, new String[0]}, Natives.last("facebookInviteSuccess"));
        fb.Facebook_invite(9);
        answer(Activity.RESULT_CANCELED, null);
        // A cancel without an error reports a cancel; with an error extra it reports failure
        // instead.
        assertArrayEquals(new Object[] {9}, Natives.last("facebookInviteCancel"));
        fb.Facebook_invite(10);
        answer(Activity.RESULT_CANCELED, new Intent().putExtra("error", "blocked"));
        assertArrayEquals(new Object[] {10, "blocked"}, Natives.last("facebookInviteFailed"));
    }

    /**
     * In a sandbox of its own, so that the Facebook SDK is not initialised yet.
     */
    @Test
    @Config(instrumentedPackages = "l0")
    public void appEventsAreDroppedUntilInitialisedThenLogged()
    {
        // Logged before ParseFacebookUtils_initialize, so the test expects it to be dropped; only
        // the two later events reach the log.
        fb.fbAppEvents_LogEvent("early");
        FbHelper.ParseFacebookUtils_initialize(activity);
        fb.fbAppEvents_LogEvent("spin");
        fb.fbAppEvents_LogPurchase(0.5f, "coins", "pack");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppEventsLogger");
        assertEquals(2, logs.size());
        assertEquals("event spin", logs.get(0).msg);
        // The purchase is logged in USD with a parameter bundle naming one item, the content id
        // and the content type.
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("purchase 0.5 USD Bundle[{"));
        assertTrue(logs.get(1).msg.contains("fb_num_items=1") && logs.get(1).msg.contains("fb_content_id=coins")
                && logs.get(1).msg.contains("fb_content_type=pack"));
    }
}
