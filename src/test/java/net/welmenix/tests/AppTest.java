package net.welmenix.tests;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import net.welmenix.xtreme.XtremeSlotsActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app as Android starts it: XtremeSlotsActivity created, started and resumed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
    ActivityController<XtremeSlotsActivity> controller;
    XtremeSlotsActivity activity;

    @Before
    public void launch()
    {
        Natives.calls.clear();
        controller = Robolectric.buildActivity(XtremeSlotsActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Answers the activity that the last call started for result.
     */
    void answer(int resultCode, Intent data)
    {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
        idle();
    }

    /**
     * Runs what was posted to the main thread, the GL thread's queue included.
     */
    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
