/*
 * Checks the activity's Parse bridge by calling its parse_ and parselq_ methods with a request
 * number, running idle(), and then reading what reached each named native callback through
 * Natives. Parse callbacks are asserted as arrays of the request number, the result or success
 * flag, and the error, which is null on success. Live query callbacks carry the handler number and
 * the changed object instead. The tests cover guest login, become and logout, saving, fetching and
 * finding objects, cloud functions, installation channels, error codes, and live query handlers up
 * to unsubscribing.
 */
package net.welmenix.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.livequery.SubscriptionHandling;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * Parse account (without Facebook), data and live query.
 */
public class ParseTest extends AppTest
{
    /**
     * Reads the Parse error code from a callback's error element, which the asserts take from
     * index 2. A null error fails the test with a NullPointerException, and an element of another
     * type fails it with a ClassCastException, rather than with an assert.
     */
    static int code(Object exception)
    {
        return ((ParseException) exception).getCode();
    }

    @Test
    public void guestLogsInIsFoundLogsOutBecomesAndIsDeleted()
    {
        // A guest login with request 1 must answer {1, true, null}. The user it leaves current is
        // kept so that object ids can be compared later.
        activity.parse_LogInAsGuest(1);
        idle();
        assertArrayEquals(new Object[] {1, true, null}, Natives.last("parseCallbackLogInAsGuest"));
        ParseUser user = ParseUser.getCurrentUser();

        // Only the object id of the queried user is compared, not the instance.
        activity.parse_QueryCurrentUser(2);
        idle();
        assertEquals(user.getObjectId(), ((ParseUser) Natives.last("parseCallbackQueryCurrentUser")[1]).getObjectId());

        // After a logout with false, the kept user's session token still lets parse_Become restore
        // that same user.
        activity.parse_logOutCurrentUser(false);
        assertNull(ParseUser.getCurrentUser());
        activity.parse_Become(3, (String) user.get("sessionToken"));
        idle();
        assertArrayEquals(new Object[] {3, true, null}, Natives.last("parseCallbackBecome"));
        assertEquals(user.getObjectId(), ParseUser.getCurrentUser().getObjectId());

        // After a logout with true, the guest user can no longer be fetched from _User, and the
        // error at index 2 carries OBJECT_NOT_FOUND.
        activity.parse_logOutCurrentUser(true);
        assertNull(ParseUser.getCurrentUser());
        activity.parse_GetObjectInBackgroundWithId(4, "_User", user.getObjectId());
        idle();
        assertEquals(ParseException.OBJECT_NOT_FOUND, code(Natives.last("parseCallbackGetObjectInBackgroundWithId")[2]));
    }

    @Test
    public void dataIsSavedFoundFetchedAndCloudFunctionsRun()
    {
        ParseObject score = new ParseObject("Score");
        score.put("points", 10);
        // The object has an object id once idle() has run, and the get and find below use that id.
        activity.parse_SaveEventually(1, score);
        idle();
        assertArrayEquals(new Object[] {1, true, null}, Natives.last("parseCallbackSaveEventually"));
        assertNotNull(score.getObjectId());

        activity.parse_GetObjectInBackgroundWithId(2, "Score", score.getObjectId());
        idle();
        assertEquals(10, ((ParseObject) Natives.last("parseCallbackGetObjectInBackgroundWithId")[1]).get("points"));

        activity.parse_FindObjects(3, ParseQuery.getQuery("Score"));
        idle();
        // The find result at index 1 is a ParseObject array, and anyMatch only needs the saved row
        // among its rows, so other Score rows do not fail it.
        assertTrue(Arrays.stream((ParseObject[]) Natives.last("parseCallbackFindObjects")[1]).anyMatch(object -> object.getObjectId().equals(score.getObjectId())));

        // The local change to 99 is never saved, so the fetch must overwrite it with the stored
        // 10.
        score.put("points", 99);
        activity.parse_FetchInBackground(4, score);
        idle();
        assertEquals(10, score.get("points"));

        // The deployed function doubles its "n" parameter, so 21 gives 42, which the callback
        // reports as its result element.
        ParseCloud.deploy("double", params -> 2 * (Integer) params.get("n"));
        activity.parse_CallFunc(5, "double", Map.of("n", 21));
        idle();
        assertArrayEquals(new Object[] {5, 42, null}, Natives.last("parseCallbackCallFunc"));

        activity.parse_LogInAsGuest(6);
        // The second registration, with only news, leaves the channels as news then promotions.
        // The installation also records the current user and a false jailbreak flag.
        activity.parse_RegisterForRemoteNotifications(new String[] {"news", "promotions"});
        activity.parse_RegisterForRemoteNotifications(new String[] {"news"});
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertEquals(Arrays.asList("news", "promotions"), installation.get("channels"));
        assertEquals(ParseUser.getCurrentUser(), installation.get("user"));
        assertEquals(Boolean.FALSE, installation.get("jailbreak"));
    }

