// Stand-in for the OneSignal SDK's INotificationReceivedEvent.
package com.onesignal.notifications;

public interface INotificationReceivedEvent
{
    IDisplayableMutableNotification getNotification();

    /**
     * The notification is not shown.
     */
    void preventDefault();
}
