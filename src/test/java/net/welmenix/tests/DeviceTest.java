/*
 * Exercises device-level entry points of XtremeSlotsActivity under Robolectric, faking system
 * services through shadows: network capabilities, started intents, dialogs, package manager
 * resolve entries and the content resolver. Each test calls an activity method, lets queued work
 * run with idle() where the result is posted, and checks either the Android state left behind or
 * the native callbacks recorded by Natives.
 */
package net.welmenix.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowResolveInfo;

import net.welmenix.xtreme.XtremeSlotsActivity;

/**
 * Reachability, restart, context menu, alert dialogs, activity indicator, video close button,
 * mail, device utilities and QR codes.
 */
public class DeviceTest extends AppTest
{
    /**
     * Status is expected to be 0 until startReachabilityNotifier runs, 2 on cellular only, 1 once
     * Wi-Fi is also present and 0 after the network is lost.
     */
    @Test
    public void reachabilityFollowsTheNetworkWhileTheNotifierRuns()
    {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        assertEquals(0, activity.getReachabilityStatus());
        activity.startReachabilityNotifier();
        // The first registered callback is the notifier's; the test invokes it directly instead of
        // waiting for the system.
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        callback.onAvailable(connectivity.getActiveNetwork());
        idle();
        assertEquals(2, activity.getReachabilityStatus());
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // No callback runs before this check, so the test expects the status to follow the
        // capabilities as they are at call time.
        assertEquals(1, activity.getReachabilityStatus());
        // Counting before onLost and comparing after checks that the loss adds exactly one native
        // notification.
        int changes = Natives.of("callbackNetworkStatusChanged").size();
        callback.onLost(connectivity.getActiveNetwork());
        idle();
        assertEquals(0, activity.getReachabilityStatus());
        assertEquals(changes + 1, Natives.of("callbackNetworkStatusChanged").size());

        // Destroying the activity must unregister its callback, and a new activity must register
        // exactly one again.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        Robolectric.buildActivity(XtremeSlotsActivity.class).setup();
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
    }

