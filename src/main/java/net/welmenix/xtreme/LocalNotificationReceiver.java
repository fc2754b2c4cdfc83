/*
 * Turns a scheduled broadcast into a shown notification: it reads the text and optional sound from
 * the intent, builds the notification on the channel the intent names and posts it through
 * NotificationManager.
 */
package net.welmenix.xtreme;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows a notification scheduled by XtremeActivity.scheduleNotificationWithMessage: "message" is
 * the text, "channel" an index into XtremeActivity.notificationChannelIds and "sound", when given,
 * the sound. Tapping it opens the launcher activity.
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String message = intent.getStringExtra("message");
        String sound = intent.getStringExtra("sound");
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        // A missing "channel" extra falls back to index 0, the first entry of
        // notificationChannelIds.
        Notification.Builder builder = new Notification.Builder(context, XtremeActivity.notificationChannelIds[intent.getIntExtra("channel", 0)])
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE));
        // Null and empty sound extras both skip setSound.
        if (sound != null && !sound.isEmpty())
        {
            builder.setSound(Uri.parse(sound));
        }

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // The id comes from the text's hash, so a second notification with the same message
        // replaces the one already shown instead of adding another.
        notificationManager.notify(message.hashCode(), builder.build());
    }
}
