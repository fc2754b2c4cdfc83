// Stand-in for Play In-App Review's ReviewManager (minified V1.c_2): the request fails where the
// Play Store is not installed, as the real one does; the review flow completes.
package V1;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import Q1.j_2;

public class c_2
{
    private final Context context;

    c_2(Context context)
    {
        this.context = context;
    }

    public j_2<b_2> b()
    {
        try
        {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return j_2.forResult(new b_2());
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return j_2.forError(e);
        }
    }

    public j_2<Void> a(Activity activity, b_2 reviewInfo)
    {
        return j_2.forResult(null);
    }
}
