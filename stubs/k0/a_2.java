// Stand-in for the Facebook SDK's AccessToken (minified k0.a_2).
package k0;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class a_2
{
    private static a_2 current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    public a_2(String token, String userId, Collection<String> permissions)
    {
        this.token = token;
        this.userId = userId;
        this.permissions = new HashSet<>(permissions);
    }

    /**
     * The current access token, or null when logged out.
     */
    public static a_2 d()
    {
        return current;
    }

    public static void setCurrent(a_2 token)
    {
        current = token;
    }

    public String m()
    {
        return token;
    }

    public Set<String> k()
    {
        return permissions;
    }

    public String n()
    {
        return userId;
    }
}
