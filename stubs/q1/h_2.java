// Stand-in for a minified library helper (q1.h_2) that makes a NotificationChannel.
package q1;

import android.app.NotificationChannel;

public final class h_2
{
    public static NotificationChannel a(String id, CharSequence name, int importance)
    {
        return new NotificationChannel(id, name, importance);
    }
}
