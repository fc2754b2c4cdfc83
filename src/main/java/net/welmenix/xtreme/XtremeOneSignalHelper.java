package net.welmenix.xtreme;

import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Decides, for each incoming notification, whether the running game handles its data now or the
 * data is stored for later.
 */
public class XtremeOneSignalHelper implements INotificationServiceExtension
{
    @Override
    public void onNotificationReceived(INotificationReceivedEvent notificationReceivedEvent)
    {
        final IDisplayableMutableNotification notification = notificationReceivedEvent.getNotification();
        // Converted before branching so both paths carry the same map.
        final HashMap<String, Object> pushData =  XtremeActivity.jsonDataToMap(notification.getAdditionalData());

        // Process push data in our game main thread if the game is running.
        //  Else store the push data to be processed later.
        if (XtremeActivity.isRunning())
        {
            Cocos2dxHelper.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    XtremeActivity.setPushNotification(pushData, true);
                }
            });

            // Prevent this push be displayed to the player as we are processing it already
            notificationReceivedEvent.preventDefault();
        }
        else
        {
            // Save push data to be processed later
            XtremeActivity.oneSignalPushData = pushData;

            // Extend the notification and add the "news" channel
            notification.getBody();
            // Applies only when the game is not running, so the stored notification is still shown
            // to the player.
            notification.setExtender(builder -> builder.setChannelId("net.welmenix.xtreme.notifications.news"));
        }
    }
}
