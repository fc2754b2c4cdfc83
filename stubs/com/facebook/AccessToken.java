// Stand-in for the Facebook SDK's AccessToken.
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken
{
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, Collection<String> permissions)
    {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
    }

    /**
     * The current access token, or null when logged out.
     */
    public static AccessToken getCurrentAccessToken()
    {
        return current;
    }

    /**
     * This stub only keeps the token in memory, whereas the Facebook SDK also saves it and
     * notifies listeners of the change.
     */
    public static void setCurrentAccessToken(AccessToken token)
    {
        current = token;
    }

    public String getToken()
    {
        return token;
    }

    public Set<String> getPermissions()
    {
        return permissions;
    }

    public String getUserId()
    {
        return userId;
    }
}
