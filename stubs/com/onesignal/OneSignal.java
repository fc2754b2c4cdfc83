// Stand-in for the OneSignal SDK: the notification permission, the push subscription and the user
// live in this process, and a push arrives through receive.
package com.onesignal;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.notifications.IDisplayableMutableNotification;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationServiceExtension;
import com.onesignal.notifications.IPermissionObserver;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.json.JSONObject;

public final class OneSignal
{
    private static final String TAG = "OneSignal";
    private static final Notifications notifications = new Notifications();
    private static final User user = new User();

    public static Notifications getNotifications()
    {
        return notifications;
    }

    public static User getUser()
    {
        return user;
    }

    /**
     * Only logs the id; OneSignal's login switches this device's user to that external id.
     */
    public static void login(String externalId)
    {
        Log.i(TAG, "login " + externalId);
    }

    /**
     * Host side: a push arrives. Runs the service extension that the manifest names and, unless it
     * called preventDefault, shows the notification on the channel that its extender set.
     */
    public static void receive(Context context, String body, JSONObject additionalData) throws ReflectiveOperationException, PackageManager.NameNotFoundException
    {
        String extension = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.onesignal.NotificationServiceExtension");
        Push push = new Push(body, additionalData);
        ((INotificationServiceExtension) Class.forName(extension).getDeclaredConstructor().newInstance()).onNotificationReceived(push);
        if (!push.prevented)
        {
            NotificationCompat.Builder builder = push.extender.extend(new NotificationCompat.Builder());
            Notification notification = new Notification.Builder(context, builder.channelId)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0,
                            context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE))
                    .build();
            context.getSystemService(NotificationManager.class).notify(UUID.randomUUID().hashCode(), notification);
        }
    }

    public static final class Notifications
    {
        private final List<IPermissionObserver> observers = new CopyOnWriteArrayList<>();
        /**
         * Set only by requestPermission and never cleared; OneSignal's getPermission follows the
         * system setting.
         */
        private boolean permission;

        public void addPermissionObserver(IPermissionObserver observer)
        {
            observers.add(observer);
        }

        public boolean getPermission()
        {
            return permission;
        }

        /**
         * Once the system grants POST_NOTIFICATIONS, the push subscription is opted in and the
         * observers are told.
         */
        public void requestPermission(boolean fallbackToSettings, Consumer<Boolean> continuation)
        {
            Context context = ActivityThread.currentApplication();
            // Only reads whether POST_NOTIFICATIONS is already granted and ignores
            // fallbackToSettings; OneSignal's shows the system prompt when it is not.
            boolean granted = context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
            if (granted && !permission)
            {
                permission = true;
                user.subscription.id = UUID.randomUUID().toString();
                for (IPermissionObserver observer : observers)
                {
                    observer.onNotificationPermissionChange(true);
                }
            }
            continuation.accept(granted);
        }
    }

    public static final class User
    {
        private final PushSubscription subscription = new PushSubscription();

        public PushSubscription getPushSubscription()
        {
            return subscription;
        }

        /**
         * Only logs; OneSignal's adds the email to the user as an email subscription.
         */
        public void addEmail(String email)
        {
            Log.i(TAG, "addEmail " + email);
        }
    }

    public static final class PushSubscription
    {
        private String id;

        public String getId()
        {
            return id;
        }

        public boolean getOptedIn()
        {
            return id != null;
        }
    }

    private static final class Push implements INotificationReceivedEvent, IDisplayableMutableNotification
    {
        private final String body;
        private final JSONObject additionalData;
        private boolean prevented;
        private NotificationCompat.Extender extender = builder -> builder;

        Push(String body, JSONObject additionalData)
        {
            this.body = body;
            this.additionalData = additionalData;
        }

        @Override
        public IDisplayableMutableNotification getNotification()
        {
            return this;
        }

        @Override
        public void preventDefault()
        {
            prevented = true;
        }

        @Override
        public JSONObject getAdditionalData()
        {
            return additionalData;
        }

        @Override
        public String getBody()
        {
            return body;
        }

        @Override
        public void setExtender(NotificationCompat.Extender extender)
        {
            this.extender = extender;
        }
    }
}
