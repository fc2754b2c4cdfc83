// Stand-in for the Facebook SDK's LoginManager (minified N0.D_2): the login starts the login
// activity for result; its answer ("access_token", "user_id", "permissions") becomes the current
// access token.
package N0;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import k0.a_2;
import k0.n_2;
import k0.p_2;

public class D_2
{
    public static final int LOGIN_REQUEST = 64206;

    private static final D_2 instance = new D_2();

    public static D_2 i()
    {
        return instance;
    }

    /**
     * Logs out: there is no current access token afterwards.
     */
    public void s()
    {
        a_2.setCurrent(null);
    }

    public void logIn(Activity activity, Collection<String> permissions, n_2 callbackManager, p_2<a_2> callback)
    {
        callbackManager.register(LOGIN_REQUEST, callback, data ->
        {
            List<String> granted = data.getStringArrayListExtra("permissions");
            a_2 token = new a_2(data.getStringExtra("access_token"), data.getStringExtra("user_id"), granted != null ? granted : permissions);
            a_2.setCurrent(token);
            return token;
        });
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST);
    }
}
