/*
 * Hosts a Cocos2d-x game activity and bridges its native code to Android system services and to
 * several SDKs: push and local notifications, analytics, Parse backend calls and live queries, S3
 * downloads, email, in-app review, dialogs and network status. Native code calls the public
 * methods. Work that touches views is posted with runOnUiThread, and most asynchronous results go
 * back through static native callbacks posted with runOnGLThread. An int callback id or an alert
 * handle is passed through untouched so the native side can match each reply. onCreate wires up
 * the helpers, analytics and version data before nativeOnCreate, and onStart hands push or
 * deep-link data from the current intent to native code.
 */
package net.welmenix.xtreme;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.onesignal.notifications.IPermissionObserver;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.boltsinternal.Task;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class XtremeActivity extends Cocos2dxActivity {

	/**
	 * Request code for the mail chooser. onActivityResult consumes a result with this code only
	 * while waitingMail is true, and then reports back through deviceCallbackEmailSent instead of
	 * forwarding to the helpers.
	 */
	private final int SEND_MAIL_REQUEST = 7001;
	
	/**
	 * Used only on the pre-API-24 path: networkStatusChanged forwards to native code only while
	 * this is true. onCreate resets it to false, so the legacy notifier must be started again
	 * after each creation.
	 */
	private static boolean sNotifyNetworkStatusChanged;

    /**
     * Kept up to date by networkCallback on API 24 and later. It stays false until onAvailable
     * fires, so getReachabilityStatus reports 0 while the notifier has never been started.
     */
    private boolean isNetworkConnected;
    /**
     * Non-null exactly while startReachabilityNotifier's registration is in force. onDestroy reads
     * it to decide whether the next onCreate should register again.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

	/**
	 * Filled in onCreate. It is -1 when the package lookup fails. versionName is "" in that case
	 * and is sent with Parse exception reports.
	 */
	private int versionCode;
	private String versionName;
	private String deviceId;

	/**
	 * Application label read in onCreate. sendEmail uses it as the base of the attachment file
	 * name.
	 */
	private String appName;

	/**
	 * True from the moment sendEmail builds its intent until onMailActivityResult clears it. It
	 * decides whether a SEND_MAIL_REQUEST result is handled here.
	 */
	private boolean waitingMail;

	/**
	 * Static, so it outlives this activity instance. It stays null until parselq_Init parses its
	 * URL, and parselq_Subscribe and parselq_Unsubscribe dereference it.
	 */
	private static ParseLiveQueryClient parseLiveQueryClient;

	/**
	 * Copies each top-level key into a map without converting nested values, so
	 * {"a":1,"b":{"c":2}} gives a -> 1 and b -> a JSONObject. A null input gives an empty map,
	 * which readParameters treats as "no push payload".
	 */
	public static HashMap<String, Object> jsonDataToMap(JSONObject pushData)
    {
        HashMap<String, Object> map = new HashMap<>();
        if (pushData != null)
        {
            Iterator<String> iterator = pushData.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                // The keys come from the same object, so get should find each one; if it throws
                // anyway, only that key is dropped.
                try {
                    map.put(key, pushData.get(key));
                } catch (JSONException ignored) {}
            }
        }
        return map;
    }

	/**
	 * Shared UTC timestamp format with milliseconds and a literal Z suffix. SimpleDateFormat keeps
	 * internal state, so concurrent use from several threads needs outside locking.
	 */
	private static final DateFormat PRECISE_DATE_FORMAT;

    static {
        PRECISE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Offset 0 makes the literal 'Z' in the pattern true, and Locale.US keeps the digits ASCII
        // on any device locale.
        PRECISE_DATE_FORMAT.setTimeZone(new SimpleTimeZone(0, "GMT"));
    }

	/**
	 * Reads the "com.parse.Data" string extra as JSON. It returns null when the extra is absent or
	 * is not valid JSON, and jsonDataToMap turns that null into an empty map.
	 */
	private JSONObject getPushData(Intent intent)
    {
        JSONObject data = null;
        try
        {
            String string = intent.getStringExtra("com.parse.Data");
            if (string == null) return null;
            data = new JSONObject(string);
        }
        catch (JSONException e)
        {
            return null;
        }

        return data;
    }

	/**
	 * Pre-API-24 reachability using the same codes as getReachabilityStatus: 0 for no network, 1
	 * for Wi-Fi, and 2 for any other connected or connecting type.
	 */
	private int getReachabilityStatus_legacy()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // if no network is available networkInfo will be null
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {
            // network is available for use
            int networkType = activeNetwork.getType();

            if (networkType == ConnectivityManager.TYPE_WIFI)
                return 1;

            // probably connected by mobile data or something else!
            return 2;
        }

        // network not available
        return 0;
    }

	/**
	 * Used below API 28, where getLongVersionCode is not available and only the int field exists.
	 */
	private void getVersionCode_legacy(PackageInfo packageInfo)
    {
        versionCode = packageInfo.versionCode;
    }

	/**
	 * Polynomial string hash with seed 7 and multiplier 31; int overflow simply wraps. For "ab":
	 * 31*7+97 = 314, then 31*314+98 = 9832. scheduleNotificationWithMessage uses it as the
	 * PendingIntent request code, so the same text always maps to the same code.
	 */
	private int hashStr(String s)
    {
        int h = 7;
        int len = s.length();

        for (int i = 0; i < len; i++)
        {
            h = 31 * h + s.charAt(i);
        }

        return h;
    }

	/**
	 * True between onResume and onPause of the current instance.
	 */
	public static boolean isRunning() {
		return running;
	}

	/**
	 * Non-null while the close button is attached to mFrameLayout. video_removeCloseButton clears
	 * it.
	 */
	private ImageButton videoCloseButton = null;

	/**
	 * A path starting with "/" is read from the file system, and anything else is opened from the
	 * APK assets. The data is written to targetFileName in the cache directory, replacing any
	 * earlier copy. The copy loop stops when read returns 0 or -1 at end of stream.
	 */
	private void copyFileForIntent(String fileName, String targetFileName) throws IOException
    {
        File targetFile = new File(getCacheDir() + File.separator + targetFileName);
        InputStream in = null;
        OutputStream out = null;

        try
        {
            if (fileName.startsWith("/"))
            {
                in = new FileInputStream(new File(fileName));
            }
            else
            {
                in = getAssets().open(fileName);
            }

            out = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, read);
            }
        }
        finally
        {
            if (in != null) in.close();
            if (out != null) out.close();
        }
    }

	/**
	 * Notification channels exist only from API 26. Recreating a channel with an existing id
	 * updates its name and description instead of adding a duplicate, so running this on each
	 * onCreate is harmless.
	 */
	private void createNotificationChannels()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;

        // Indexed by the same loop index as notificationChannelIds, so names and descriptions must
        // keep the same length and order as that array.
        String[] names = new String[] {
                "Collectable Items",
                "Promotions",
                "News",
        };

        String[] descriptions = new String[] {"", "", ""};
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        for (int index = 0; index < notificationChannelIds.length; ++index)
        {
            String channelId = notificationChannelIds[index];
            NotificationChannel channel = new NotificationChannel(channelId, names[index], importance);
            channel.setDescription(descriptions[index]);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
	
	/**
	 * Builds the overlay button on the UI thread and pins it to the bottom end corner of the Cocos
	 * frame layout. A click is forwarded to videoCloseButtonClicked on the GL thread, because
	 * native code expects its callbacks there.
	 */
	public void video_addCloseButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Create the closeButton image
                LinearLayout.LayoutParams btnStyle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                videoCloseButton = new ImageButton(XtremeActivity.this);
                videoCloseButton.setLayoutParams(btnStyle);
                videoCloseButton.setBackgroundResource(net.welmenix.xtremeslots.R.drawable.video_close_button);
                videoCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                videoCloseButton.setAdjustViewBounds(true);
                
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
    
                // Margin is 20% of the drawable's own height, truncated: a 100 px tall drawable
                // gives 20 px from the bottom and right edges.
                int relativeMargin = (int)(videoCloseButton.getBackground().getIntrinsicHeight() * 0.2);
                params.gravity = Gravity.BOTTOM | Gravity.END;
                params.bottomMargin = relativeMargin;
                params.rightMargin = relativeMargin;
                mFrameLayout.addView(videoCloseButton, params);
                
                videoCloseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        runOnGLThread(new Runnable() {
                            public void run() {
                                videoCloseButtonClicked();
                            }
                        });
                    }
                });
    
            }
        });
	}
	
	/**
	 * Does nothing when no button is attached, so repeated calls are harmless.
	 */
	public void video_removeCloseButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoCloseButton != null)
                {
                    mFrameLayout.removeView(videoCloseButton);
                    videoCloseButton = null;
                }
            }
        });
	}

		
	public void adjust_LogEvent(String eventToken) {
	    AdjustEvent adjustEvent = new AdjustEvent(eventToken);
	    Adjust.trackEvent(adjustEvent);
	}

	/**
	 * Revenue is always recorded in USD, and the transaction id is stored in the event's product
	 * id field.
	 */
	public void adjust_LogPurchase(String eventToken, String transactionId, double revenue) {
	    AdjustEvent adjustEvent = new AdjustEvent(eventToken);
	    adjustEvent.setRevenue(revenue, "USD");
	    adjustEvent.setProductId(transactionId);
	    Adjust.trackEvent(adjustEvent);
	}
	
	/**
	 * Registers a permission observer that sends the push subscription id to native code each time
	 * permission becomes granted. If the user has already opted in, it also sends the id at once,
	 * because the observer would not fire for a permission granted earlier.
	 */
	public void oneSignal_init(String appID) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		        OneSignal.getNotifications().addPermissionObserver(new IPermissionObserver() {
                    @Override
                    public void onNotificationPermissionChange(boolean permission) {
                        if (!permission)
                            return;

                        runOnGLThread(new Runnable() {
                            public void run() {
                                oneSignalCallbackRegisterForPushNotifications(OneSignal.getUser().getPushSubscription().getId());
                            }
                        });
                    }
                });

                if (OneSignal.getUser().getPushSubscription().getOptedIn())
                {
                    runOnGLThread(new Runnable() {
                        public void run() {
                            oneSignalCallbackRegisterForPushNotifications(OneSignal.getUser().getPushSubscription().getId());
                        }
                    });
                }
            }
        });
    }

	public void oneSignal_registerForPushNotifications() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// FLAVOR_device is "general" in this build, so isTv is false here and the settings
				// dialog branch is not reached.
				boolean isTv = BuildConfig.FLAVOR_device.equals("tv");
				// The first argument of requestPermission is OneSignal's fallback-to-settings
				// option, so on non-TV devices a denied permission can send the user to the system
				// settings.
				OneSignal.getNotifications().requestPermission(!isTv, Continue.none());
				if (isTv && !OneSignal.getNotifications().getPermission()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(XtremeActivity.this, R.style.AlertDialogTheme);
					builder = builder.setMessage("You currently have notifications turned off for this application. Please change Android settings to enable.").setTitle("Open Settings");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int id) {
			                ga_alertViewClose("Open Settings", "You currently have notifications turned off for this application. Please change Android settings to enable.");
			            }
			        });
					ga_alertViewOpen("Open Settings", "You currently have notifications turned off for this application. Please change Android settings to enable.");
					AlertDialog alert = builder.create();
					alert.show();
				} else {
                    OneSignal.getNotifications().requestPermission(true, Continue.none());
				}
			}
		});
	}

	/**
	 * Attaches the email to the current OneSignal user, on the UI thread like the other OneSignal
	 * calls here.
	 */
	public void oneSignal_setEmail(String email) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    OneSignal.getUser().addEmail(email);
            }
        });
    }

	/**
	 * OneSignal.login ties the current device to this external user id.
	 */
	public void oneSignal_seExternalUserId(String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OneSignal.login(userId);
            }
        });
    }

	/**
	 * Reports the system-level notification setting for the app, not the OneSignal subscription
	 * state.
	 */
	public boolean isRegisterForRemoteNotifications()
    {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

	public static native void oneSignalCallbackRegisterForPushNotifications(String deviceToken);
	
	/**
	 * The singleton helpers get this activity in onCreate. onActivityResult forwards results to
	 * fbHelper and signInHelper, and onResume forwards to iapHelper.
	 */
	private IAPHelper iapHelper;
	
	private SignInHelper signInHelper;
	private FbHelper fbHelper;

	private static boolean running = false;

	/**
	 * Static payload that readParameters delivers when the launch intent carries no Parse push
	 * data. It is cleared on the GL thread right after delivery, so it is delivered once.
	 */
	public static HashMap<String, Object> oneSignalPushData = null;

	/**
	 * Cancels the notifications this app has posted. Alarms set by scheduleNotificationWithMessage
	 * stay scheduled.
	 */
	public void cancelAllNotifications()	{
		getSystemService(NotificationManager.class).cancelAll();
	}

	/**
	 * Requests review info and then launches the review flow. rateAppRated reaches native code
	 * once, either when the flow finishes or when the request fails. The completion carries no
	 * sign of whether the user actually rated.
	 */
	public void rate_rateApp() {
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			ReviewManager manager = ReviewManagerFactory.create(XtremeActivity.this);
    			com.google.android.gms.tasks.Task<ReviewInfo> request = manager.requestReviewFlow();
    			request.addOnCompleteListener(task -> {
					if (task.isSuccessful())
					{
						// We got the ReviewInfo object
						ReviewInfo reviewInfo = task.getResult();

						com.google.android.gms.tasks.Task<Void> flow = manager.launchReviewFlow(XtremeActivity.this, reviewInfo);
						flow.addOnCompleteListener(task2 -> {
							runOnGLThread(new Runnable() { public void run() { rateAppRated(); } });
						});
					} else {
                        runOnGLThread(new Runnable() { public void run() { rateAppRated(); } });
					}
				});
    		}
    	});
    }
	
	public static native void rateAppRated();

	/**
	 * Restarts from the launcher activity in a fresh task, then finishes and kills the current
	 * process so native state starts over. If the package has no launch intent, it returns without
	 * doing anything.
	 */
	public void restartApp() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Context context = Cocos2dxActivity.getContext();
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (launchIntent == null)
					return;

				Intent restartIntent = Intent.makeRestartActivityTask(launchIntent.getComponent());
				restartIntent.setPackage(context.getPackageName());
				context.startActivity(restartIntent);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
	}
	
    /**
     * On API 24 and later, registers a default-network callback and first drops any earlier one,
     * so repeated calls leave one registration. Unregistering a callback the system no longer
     * holds throws IllegalArgumentException, which is ignored. Below API 24 it only sets the
     * legacy flag.
     */
    public void startReachabilityNotifier() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            startReachabilityNotifier_legacy();
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();

        if ((networkCallback != null) && (connectivityManager != null))
        {
            try
            {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            catch (IllegalArgumentException e)
            {

            }
        }

        networkCallback = new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onAvailable(Network network)
            {
                // The flag is written before the post, so getReachabilityStatus called from the
                // native callback already sees the new state. The system calls this on its own
                // thread, hence the hop to the GL thread.
                isNetworkConnected = true;
                runOnGLThread(new Runnable() {
                    public void run() {
                        callbackNetworkStatusChanged();
                    }
                });
            }

            @Override
            public void onLost(Network network)
            {
                isNetworkConnected = false;
                runOnGLThread(new Runnable() {
                    public void run() {
                        callbackNetworkStatusChanged();
                    }
                });
            }
        };

        if (connectivityManager != null) connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }
	
	/**
	 * Mirrors startReachabilityNotifier. Clearing networkCallback afterwards lets onDestroy tell
	 * that no notifier is running.
	 */
	public void stopReachabilityNotifier() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            stopReachabilityNotifier_legacy();
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null)
        {
            try
            {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            catch (IllegalArgumentException e)
            {

            }
        }

        networkCallback = null;
	}

	/**
	 * The legacy path has no registration of its own; it only gates the static
	 * networkStatusChanged.
	 */
	private void startReachabilityNotifier_legacy() {
		sNotifyNetworkStatusChanged = true;
	}

	private void stopReachabilityNotifier_legacy() {
		sNotifyNetworkStatusChanged = false;
	}
		
	/**
	 * Labels for the next context menu. onCreateContextMenu turns each index into the item id that
	 * is later passed to contextItemSelected.
	 */
	private String[] items;
	
	/**
	 * Stores the labels first and then opens the menu on the GL surface view, which onCreate
	 * registered for context menus.
	 */
	public void openContextMenu(String[] _items) {
		items = _items;
    	
    	runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			XtremeActivity.this.openContextMenu(getGLSurfaceView());
    		}
    	});
    }
	
	/**
	 * Static entry for network change notices on the pre-API-24 path. It forwards to native code
	 * only while sNotifyNetworkStatusChanged is set.
	 */
	public static void networkStatusChanged() {
		if (sNotifyNetworkStatusChanged) {
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				public void run() {
					callbackNetworkStatusChanged();
				}
			});
		}
	}

	public static native void callbackNetworkStatusChanged();

	/**
	 * The ga_ methods use mFirebaseAnalytics, which onCreate assigns, so they need the activity to
	 * have been created.
	 */
	public void ga_appOpen() {
        mFirebaseAnalytics.logEvent("app_open", new Bundle());
    }
	public void ga_appClose() {
        mFirebaseAnalytics.logEvent("app_close", new Bundle());
	}

	public void ga_tutorialComplete() {
        mFirebaseAnalytics.logEvent("tutorial_complete", new Bundle());
	}
	
	public void ga_levelUp(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        mFirebaseAnalytics.logEvent("level_up", bundle);
	}

	public void ga_login(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("method", method);
        mFirebaseAnalytics.logEvent("login", bundle);
	}

	public void ga_screenView(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", name);
        mFirebaseAnalytics.logEvent("screen_view", bundle);
	}

	/**
	 * Sets one key-value pair as a default parameter, which is then attached to later analytics
	 * events.
	 */
	public void ga_setDefaultEventParameter(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        mFirebaseAnalytics.setDefaultEventParameters(bundle);
	}

	/**
	 * Sets the Crashlytics user id and also stores the same id as a "userId" default event
	 * parameter.
	 */
	public void ga_setUserId(String userId) {
        FirebaseCrashlytics.getInstance().setUserId(userId);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        mFirebaseAnalytics.setDefaultEventParameters(bundle);
	}

	/**
	 * The open, close and ignore events share the title and message parameters, so reports can
	 * pair each alert's opening with how it ended.
	 */
	public void ga_alertViewOpen(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        mFirebaseAnalytics.logEvent("alert_view_open", bundle);
	}

	public void ga_alertViewClose(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        mFirebaseAnalytics.logEvent("alert_view_close", bundle);
	}

	public void ga_alertViewIgnore(String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        mFirebaseAnalytics.logEvent("alert_view_ignore", bundle);
	}

	public void ga_dialogOpen(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog", name);
        mFirebaseAnalytics.logEvent("dialog_open", bundle);
	}

	public void ga_dialogClose(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("dialog", name);
        mFirebaseAnalytics.logEvent("dialog_close", bundle);
	}

	public void ga_stateUpdated() {
        mFirebaseAnalytics.logEvent("state_updated", new Bundle());
	}
	
	public static native void contextItemSelected(int item);
    
    /**
     * Returns 0 for no network, 1 for Wi-Fi or Ethernet and 2 for cellular. On API 24 and later it
     * depends on isNetworkConnected, so it stays 0 until startReachabilityNotifier has run and
     * onAvailable has fired. Each null along the lookup also gives 0.
     */
    public int getReachabilityStatus() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return getReachabilityStatus_legacy();

        if (!isNetworkConnected)
            return 0;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null)
            return 0;

        Network network = connectivityManager.getActiveNetwork();

        if (network == null)
            return 0;

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);

        if (networkCapabilities == null)
            return 0;

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        {
            return 1;
        }
        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        {
            return 2;
        }

        // Any other transport, such as Bluetooth or VPN alone, counts as 1 here, while the legacy
        // path reports every non-Wi-Fi type as 2.
        return 1;
    }
    
    /**
     * Random version 4 UUID in its 36-character text form.
     */
    public String generateUUID() {
        return UUID.randomUUID().toString();
    }
    
	/**
	 * Returns bare names, not paths, in the order listFiles gives them, which is not guaranteed. A
	 * missing path or a plain file makes listFiles return null, and that becomes an empty array.
	 */
	public String[] getFolderContent(String folderPath) {
		String[] result = null;
		File directory = new File(folderPath);
		File[] files = directory.listFiles();
		if (files != null) {
			int l = files.length;
			result = new String[l];
			for (int i = 0; i < l; ++i) {
				result[i] = files[i].getName();
			}
		}
		else
		{
			result = new String[0];
		}
		return result;
	}

	/**
	 * Milliseconds since the epoch, or 0 when the file does not exist.
	 */
	public long getFileModificationDate(String filePath) {
		File file = new File(filePath);
		return file.lastModified();
	}

	/**
	 * timeDelay is in seconds and is truncated toward zero, so 90.7 schedules the alarm 90 s
	 * ahead. The request code comes from hashStr(text). AlarmManager.set replaces an earlier alarm
	 * for an equal PendingIntent, so scheduling the same text again moves the alarm instead of
	 * adding a second one.
	 */
	public void scheduleNotificationWithMessage(String text, float timeDelay, String sound, int channel) { 
		PendingIntent pendingIntent = getPendingIntent(text, sound, hashStr(text), channel);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, (int)timeDelay);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	}

	/**
	 * Targets LocalNotificationReceiver with message, sound and channel extras. FLAG_IMMUTABLE is
	 * required on newer platform releases. Without FLAG_UPDATE_CURRENT, an existing PendingIntent
	 * for the same tag is returned with the extras it was first created with.
	 */
	private PendingIntent getPendingIntent(String text, String sound, int tag, int channel)
    {
        // Setup PendingIntent
        Intent intent = new Intent(getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("message", text);
        intent.putExtra("sound", sound);
        intent.putExtra("channel", channel);

        return PendingIntent.getBroadcast(getApplicationContext(), tag, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * True when at least one activity can view the URL.
     */
    public boolean canOpenURL(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(i, 0);
		return !list.isEmpty();
	}

	/**
	 * True when some activity handles a mailto: SENDTO intent.
	 */
	public boolean canSendMail() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		List<ResolveInfo> apps = this.getPackageManager().queryIntentActivities(intent, 0);
		return !apps.isEmpty();
	}

	/**
	 * Accepts an activity whose resolved filter has ACTION_SENDTO. Otherwise it compares the
	 * lowercased package name with a fixed list of names and substrings, so any package containing
	 * "mail", such as com.example.mailbox, also counts.
	 */
	private boolean isEmailApp(ResolveInfo app)
	{
	    // Check by intent filter first
        IntentFilter filter = app.filter;
        if (filter != null && filter.hasAction(Intent.ACTION_SENDTO))
        {
            return true;
        }

        // Check by package name
        String packageName = app.activityInfo.packageName.toLowerCase();

        return packageName.equals("com.google.android.gm") ||           // Gmail
                packageName.equals("com.microsoft.office.outlook") ||    // Outlook
                packageName.equals("com.yahoo.mobile.client.android.mail") || // Yahoo Mail
                packageName.equals("com.samsung.android.email.provider") || // Samsung Email
                packageName.equals("com.android.email") ||             // Stock Android Email
                packageName.contains("mail") ||
                packageName.contains("gmail") ||
                packageName.contains("outlook") ||
                packageName.contains("yahoo");
	}
    
    /**
     * An empty attachment string means no attachment. On any exception no chooser opens and
     * deviceCallbackEmailSent is sent at once, so the native side still hears back.
     */
    public void sendEmail(final String[] tos, final String subject, final String message, final String attachment, final boolean isHtml)
    {
    	runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type asks for handlers of mail messages and not of plain
                    // text.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, tos);
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);

                    // Html.fromHtml with mode flags needs API 24. Below that, or when isHtml is
                    // false, the markup is sent as plain text.
                    if (isHtml && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                    else
                        intent.putExtra(Intent.EXTRA_TEXT, message);

					// attachments
					if (!attachment.isEmpty())
					{
						// The attachment is always copied to <appName>.jpg in the cache directory
						// and is shared through the app's provider content URI. The read grant
						// lets the chosen mail app open it.
						String targetFileName = appName + ".jpg";
						copyFileForIntent(attachment, targetFileName);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://net.welmenix.xtremeslots.provider/" + targetFileName));
					}
					
					// Set before any activity starts, so the result that later arrives in
					// onActivityResult is routed to onMailActivityResult.
					waitingMail = true;

                    // Resolves the ACTION_SEND handlers and keeps the ones isEmailApp accepts. The
                    // first becomes the chooser's main target and the rest become its initial
                    // intents. For example, three matches give one target plus two extra entries.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, 0);

                    List<Intent> targetIntents = new ArrayList<>();

                    for (ResolveInfo resInfo : resInfoList) {

                        String packageName = resInfo.activityInfo.packageName;

                        if (isEmailApp(resInfo))
                        {
                            Intent targetIntent = new Intent(intent);
                            targetIntent.setPackage(packageName);
                            targetIntents.add(targetIntent);
                        }
                    }

                    if (!targetIntents.isEmpty()) {
                        Intent chooser = Intent.createChooser(targetIntents.remove(0), "Send mail");
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[0]));
                        startActivityForResult(chooser, SEND_MAIL_REQUEST);
                    } else {
                        // When no handler is recognised as mail, the fallback is a plain mailto:
                        // intent that carries recipients, subject and body but no attachment.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

                        emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

                        if (isHtml && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                        else
                            emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                        startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), SEND_MAIL_REQUEST);
                    }

				}

                catch (Exception e) {
                    onMailActivityResult();
				}
            }
    	});
    }

	/**
	 * Hands at most one kind of launch data to native code per onStart, in this priority: Parse
	 * push extras on the intent, then the stored OneSignal payload, then the query parameters of
	 * the intent's data URI.
	 */
	private void readParameters() {
		HashMap<String, Object> map = getPushDataMap(getIntent());
		if (!map.isEmpty())
		{
			runOnGLThread(new Runnable() {
				public void run() {
					// The push payload is always reported as fromBackground = true, since it
					// arrived through the launch intent.
					setPushNotification(map, true);
				}
			});
		}
		else if (oneSignalPushData != null)
        {
            runOnGLThread(new Runnable() {
                public void run() {
                    setPushNotification(oneSignalPushData, true);
                    oneSignalPushData = null;
                }
            });
        }
		else
		{
			try {
				Uri data = this.getIntent().getData();
				if (data != null) {
					// A malformed percent escape makes URLDecoder throw IllegalArgumentException.
					// The catch below swallows it, and native code then receives no URL data.
					HashMap<String, String> urlData = splitQuery(data.toString());
					if (!urlData.isEmpty())
					{
						runOnGLThread(new Runnable() {
							public void run() {
								setUrlData(urlData);
							}
						});
					}
				}
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		readParameters();
	}

	public HashMap<String, Object> getPushDataMap(Intent intent)
    {
        return jsonDataToMap(getPushData(intent));
    }

    public static native void setPushNotification(HashMap<String, Object> map, boolean fromBackground);

	public static native void setUrlData(HashMap<String, String> data);

	/**
	 * Storing the new intent lets the next readParameters, run from onStart, see the extras of
	 * this intent instead of the original launch intent.
	 */
	@Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        setIntent(intent);
    }

	/**
	 * Static, so it survives the activity being destroyed and created again within the same
	 * process. onDestroy sets it when a notifier was running, and the next onCreate registers the
	 * notifier again.
	 */
	private static boolean startReachabilityNotifierOnCreate = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	setEnableVirtualButton(false);
    	super.onCreate(savedInstanceState);

    	// An instance that is not the task root finishes and skips all setup, including
    	// nativeOnCreate, so it is never resumed. onDestroy likewise calls nativeOnDestroy only for
    	// the task root.
    	if (!isTaskRoot()) {
            finish();
            return;
        }

		// Hide the Cocos2dx edit text.
		getGLSurfaceView().getCocos2dxEditText().setVisibility(View.INVISIBLE);

		// On API 28 and later, the short-edges cutout mode lets the game draw into the display
		// cutout area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			var attributes = getWindow().getAttributes();
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(attributes);
		}

		createNotificationChannels();
    	
    	// Keeps the display awake while the game window is shown.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	PackageManager packageManager = getPackageManager();
    	ApplicationInfo applicationInfo = getApplicationInfo();
    	appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));

    	deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    	
    	iapHelper = IAPHelper.getInstance();
    	iapHelper.setActivity(this);
    	
    	signInHelper = SignInHelper.getInstance();
    	signInHelper.setActivity(this);
    	
    	fbHelper = FbHelper.getInstance();
    	fbHelper.setActivity(this);

        waitingMail = false;

    	sNotifyNetworkStatusChanged = false;

    	// Restores a notifier that the previous instance was running when it was destroyed.
    	if (startReachabilityNotifierOnCreate)
			startReachabilityNotifier();

		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                // The long version code is truncated to int; for values below 2^31 it is
                // unchanged.
                versionCode = (int)pInfo.getLongVersionCode();
            }
            else
            {
                getVersionCode_legacy(pInfo);
            }

			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionCode = -1;
			versionName = "";
		}

    	mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

    	// Needed so that openContextMenu can show a menu anchored on the GL surface view.
    	registerForContextMenu(getGLSurfaceView());

    	// Runs last, so native code that calls back during its own setup finds the helpers,
    	// analytics and version data already in place.
    	nativeOnCreate(this);
    }
    
    /**
     * Item ids are the positions in items, so {"A","B"} gives ids 0 and 1, and those ids are what
     * contextItemSelected receives.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
       super.onCreateContextMenu(menu, v, menuInfo);
       if (v == this.getGLSurfaceView() && items != null) {
	       for(int i=0 ; i < items.length ; i++){
	           menu.add(Menu.NONE, i, Menu.NONE, items[i]);
	       }
       }
    }

    /**
     * Returns true so the selection counts as handled; the id is sent to native code on the GL
     * thread.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
    	final int itemId = item.getItemId();
    	runOnGLThread(new Runnable() {
    		public void run() {
    			contextItemSelected(itemId);
    		}
    	});
        return true;
    }

    public static native void nativeOnCreate(XtremeActivity activity);
    public static native void nativeOnDestroy();
	public static native void nativeOnTrimMemory();

	private FirebaseAnalytics mFirebaseAnalytics;
    
    public static native void deviceCallbackEmailSent();

    @Override
    protected void onDestroy() {

		// Records whether a notifier was running before it is stopped, so the next onCreate in
		// this process can start it again.
		startReachabilityNotifierOnCreate = networkCallback != null;

		if (startReachabilityNotifierOnCreate)
			stopReachabilityNotifier();

        if (isTaskRoot())
		    nativeOnDestroy();
        super.onDestroy();

		// FLAVOR_app is "slots" in this build, so the condition is false and the process is not
		// killed here.
		if ((BuildConfig.FLAVOR_app.equals("bingo") || BuildConfig.FLAVOR_app.equals("catcha")) && isTaskRoot())
			android.os.Process.killProcess(android.os.Process.myPid());
    }

	/**
	 * Fills a row-major array of width*height entries, where true marks a dark module; pixel (x,
	 * y) is at y*width + x. For example, with width 3, pixel (2,1) is at index 5. If encoding
	 * throws WriterException, the array is returned with every entry false.
	 */
	public boolean[] qr_generateQR(String text, int width, int height)
	{
		boolean[] pixels = new boolean[width * height];

		QRCodeWriter qrCodeWriter = new QRCodeWriter();
		try
		{
			BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height);

			for (int y = 0; y < height; y++) {
				int offset = y * width;
				for (int x = 0; x < width; x++) {
					pixels[offset + x] = bitMatrix.get(x, y);
				}
			}

		}
		catch (WriterException ignored)
		{
		}

		return pixels;
	}

	/**
	 * Forwards memory pressure to native code on the GL thread; the level itself is not passed on.
	 */
	@Override
	public void onTrimMemory(final int level) {

		super.onTrimMemory(level);

		runOnGLThread(new Runnable() {
			public void run() {
				nativeOnTrimMemory();
			}});
	}

	protected void onPause() {
		super.onPause();
		running = false;
	}

	/**
	 * iapHelper is set in onCreate, which a non-root instance skips; such an instance finishes at
	 * once and is never resumed.
	 */
	protected void onResume() {
		super.onResume();
		running = true;
	    iapHelper.onResume();
	}
    
    /**
     * Mail results are consumed here only while waitingMail is true. All other results go to the
     * base class and then to both sign-in helpers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (waitingMail && requestCode == SEND_MAIL_REQUEST) {
			onMailActivityResult();
			return;
		}

    	super.onActivityResult(requestCode, resultCode, data);
		fbHelper.onActivityResult(requestCode, resultCode, data);
		signInHelper.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Tells native code that the mail screen has closed, whatever the result code, since the
	 * chooser cannot report whether a message was sent. It also clears the waiting flag.
	 */
	private void onMailActivityResult() {
        runOnGLThread(new Runnable() {
            public void run() {
                deviceCallbackEmailSent();
            }
        });

        waitingMail = false;
    }

    // Parse
    public void parse_LogInWithFacebook(int callback, Collection<String> permissions)
    {
    	FbHelper.getInstance().parse_LogInWithFacebook(callback, permissions);
    }

    /**
     * Builds a debug string that recurses into nested ParseObject values, giving for example
     * ParseObject = {_ClassName = Score,_ObjectId = x1,points = 5,}. Each field keeps a trailing
     * comma. It is used only in the exception report of parse_SaveEventually.
     */
    private String parseObjectToString(ParseObject object)
    {
        StringBuilder builder = new StringBuilder();

        builder.append("ParseObject = {");
        builder.append("_ClassName = ");
        builder.append(object.getClassName());
        builder.append(",");

        builder.append("_ObjectId = ");
        builder.append(object.getObjectId());
        builder.append(",");

        for (String key : object.keySet()) {
            Object value = object.get(key);

            if (value instanceof ParseObject) {
                builder.append(key);
                builder.append(" = ");
                builder.append(parseObjectToString((ParseObject) value));
                builder.append(",");
            }
            else
            {
                builder.append(key);
                builder.append(" = ");
                if (value != null)
                {
                    builder.append(value.toString());
                }
                else
                {
                    builder.append("null");
                }
                builder.append(",");
            }
        }

        builder.append("}");

        return builder.toString();
    }
    
    /**
     * On success or failure, the queued save reports through parseCallbackSaveEventually on the GL
     * thread. If saveEventually itself throws a RuntimeException, a report is sent to the
     * "appException" cloud function. The native callback is then called directly on the calling
     * thread, with a ParseException of code -1.
     */
    public void parse_SaveEventually(final int callback, ParseObject parseObject)
    {
        try
        {
            parseObject.saveEventually(new SaveCallback() {
                @Override
                public void done(final ParseException e) {
                    runOnGLThread(new Runnable() {
                        public void run() {
                            parseCallbackSaveEventually(callback, e == null, e);
                        }
                    });
                }
            });
        }
        catch (RuntimeException e)
        {
            Map<String, String> keysMap = new HashMap<String, String>();
            keysMap.put("platform", "Android");
            keysMap.put("version", versionName);
            keysMap.put("kind", "Parse");
            keysMap.put("description", e.getMessage() + parseObjectToString(parseObject));
            ParseCloud.callFunctionInBackground("appException", keysMap);

            parseCallbackSaveEventually(callback, false, new ParseException(-1, e.getMessage(), e));
        }
    }

    public static native void parseCallbackLinkUser(int callback, boolean success, ParseException e);
    public static native void parseCallbackGetObjectInBackgroundWithId(int callback, ParseObject object, ParseException e);
    public static native void parseCallbackFindObjects(int callback, ParseObject[] object, ParseException e);
    public static native void parseCallbackFetchInBackground(int callback, ParseObject object, ParseException e);
    public static native void parseCallbackLoginWithFacebook(int callback, boolean success, ParseException e);
    public static native void parseCallbackCallFunc(int callback, Object result, ParseException e);
    public static native void parseCallbackQueryCurrentUser(int callback, ParseUser user, ParseException e);
    public static native void parseCallbackLogInAsGuest(int callback, boolean success, ParseException e);
    public static native void parseCallbackSaveEventually(int callback, boolean success, ParseException e);
    public static native void parseCallbackBecome(int callback, boolean success, ParseException e);

    /**
     * addAllUnique adds only the channels the installation does not already list. The current
     * user, if any, is linked to the installation, and the save runs in the background with no
     * callback.
     */
    public void parse_RegisterForRemoteNotifications(String[] channels)
    {
        ParseInstallation pi = ParseInstallation.getCurrentInstallation();
        pi.addAllUnique("channels", Arrays.asList(channels));
        ParseUser user = ParseUser.getCurrentUser();
        if (user != null)
            pi.put("user", user);
        pi.put("jailbreak", Boolean.FALSE);
        pi.saveInBackground();
    }

    /**
     * Success requires both a returned user and no exception. The session token switches the
     * current Parse user.
     */
    public void parse_Become(final int callback, String sessionToken)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                ParseUser.becomeInBackground(sessionToken, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, final ParseException e) {
                        final boolean success = user != null && e == null;
                        runOnGLThread(new Runnable() {
                            public void run() {
                                parseCallbackBecome(callback, success, e);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Logs in an anonymous Parse user and reports success on the same terms as parse_Become.
     */
    public void parse_LogInAsGuest(final int callback) {
        runOnUiThread(new Runnable() {
            public void run() {
                ParseAnonymousUtils.logIn(new LogInCallback() {
                    @Override
                    public void done(ParseUser user, final ParseException e) {
                        final boolean success = user != null && e == null;
                        runOnGLThread(new Runnable() {
                            public void run() {
                                parseCallbackLogInAsGuest(callback, success, e);
                            }
                        });
                    }
                });
            }
        });
    }

    public void parse_LinkUser(int callback, ParseUser user, Collection<String> permissions)
    {
        FbHelper.getInstance().parse_LinkUser(callback, user, permissions);
    }

    /**
     * The user is captured before logOut, because getCurrentUser returns null afterwards, and
     * deletion still needs that user.
     */
    public void parse_logOutCurrentUser(final boolean deleteUser)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                ParseUser user = ParseUser.getCurrentUser();
                ParseUser.logOut();
                if (deleteUser)
                {
                    try
                    {
                        if (user != null) {
                            user.delete();
                        }
                    }
                    catch (ParseException e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }
    
    /**
     * Precondition: a user must be logged in, because the current user's objectId is read before
     * the query. The user record is fetched again from the server.
     */
    public void parse_QueryCurrentUser(final int callback) {
        ParseQuery<ParseUser> query = ParseUser.getQuery();
        String objectId = ParseUser.getCurrentUser().getObjectId();
        query.getInBackground(objectId, new GetCallback<ParseUser>() {
            @Override
            public void done(final ParseUser object, final ParseException e) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        parseCallbackQueryCurrentUser(callback, object, e);
                    }
                });
            }
        });
    }
    
    /**
     * The cloud function's result is passed to native code as an untyped Object, together with the
     * callback id.
     */
    public void parse_CallFunc(final int callback, String funcName, Map<String, ?> json) {
        ParseCloud.callFunctionInBackground(funcName, json, new FunctionCallback<Object>() {
            @Override
            public void done(final Object object, final ParseException e) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        parseCallbackCallFunc(callback, object, e);
                    }
                });
            }
        });
    }
    
    public void parse_GetObjectInBackgroundWithId(final int callback, String className, String objectId) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        query.getInBackground(objectId, new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject object, final ParseException e) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        parseCallbackGetObjectInBackgroundWithId(callback, object, e);
                    }
                });
            }
        });
    }

    /**
     * A null result list, as on error, becomes an empty one, so native code always receives an
     * array and must check the exception as well.
     */
    public void parse_FindObjects(final int callback, ParseQuery<ParseObject> query) {
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, final ParseException e) {
                if (objects == null) objects = new ArrayList<ParseObject>();
                final ParseObject[] array = objects.toArray(new ParseObject[0]);
                runOnGLThread(new Runnable() {
                    public void run() {
                        parseCallbackFindObjects(callback, array, e);
                    }
                });
            }
        });
    }

    public void parse_FetchInBackground(final int callback, ParseObject object) {
        object.fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(final ParseObject object, final ParseException e) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        parseCallbackFetchInBackground(callback, object, e);
                    }
                });
            }
        });
    }

    public static native void parselqCallbackAddUpdateHandler(SubscriptionHandling<ParseObject> subscriptionHandling, int callback, ParseObject object);
    public static native void parselqCallbackAddDeleteHandler(SubscriptionHandling<ParseObject> subscriptionHandling, int callback, ParseObject object);
    public static native void parselqCallbackAddCreateHandler(SubscriptionHandling<ParseObject> subscriptionHandling, int callback, ParseObject object);

    /**
     * An invalid URL leaves the client as it was, which is null if no earlier call succeeded.
     */
    public void parselq_Init(String url) {
        try {
            parseLiveQueryClient = ParseLiveQueryClient.Factory.getClient(new URI(url));
        } catch (URISyntaxException ignored) {}
    }

    /**
     * Precondition: parselq_Init must have set a client first. The returned handle is what the
     * parselq_Add*Handler methods take.
     */
    public SubscriptionHandling<ParseObject> parselq_Subscribe(ParseQuery<ParseObject> query) {
        return parseLiveQueryClient.subscribe(query);
    }

    public void parselq_Unsubscribe(ParseQuery<ParseObject> query) {
        parseLiveQueryClient.unsubscribe(query);
    }

    /**
     * The update, delete and create handlers below follow one pattern: the live-query event is
     * moved to the GL thread and reported together with the subscription handle and the callback
     * id, so native code can route it to the right listener.
     */
    public void parselq_AddUpdateHandler(final int callback, final SubscriptionHandling<ParseObject> subscriptionHandling) {
        subscriptionHandling.handleEvent(SubscriptionHandling.Event.UPDATE, new SubscriptionHandling.HandleEventCallback<ParseObject>() {
            @Override
            public void onEvent(final ParseQuery<ParseObject> query, final ParseObject object) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        parselqCallbackAddUpdateHandler(subscriptionHandling, callback, object);
                    }
                });
            }
        });
    }

    public void parselq_AddDeleteHandler(final int callback, final SubscriptionHandling<ParseObject> subscriptionHandling) {
        subscriptionHandling.handleEvent(SubscriptionHandling.Event.DELETE, new SubscriptionHandling.HandleEventCallback<ParseObject>() {
            @Override
            public void onEvent(final ParseQuery<ParseObject> query, final ParseObject object) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        parselqCallbackAddDeleteHandler(subscriptionHandling, callback, object);
                    }
                });
            }
        });
    }

    public void parselq_AddCreateHandler(final int callback, final SubscriptionHandling<ParseObject> subscriptionHandling) {
        subscriptionHandling.handleEvent(SubscriptionHandling.Event.CREATE, new SubscriptionHandling.HandleEventCallback<ParseObject>() {
            @Override
            public void onEvent(final ParseQuery<ParseObject> query, final ParseObject object) {
                runOnGLThread(new Runnable() {
                    public void run() {
                        parselqCallbackAddCreateHandler(subscriptionHandling, callback, object);
                    }
                });
            }
        });
    }

	public HashMap<String, String> splitQuery(String url) throws UnsupportedEncodingException {
		HashMap<String, String> query_pairs = new HashMap<String, String>();
		String[] split = url.split("\\?");
        if (split.length > 1) {
            String[] pairs = split[1].split("&");
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                // A parameter without a value maps to an empty string
                if (idx < 0) {
                    query_pairs.put(URLDecoder.decode(pair, "UTF-8"), "");
                    continue;
                }
                query_pairs.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
            }
        }
		return query_pairs;
	}

	public static native void awsCallbackRemoteFileSize(int callback, long fileSize);

	/**
	 * Static, so it receives the activity explicitly for the GL-thread post. The metadata request
	 * runs on Parse's background executor. Any exception, such as a missing key or a network
	 * failure, reports a size of -1.
	 */
	public static void aws_remoteFileSize(final int callback, final AmazonS3Client s3Client, final XtremeActivity activity, final String bucketName, final String keyName) {
		Task.BACKGROUND_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				long fileSize = -1;
				
				try
				{
					com.amazonaws.services.s3.model.ObjectMetadata meta = s3Client.getObjectMetadata(bucketName, keyName);
					fileSize = meta.getContentLength();
				}
				catch (Exception e)
				{
					
				}

				final long finalFileSize = fileSize;
				
				activity.runOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		            	awsCallbackRemoteFileSize(callback, finalFileSize);
		            }
		        });
			}
		});
	}

	public static native void awsCallbackDownloadError(int callback, String errorMessage);
	
	public static native void awsCallbackDownloadSuccess(int callback);
	
	public static native void awsCallbackDownloadProgress(int callback, long downloadedBytes, long totalBytes);
	
	/**
	 * Returns the transfer id. On each progress step, on completion, or on cancellation and
	 * failure, native code is told on the GL thread. Other states are ignored. If the transfer
	 * record cannot be written because the device storage is full, it reports the error directly
	 * on the calling thread and returns -1.
	 */
	public int aws_DownloadFile(final int callback, TransferUtility transferUtility, String bucketName, String keyName, String downloadPath)
	{
		File file = new File(downloadPath);
		try
		{
			return transferUtility.download(bucketName, keyName, file, new TransferListener()
	        {
		        @Override
		        public void onError(final int id, final Exception ex)
		        {
		        	// Falls back to a fixed text when the exception or its message is null, so
		        	// native code always receives a string.
		        	final String errorMessage = ex != null && ex.getMessage() != null ? ex.getMessage() : "Unknown AWS Error";
		        	runOnGLThread(new Runnable() {
			            @Override
			            public void run() {
			            	awsCallbackDownloadError(callback, errorMessage);
			            }
			        });
		        }

		        @Override
		        public void onStateChanged(int id, TransferState state) {
		            switch (state) {
                        case COMPLETED:
                            runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    awsCallbackDownloadSuccess(callback);
                                }
                            });
                            break;
                        case CANCELED:
                        case FAILED:
                            runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    awsCallbackDownloadError(callback, "Unknown error.");
                                }
                            });
                            break;
                        default:
                            break;
                    }
		        }

                @Override
                public void onProgressChanged(final int id, final long current, final long total)
		        {
		            runOnGLThread(new Runnable() {
			            @Override
			            public void run() {
			            	awsCallbackDownloadProgress(callback, current, total);
			            }
			        });
		        }

		    }).getId();
		}
		catch (SQLiteFullException e)
     	{
     		// Device is out of space.
     		awsCallbackDownloadError(callback, e.getMessage());
     		return -1;
     	}
	}

	/**
	 * Created by ActivityIndicator_create. Start and stop dereference it, so create must run
	 * first.
	 */
	private Dialog activityIndicatorDialog;

	/**
	 * The dialog is not cancelable, so the back key cannot dismiss it; only
	 * ActivityIndicator_stopAnimating hides it.
	 */
	public void ActivityIndicator_create(float centerX, float centerY)
	{
		runOnUiThread(new Runnable() {
	        public void run() {
        		activityIndicatorDialog = new Dialog(XtremeActivity.this, R.style.ActivityIndicatorTheme);
        		activityIndicatorDialog.requestWindowFeature(Window. FEATURE_NO_TITLE);
	            activityIndicatorDialog.setContentView(R.layout.activity_indicator);
        		activityIndicatorDialog.setCancelable(false);
	        }
	    });
	}

	public void ActivityIndicator_startAnimating()
	{
		runOnUiThread(new Runnable() {
	        public void run() {
	        	
	        	// Showing a dialog for a finishing activity can throw because its window token is
	        	// gone, so the show is skipped in that case.
	        	if (!XtremeActivity.this.isFinishing())
	        	{
	        		activityIndicatorDialog.show();
	        	}
	        }
	    });
	}

	public void ActivityIndicator_stopAnimating()
	{
        runOnUiThread(new Runnable() {
    		public void run() {
    			// hide keeps the dialog object, so a later ActivityIndicator_startAnimating shows
    			// the same dialog again without another create call.
    			activityIndicatorDialog.hide();
    		}
    	});
	}

	public static native void videoCloseButtonClicked();

	// Alert dialogs

	public static native void alertDialogCallback(long alertDialog, int index, String userInput);

	public static final String NOTIF_CHANNEL_COLLECTABLE = "net.welmenix.xtreme.notifications.collectable";
	public static final String NOTIF_CHANNEL_PROMOTIONS = "net.welmenix.xtreme.notifications.promotions";
	public static final String NOTIF_CHANNEL_NEWS = "net.welmenix.xtreme.notifications.news";

	/**
	 * Order matters: createNotificationChannels pairs each id with the name at the same index.
	 */
	public static String[] notificationChannelIds = new String[] {
			NOTIF_CHANNEL_COLLECTABLE, NOTIF_CHANNEL_PROMOTIONS, NOTIF_CHANNEL_NEWS
	};
	
    /**
     * The alertDialog value is an opaque native handle that is only passed back in
     * alertDialogCallback. If the activity is finishing, the alert is not shown and an ignore
     * event is logged instead.
     */
    public void showAlertDialog(final long alertDialog, final String title, final String message, final String[] buttons, final boolean hasInput, final String placeholderText, final int keyboardType)
    {
        runOnUiThread(new Runnable() {
    		public void run() {
    			if (!XtremeActivity.this.isFinishing())
            	{
                    ga_alertViewOpen(title, message);
    				XtremeActivity.this._showAlertDialog(alertDialog, title, message, buttons, hasInput, placeholderText, keyboardType);
    			}
				else
                {
                    ga_alertViewIgnore(title, message);
                }
    		}
    	});
	}
    
    /**
     * Precondition: buttons must hold at least one label. One label gives only a positive button.
     * Two labels give negative 0 and positive 1. Three labels give negative 0, neutral 1 and
     * positive 2. A fourth and later labels get no button. keyboardType 1 selects an email-address
     * keyboard, and any other value keeps the default text input.
     */
    public void _showAlertDialog(final long alertDialog, final String title, final String message, final String[] buttons, boolean hasInput, String placeholderText, int keyboardType)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(XtremeActivity.this, R.style.AlertDialogTheme);
		builder = builder.setMessage(message).setTitle(title);

		final EditText input;
		if (hasInput) {
			input = new EditText(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.MATCH_PARENT,
		            LinearLayout.LayoutParams.MATCH_PARENT);
			input.setLayoutParams(lp);
			input.setHint(placeholderText);
			if (keyboardType == 1)
			{
				input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
			builder.setView(input);
		} else {
			input = null;
		}

    	// index tracks the label's position in the original array, so the callback index matches
    	// the caller's order and not the button's role.
    	int index = 0;
		String[] remainingButtons = buttons;

		if (buttons.length > 1) {
			final int buttonIndex = index;
			builder.setNegativeButton(buttons[0], new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
                    ga_alertViewClose(title, message);
					// The input is read when the button is clicked; without an input field an
					// empty string is sent.
					final String userInput = input != null ? input.getText().toString() : "";
					runOnGLThread(new Runnable() {
						public void run() {
							alertDialogCallback(alertDialog, buttonIndex, userInput);
						}});
			    }
			});
			remainingButtons = Arrays.copyOfRange(buttons, 1, buttons.length);
			index++;
		}

		if (remainingButtons.length > 1) {
			final int buttonIndex = index;
			builder.setNeutralButton(remainingButtons[0], new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
                    ga_alertViewClose(title, message);
					final String userInput = input != null ? input.getText().toString() : "";
		            runOnGLThread(new Runnable() {
						public void run() {
							alertDialogCallback(alertDialog, buttonIndex, userInput);
						}});
			    }
			});
			remainingButtons = Arrays.copyOfRange(remainingButtons, 1, remainingButtons.length);
			index++;
		}

		final int buttonIndex = index;
		builder.setPositiveButton(remainingButtons[0], new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ga_alertViewClose(title, message);
            	final String userInput = input != null ? input.getText().toString() : "";
                runOnGLThread(new Runnable() {
					public void run() {
						alertDialogCallback(alertDialog, buttonIndex, userInput);
					}});
    		}
		});

		// Cancelling, for example with the back key, reports index -1 with the current input and
		// logs no close event.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
        	public void onCancel(DialogInterface dialog) {
				final String userInput = input != null ? input.getText().toString() : "";
				runOnGLThread(new Runnable() {
					public void run() {
						alertDialogCallback(alertDialog, -1, userInput);
					}});
            }
		});

		builder.create().show();
    }
}
