// Stand-in for AndroidX's NotificationManagerCompat.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat
{
    private final Context context;

    private NotificationManagerCompat(Context context)
    {
        this.context = context;
    }

    public static NotificationManagerCompat from(Context context)
    {
        return new NotificationManagerCompat(context);
    }

    /**
     * Whether the user lets this app show notifications.
     */
    public boolean areNotificationsEnabled()
    {
        // Unlike AndroidX, which falls back below API 24, this stub always asks
        // NotificationManager.
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
