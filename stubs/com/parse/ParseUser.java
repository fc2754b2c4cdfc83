// Stand-in for the Parse SDK's ParseUser: users of the stand-in store (class "_User"), linked to
// auth services through their "authData" and known by their "sessionToken".
package com.parse;

import com.parse.boltsinternal.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class ParseUser extends ParseObject
{
    private static ParseUser currentUser;

    public ParseUser()
    {
        super("_User");
    }

    public static ParseUser getCurrentUser()
    {
        return currentUser;
    }

    public static void logOut()
    {
        currentUser = null;
    }

    public static ParseQuery<ParseUser> getQuery()
    {
        return ParseQuery.getQuery("_User");
    }

    /**
     * Logs in the user linked to authType with authData's "id", or a new user linked so; the user
     * becomes current.
     */
    public static Task<ParseUser> logInWithInBackground(String authType, Map<String, String> authData)
    {
        ParseUser linked = find(stored -> stored.authData().containsKey(authType)
                && stored.authData().get(authType).get("id").equals(authData.get("id")));
        ParseUser user = linked != null ? linked : new ParseUser();
        if (user.get("sessionToken") == null)
        {
            user.put("sessionToken", "r:" + UUID.randomUUID());
        }
        user.linkWithInBackground(authType, authData);
        currentUser = user;
        return Task.forResult(user);
    }

    /**
     * The user holding sessionToken becomes current; an unknown token fails with
     * INVALID_SESSION_TOKEN.
     */
    public static void becomeInBackground(String sessionToken, LogInCallback callback)
    {
        ParseUser found = find(stored -> sessionToken.equals(stored.get("sessionToken")));
        if (found != null)
        {
            currentUser = found;
        }
        post(() -> callback.done(found, found != null ? null : new ParseException(ParseException.INVALID_SESSION_TOKEN, "invalid session token")));
    }

    /**
     * The first stored user that matches, or null.
     */
    private static ParseUser find(Predicate<ParseUser> matches)
    {
        for (String objectId : table("_User").keySet())
        {
            ParseUser stored = (ParseUser) load("_User", objectId);
            if (matches.test(stored))
            {
                return stored;
            }
        }
        return null;
    }

    public boolean isLinked(String authType)
    {
        return authData().containsKey(authType);
    }

    public Task<Void> linkWithInBackground(String authType, Map<String, String> authData)
    {
        authData().put(authType, authData);
        save();
        return Task.forResult(null);
    }

    public Task<Void> unlinkFromInBackground(String authType)
    {
        authData().remove(authType);
        save();
        return Task.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, String>> authData()
    {
        Map<String, Map<String, String>> authData = new HashMap<>();
        if (values.containsKey("authData"))
        {
            authData.putAll((Map<String, Map<String, String>>) values.get("authData"));
        }
        values.put("authData", authData);
        return authData;
    }
}
