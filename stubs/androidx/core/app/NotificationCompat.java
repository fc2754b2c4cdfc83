// Stand-in for AndroidX's NotificationCompat: an Extender sets the channel on the Builder.
package androidx.core.app;

public final class NotificationCompat
{
    public static class Builder
    {
        public String channelId;

        public Builder setChannelId(String channelId)
        {
            this.channelId = channelId;
            return this;
        }
    }

    public interface Extender
    {
        Builder extend(Builder builder);
    }
}
