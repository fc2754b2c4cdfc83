// Stand-in for the Parse SDK's ParseAnonymousUtils: a guest is a new user linked as "anonymous".
package com.parse;

import java.util.Map;
import java.util.UUID;

public final class ParseAnonymousUtils
{
    public static void logIn(LogInCallback callback)
    {
        ParseUser user = ParseUser.logInWithInBackground("anonymous", Map.of("id", UUID.randomUUID().toString())).getResult();
        ParseObject.post(() -> callback.done(user, null));
    }
}
