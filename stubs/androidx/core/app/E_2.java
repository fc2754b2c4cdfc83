// Stand-in for AndroidX's NotificationManagerCompat (minified androidx.core.app.E_2).
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class E_2
{
    private final Context context;

    private E_2(Context context)
    {
        this.context = context;
    }

    public static E_2 d(Context context)
    {
        return new E_2(context);
    }

    /**
     * Whether the user lets this app show notifications.
     */
    public boolean a()
    {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