    @Test
    public void restartStartsTheLauncherAgainAndFinishes()
    {
        // The replacement security manager turns System.exit into a SecurityException so the test
        // JVM survives the restart; checkPermission is overridden to allow everything else, and
        // the finally block removes it even when restartApp returns normally.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkExit(int status)
            {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission)
            {
            }
        });
        try
        {
            activity.restartApp();
        }
        catch (SecurityException exited)
        {
        }
        finally
        {
            System.setSecurityManager(null);
        }
        // The restart must start XtremeSlotsActivity with FLAG_ACTIVITY_CLEAR_TASK and leave the
        // current activity finishing.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(XtremeSlotsActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contextMenuShowsTheItemsAndReportsTheChosenOne()
    {
        activity.openContextMenu(new String[] {"Bet", "Spin"});
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Spin", menu.getListView().getAdapter().getItem(1).toString());
        shadowOf(menu).clickOnItem(1);
        idle();
        // The native side gets the zero-based position of the chosen item, here 1 for "Spin".
        assertArrayEquals(new Object[] {1}, Natives.last("contextItemSelected"));
    }

    @Test
    public void alertDialogsMapTheirButtonsAndReportTheInputOrACancel()
    {
        // Four labels are passed; the test expects the second on the neutral button and the third
        // on the positive one, and with input enabled the field is typed as an e-mail address.
        activity.showAlertDialog(1, "Gift", "Your e-mail?", new String[] {"No", "Later", "Yes", "Never"}, true, "e-mail", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input.getInputType());
        input.setText("ann@example.com");
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The callback gets the dialog id as a long, the index of the pressed label in the array
        // (2 for "Yes") and the typed text.
        assertArrayEquals(new Object[] {1L, 2, "ann@example.com"}, Natives.last("alertDialogCallback"));

        activity.showAlertDialog(2, "Quit", "Sure?", new String[] {"No", "Yes"}, false, "", 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        activity.showAlertDialog(3, "Info", "Done", new String[] {"OK"}, false, "", 0);
        assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        // The negative button of the two-label dialog reports index 0, and a cancelled dialog
        // reports -1 with empty input; a single label goes on the positive button.
        assertArrayEquals(new Object[] {2L, 0, ""}, Natives.of("alertDialogCallback").get(1));
        assertArrayEquals(new Object[] {3L, -1, ""}, Natives.last("alertDialogCallback"));

        int shown = ShadowDialog.getShownDialogs().size();
        activity.finish();
        // Once the activity is finishing, showAlertDialog shows nothing and logs no analytics
        // event.
        activity.showAlertDialog(4, "Late", "Gone", new String[] {"OK"}, false, "", 0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg.split(" ")[0]).toList().toString();
        // Each shown dialog logs alert_view_open; a button press logs alert_view_close and a
        // cancel alert_view_ignore.
        assertEquals("[alert_view_open, alert_view_close, alert_view_open, alert_view_close, alert_view_open, alert_view_ignore]", events);
    }

    @Test
    public void activityIndicatorIsShownThenHidden()
    {
        activity.ActivityIndicator_create(0, 0);
        activity.ActivityIndicator_startAnimating();
        Dialog indicator = ShadowDialog.getLatestDialog();
        assertTrue(indicator.isShowing());
        // The indicator is a dialog whose content view holds a ProgressBar as its first child.
        assertTrue(((ViewGroup) indicator.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        activity.ActivityIndicator_stopAnimating();
        assertFalse(indicator.isShowing());
    }

    @Test
    public void videoCloseButtonIsAddedClickedAndRemoved()
    {
        // The activity's root view, the first child of the content frame, is where the close
        // button is appended.
        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int views = frame.getChildCount();
        activity.video_addCloseButton();
        ImageButton button = (ImageButton) frame.getChildAt(views);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.END, params.gravity);
        // The bottom margin is a fifth of the button image's intrinsic height, truncated: a height
        // of 96 would give 19.
        assertEquals((int) (button.getBackground().getIntrinsicHeight() * 0.2), params.bottomMargin);
        assertTrue(params.rightMargin > 0);

        button.performClick();
        idle();
        assertEquals(1, Natives.of("videoCloseButtonClicked").size());
        activity.video_removeCloseButton();
        // A second removal must do nothing rather than fail, leaving the frame at its original
        // child count.
        activity.video_removeCloseButton();
        assertEquals(views, frame.getChildCount());
    }

    @Test
    public void mailOpensAChooserOfMailAppsWithAReadableAttachmentAndReportsOnce() throws Exception
    {
        // With no app resolving mailto:, canSendMail is false, yet sendEmail still starts a
        // chooser whose wrapped intent is a plain ACTION_SENDTO.
        assertFalse(activity.canSendMail());
        activity.sendEmail(new String[] {"ann@example.com"}, "Hi", "Win", "", false);
        // getNext removes this chooser from the queue, so the later answer() reaches the second
        // one.
        Intent fallback = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, fallback.getAction());

        ResolveInfo gmail = ShadowResolveInfo.newResolveInfo("Gmail", "com.google.android.gm");
        Intent send = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), gmail);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, gmail);
        // Notes resolves ACTION_SEND but not mailto:, and the test expects the mail intent to
        // target Gmail, the app that resolves both, with no extra chooser targets.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, ShadowResolveInfo.newResolveInfo("Notes", "org.notes"));
        assertTrue(activity.canSendMail());
        File attachment = new File(activity.getFilesDir(), "shot.png");
        Files.write(attachment.toPath(), new byte[] {1, 2, 3});
        activity.sendEmail(new String[] {"ann@example.com"}, "Hi", "<b>Win</b>", attachment.getPath(), true);
        // peek leaves the chooser queued so that answer() can complete it below.
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getPackage());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is served under a fixed name whatever its source name, and
        // AttachmentProvider reads the bytes back and derives image/jpeg from that name's
        // extension.
        assertEquals("content://net.welmenix.xtremeslots.provider/Xtreme Slots.jpg", stream.toString());
        assertArrayEquals(new byte[] {1, 2, 3}, activity.getContentResolver().openInputStream(stream).readAllBytes());
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
        // Even a cancelled result (code 0) reports the mail as sent, and only once.
        answer(0, null);
        assertEquals(1, Natives.of("deviceCallbackEmailSent").size());
    }

    @Test
    public void utilitiesAndQrCodesAnswerFromTheirInput() throws Exception
    {
        File save = new File(activity.getFilesDir(), "saves/slot1.dat");
        save.getParentFile().mkdirs();
        Files.write(save.toPath(), new byte[1]);
        // Listing a directory gives bare file names; listing a plain file gives an empty array.
        assertArrayEquals(new String[] {"slot1.dat"}, activity.getFolderContent(save.getParent()));
        assertEquals(0, activity.getFolderContent(save.getPath()).length);
        assertEquals(save.lastModified(), activity.getFileModificationDate(save.getPath()));
        // A missing file's modification date is 0.
        assertEquals(0, activity.getFileModificationDate(save.getPath() + ".old"));
        assertFalse(activity.canOpenURL("https://example.com/"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")),
                ShadowResolveInfo.newResolveInfo("Browser", "org.browser"));
        assertTrue(activity.canOpenURL("https://example.com/"));
        // Keys and values are percent-decoded, so "a%20b" becomes "a b" and "1%262" becomes "1&2";
        // a key without "=" maps to an empty string.
        assertEquals(Map.of("a b", "1&2", "c", ""), activity.splitQuery("xtreme://x?a%20b=1%262&c"));

        // The result is read as a row-major grid 120 wide and 100 high, true meaning dark; the
        // test paints it black on white and decodes it with ZXing to check the round trip.
        boolean[] grid = activity.qr_generateQR("xtreme://gift/42", 120, 100);
        int[] pixels = new int[grid.length];
        for (int i = 0; i < grid.length; i++)
        {
            pixels[i] = grid[i] ? 0xFF000000 : 0xFFFFFFFF;
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(120, 100, pixels)));
        assertEquals("xtreme://gift/42", new QRCodeReader().decode(image).getText());
    }
}
