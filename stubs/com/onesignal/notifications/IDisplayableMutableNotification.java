// Stand-in for the OneSignal SDK's IDisplayableMutableNotification; its extender changes the
// notification's NotificationCompat.Builder.
package com.onesignal.notifications;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

public interface IDisplayableMutableNotification
{
    JSONObject getAdditionalData();

    String getBody();

    void setExtender(NotificationCompat.Extender extender);
}
