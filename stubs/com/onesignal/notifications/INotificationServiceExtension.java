// Stand-in for the OneSignal SDK's INotificationServiceExtension, named in the manifest.
package com.onesignal.notifications;

public interface INotificationServiceExtension
{
    void onNotificationReceived(INotificationReceivedEvent event);
}
