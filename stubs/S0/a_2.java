// Stand-in for the Facebook SDK's ShareDialog (minified S0.a_2).
package S0;

import android.app.Activity;
import android.content.Intent;

import D0.k_2;
import R0.g_2;

public class a_2 extends k_2<g_2, P0.a_2>
{
    public a_2(Activity activity)
    {
        super(activity);
    }

    @Override
    protected Intent intent(g_2 content)
    {
        return new Intent("com.facebook.SHARE").putExtra("link", String.valueOf(content.contentUrl));
    }

    @Override
    protected P0.a_2 result(Intent data)
    {
        return new P0.a_2();
    }
}
