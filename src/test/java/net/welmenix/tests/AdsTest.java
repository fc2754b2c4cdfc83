package net.welmenix.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Analytics, Adjust and ads, through the stand-ins' logs.
 */
public class AdsTest extends AppTest
{
    /**
     * Messages only, in the order they were logged under that tag.
     */
    static List<String> logs(String tag)
    {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
    }

    @Test
    public void analyticsAndAdjustGetEveryEvent()
    {
        // The default parameter and user id are set first because the test expects both on later
        // events, as the level_up check shows.
        activity.ga_setDefaultEventParameter("build", "4.68");
        activity.ga_setUserId("player-1");
        activity.ga_appOpen();
        activity.ga_appClose();
        activity.ga_tutorialComplete();
        activity.ga_levelUp(3);
        activity.ga_login("guest");
        activity.ga_screenView("lobby");
        activity.ga_alertViewOpen("t", "m");
        activity.ga_alertViewClose("t", "m");
        activity.ga_alertViewIgnore("t", "m");
        activity.ga_dialogOpen("shop");
        activity.ga_dialogClose("shop");
        activity.ga_stateUpdated();
        List<String> events = logs("FirebaseAnalytics");
        // Only the first word of each log line, the event name, is compared; parameters follow it.
        assertEquals(List.of("app_open", "app_close", "tutorial_complete", "level_up", "login", "screen_view", "alert_view_open",
                "alert_view_close", "alert_view_ignore", "dialog_open", "dialog_close", "state_updated"),
                events.stream().map(event -> event.split(" ")[0]).toList());
        // Index 3 is the level_up event.
        assertTrue(events.get(3).contains("level=3") && events.get(3).contains("userId=player-1") && events.get(3).contains("build=4.68"));
        assertEquals(List.of("setUserId player-1"), logs("FirebaseCrashlytics"));

        activity.adjust_LogEvent("tok1");
        activity.adjust_LogPurchase("tok2", "order-9", 1.99);
        // Without a purchase the revenue, currency and product are logged as null; a purchase adds
        // the amount, USD and the order id.
        assertEquals(List.of("event tok1 revenue null null product null", "event tok2 revenue 1.99 USD product order-9"), logs("Adjust"));
    }

    @Test
    public void vungleAndAppLovinAdsPlayToTheirEnd()
    {
        controller.pause().resume();
        activity.vungle_Init("vungle-app");
        assertTrue(activity.vungle_IsAdPlayable());
        activity.vungle_PlayAd();
        controller.pause();
        assertArrayEquals(new Object[] {true}, Natives.last("vungleCallbackOnAdEnd"));
        assertEquals(List.of("init vungle-app", "playAd", "onPause"), logs("VunglePub"));

        activity.appLovin_initializeSdk();
        assertTrue(activity.appLovin_isAdReadyToDisplay());
        activity.appLovin_PlayAd();
        // Playback end is reported exactly once.
        assertEquals(1, Natives.of("appLovinCallbackVideoPlaybackEnded").size());
    }
}
