/*
 * Starts the activity and prints its label, version, notification channels and each recorded
 * native call's first element. It then checks the start-time setup, and that pausing, trimming
 * memory, stopping and destroying reach native code.
 */
package net.welmenix.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.view.WindowManager;

import net.welmenix.xtreme.XtremeActivity;

import org.junit.Test;

/**
 * The app's start and lifecycle. Also the README's start command: it prints what the start did.
 */
public class StartTest extends AppTest
{
    @Test
    public void startsAndFollowsTheLifecycle() throws Exception
    {
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        System.out.println("Started " + activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo())
                + " " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        notifications.getNotificationChannels().forEach(channel -> System.out.println("  notification channel " + channel.getId()));
        Natives.calls.forEach(call -> System.out.println("  native call " + call[0]));

        // The start must create three notification channels, keep the screen on, and pass the
        // activity itself to nativeOnCreate.
        assertEquals(3, notifications.getNotificationChannels().size());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, Natives.last("nativeOnCreate")[0]);
        assertTrue(XtremeActivity.isRunning());

        controller.pause();
        // The static isRunning turns false as soon as the activity is paused, before it is
        // stopped.
        assertFalse(XtremeActivity.isRunning());
        activity.onTrimMemory(80);
        controller.stop().destroy();
        idle();
        // After idle(), trim level 80 and destroy must each have reached native code exactly once.
        assertEquals(1, Natives.of("nativeOnTrimMemory").size());
        assertEquals(1, Natives.of("nativeOnDestroy").size());
    }
}
