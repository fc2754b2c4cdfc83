// Stand-in for the OneSignal SDK's IDisplayableMutableNotification; its extender changes the
// stand-in's notification Builder.
package com.onesignal.notifications;

import java.util.function.UnaryOperator;

import org.json.JSONObject;

public interface IDisplayableMutableNotification
{
    JSONObject getAdditionalData();

    String getBody();

    void setExtender(UnaryOperator<Builder> extender);

    class Builder
    {
        public String channelId;

        /**
         * Sets the channel the notification is shown on.
         */
        public Builder h(String channelId)
        {
            this.channelId = channelId;
            return this;
        }
    }
}
