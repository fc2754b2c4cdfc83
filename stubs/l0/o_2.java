// Stand-in for the Facebook SDK's AppEventsLogger (minified l0.o_2): logs what it is given.
package l0;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class o_2
{
    private static final String TAG = "AppEventsLogger";

    public static o_2 e(Context context)
    {
        return new o_2();
    }

    public void b(String eventName)
    {
        Log.i(TAG, "event " + eventName);
    }

    public void d(BigDecimal purchaseAmount, Currency currency, Bundle parameters)
    {
        Log.i(TAG, "purchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}
