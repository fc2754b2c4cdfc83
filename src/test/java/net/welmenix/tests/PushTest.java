/*
 * Checks how the activity turns launch intents, OneSignal pushes, push registration and scheduled
 * alarms into native callbacks and Android notifications, using Robolectric shadows to inspect
 * notifications, alarms and logs. restartWith delivers a new intent through the controller, then
 * runs a pause, stop and start cycle and idle(), so the start-time reading of launch data runs
 * again. Natives is read by callback name, and the payload is taken from index 0.
 */
package net.welmenix.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OneSignal;

import java.util.Map;

import net.welmenix.xtreme.XtremeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

/**
 * Launch parameters, pushes, push registration and local notifications.
 */
public class PushTest extends AppTest
{
    void restartWith(Intent intent)
    {
        controller.newIntent(intent).pause().stop().start();
        idle();
    }

    @Test
    public void launchSourcesAreReadInOrder()
    {
        // The link carries room=7 and a vip with no value. With valid Parse data also present,
        // only setPushNotification is called, with the parsed map and true, and setUrlData is not
        // called.
        Uri link = Uri.parse("xtreme://open?room=7&vip");
        restartWith(new Intent().putExtra("com.parse.Data", "{\"bonus\":5}").setData(link));
        assertEquals(Map.of("bonus", 5), Natives.last("setPushNotification")[0]);
        assertEquals(true, Natives.last("setPushNotification")[1]);
        assertTrue(Natives.of("setUrlData").isEmpty());

        // Once the Parse data is not valid JSON, the link is read instead: its query becomes a map
        // of strings, and vip, which has no value, maps to "".
        restartWith(new Intent().putExtra("com.parse.Data", "{not json").setData(link));
        assertEquals(Map.of("room", "7", "vip", ""), Natives.last("setUrlData")[0]);
        // A query with a bad percent escape only has to get through the restart without throwing,
        // since nothing is asserted after it.
        restartWith(new Intent().setData(Uri.parse("xtreme://open?a=%zz")));
    }

    @Test
    public void pushIsHandledWhileRunningElseStoredShownAndDeliveredAtNextStart() throws Exception
    {
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // While the activity is running, a push goes straight to setPushNotification and posts no
        // Android notification.
        OneSignal.receive(activity, "Free spins", new JSONObject("{\"gift\":1}"));
        idle();
        assertEquals(Map.of("gift", 1), Natives.last("setPushNotification")[0]);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // After the pause, a push is shown as a notification on the news channel instead, and
        // setPushNotification still has only the earlier call.
        controller.pause();
        OneSignal.receive(activity, "Free coins", new JSONObject("{\"gift\":2}"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(XtremeActivity.NOTIF_CHANNEL_NEWS, shown.getChannelId());
        assertEquals(1, Natives.of("setPushNotification").size());

        // The stored payload is delivered at the next start, and the static oneSignalPushData is
        // left null afterwards.
        controller.stop().start();
        idle();
        assertEquals(Map.of("gift", 2), Natives.last("setPushNotification")[0]);
        assertNull(XtremeActivity.oneSignalPushData);
    }

    /**
     * In a sandbox of its own, so that OneSignal has no permission yet.
     */
    @Test
    @Config(instrumentedPackages = "com.onesignal")
    public void registrationAnswersOnceThePermissionIsGranted()
    {
        // Without POST_NOTIFICATIONS, registering gives no callback. Once the permission is
        // granted, a second registration answers with the push subscription id at index 0.
        activity.oneSignal_init("app-id");
        activity.oneSignal_registerForPushNotifications();
        idle();
        assertTrue(Natives.of("oneSignalCallbackRegisterForPushNotifications").isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.oneSignal_registerForPushNotifications();
        idle();
        assertEquals(OneSignal.getUser().getPushSubscription().getId(), Natives.last("oneSignalCallbackRegisterForPushNotifications")[0]);

        // These calls are checked through the OneSignal log tag in call order: addEmail first,
        // then login.
        activity.oneSignal_setEmail("ann@example.com");
        activity.oneSignal_seExternalUserId("player-1");
        assertEquals("addEmail ann@example.com", ShadowLog.getLogsForTag("OneSignal").get(0).msg);
        assertEquals("login player-1", ShadowLog.getLogsForTag("OneSignal").get(1).msg);
        // isRegisterForRemoteNotifications follows whether NotificationManager has notifications
        // enabled, and turning them off makes it false.
        assertTrue(activity.isRegisterForRemoteNotifications());
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertFalse(activity.isRegisterForRemoteNotifications());
    }

    @Test
    public void localNotificationIsScheduledOncePerTextShownAndCancelled() throws Exception
    {
        long now = ShadowSystem.currentTimeMillis();
        // Scheduling the same text twice leaves one alarm. The 2.9f delay must give a trigger from
        // 2000 ms up to, but not including, 2900 ms after now.
        activity.scheduleNotificationWithMessage("Daily bonus", 2.9f, null, 1);
        activity.scheduleNotificationWithMessage("Daily bonus", 2.9f, null, 1);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() - now >= 2000 && alarm.getTriggerAtMs() - now < 2900);

        // Firing the alarm's PendingIntent posts a notification with the message text on the
        // promotions channel, and cancelAllNotifications then removes it.
        alarm.operation.send();
        idle();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Daily bonus", shadowOf(shown).getContentText());
        assertEquals(XtremeActivity.NOTIF_CHANNEL_PROMOTIONS, shown.getChannelId());

        activity.cancelAllNotifications();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