    @Test
    public void unknownTokenFunctionAndUnsavedObjectFail()
    {
        // All three requests fail and are checked after a single idle(), so each failure is
        // matched by its callback name, not by order.
        activity.parse_Become(1, "r:unknown");
        activity.parse_CallFunc(3, "undeployed", Map.of());
        // An object that was never saved cannot be fetched, and the fetch reports
        // OBJECT_NOT_FOUND, while an undeployed function reports SCRIPT_ERROR.
        ParseObject never = new ParseObject("Score");
        activity.parse_FetchInBackground(4, never);
        idle();
        assertEquals(false, Natives.last("parseCallbackBecome")[1]);
        assertEquals(ParseException.INVALID_SESSION_TOKEN, code(Natives.last("parseCallbackBecome")[2]));
        assertEquals(ParseException.SCRIPT_ERROR, code(Natives.last("parseCallbackCallFunc")[2]));
        assertEquals(ParseException.OBJECT_NOT_FOUND, code(Natives.last("parseCallbackFetchInBackground")[2]));
    }

    @Test
    public void liveQueryHandlersHearCreateUpdateDeleteUntilUnsubscribed() throws Exception
    {
        // The client is set up with a wss URI before subscribing. The later parselq_Init with a
        // string that is not a URI must leave the subscription working, since all three handlers
        // still fire below.
        activity.parselq_Init("wss://live.example/");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Table");
        SubscriptionHandling<ParseObject> handling = activity.parselq_Subscribe(query);
        // Handlers 1, 2 and 3 share one subscription, and each callback reports its handler number
        // with the changed object.
        activity.parselq_AddCreateHandler(1, handling);
        activity.parselq_AddUpdateHandler(2, handling);
        activity.parselq_AddDeleteHandler(3, handling);
        activity.parselq_Init("not a uri");

        ParseObject table = new ParseObject("Table");
        table.saveInBackground();
        // An Other object is outside the Table query and must reach no handler. The single create
        // callback asserted below also shows that the second save of table counted as an update.
        new ParseObject("Other").saveInBackground();
        table.put("bet", 5);
        table.saveInBackground();
        table.delete();
        // The delete has already run, yet there is no delete callback before idle(), so handlers
        // are only heard after idle().
        assertTrue(Natives.of("parselqCallbackAddDeleteHandler").isEmpty());
        idle();
        assertArrayEquals(new Object[] {1, table}, Natives.last("parselqCallbackAddCreateHandler"));
        assertArrayEquals(new Object[] {2, table}, Natives.last("parselqCallbackAddUpdateHandler"));
        assertArrayEquals(new Object[] {3, table}, Natives.last("parselqCallbackAddDeleteHandler"));
        assertEquals(1, Natives.of("parselqCallbackAddCreateHandler").size());

        // After unsubscribing, a new Table save must not add a second create callback.
        activity.parselq_Unsubscribe(query);
        new ParseObject("Table").saveInBackground();
        idle();
        assertEquals(1, Natives.of("parselqCallbackAddCreateHandler").size());
    }
}
