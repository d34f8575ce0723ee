/*
 * Turns incoming Firebase Cloud Messaging data messages into app reactions, and stores refreshed
 * push tokens. onMessageReceived fills the channel fields name, id and description, then passes
 * the data map to sendNotification, which branches on its "type" value. What happens depends on
 * the type and on static state set by other screens: Constants.IS_CHAT_SCREEN_OPEN, the open chat
 * id, currentFragment and the static refresh callback. A message then either refreshes the open
 * chat, goes out as a local broadcast, is dropped, or becomes a heads-up notification through
 * Head_upNotification. Head_upNotification reads the channel fields, so it depends on
 * onMessageReceived having run first.
 */
package com.zensaro.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensaro.R;
import com.zensaro.activities.HomeActivity;
import com.zensaro.common.Constants;
import com.zensaro.fragments.RequestOrCancelGroupRequestFragment;
import com.zensaro.interfaces.RefreshChatOnMessageRecieved;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Static, so other screens can set it without a service instance; sendNotification checks it
     * to decide whether to broadcast instead of notifying.
     */
    public static Fragment currentFragment;
    int NOTIFY_ID = 1002;
    /**
     * Static and shared by every service instance; it is called only when a chat message belongs
     * to the conversation that is currently open.
     */
    public static RefreshChatOnMessageRecieved refreshChatOnMessageRecieved;
    /**
     * min and max bound the random notification id to 20..80 inclusive, so only 61 distinct ids
     * exist.
     */
    final int min = 20;
    final int max = 80;

    NotificationManager notificationManager;

    /**
     * Channel id, channel name and channel description, refilled for each message before
     * Head_upNotification runs.
     */
    String name = "", id = "", description = "";

    /**
     * Saves the new token as a string in shared preferences under "firebaseToken", and resets the
     * "isHuewaiDevice" flag to false.
     */
    @Override
    public void onNewToken(String s) {
        String.valueOf(FirebaseInstanceId.getInstance().getInstanceId());
        Log.e("Refreshed token: ", "received");
        Constants.putBoolean(getApplicationContext(), "isHuewaiDevice", false);
        Constants.setDataInSharedPref(getApplicationContext(), "firebaseToken", "" + s);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The package name serves as both channel id and channel name, so every notification goes
        // to one channel.
        name = getPackageName();
        id = getPackageName();
        description = getApplicationContext().getString(R.string.app_name);

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Data payload of the message.
        Map<String, String> data = remoteMessage.getData();
        Log.e("--from--", "" + data);
        Log.e("--data--", "" + data);
        // Only the data payload reaches the branching logic; other parts of the message are logged
        // and not used.
        sendNotification(data);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(Map<String, String> messageBody) {
        Log.e(">>>>>message body", ">>>>>>>>>>>" + messageBody);
        try {
            // Every value in the map is a string. The org.json accessors still read table_id as a
            // number: getInt and optInt parse a numeric string such as "12" into 12, and optInt
            // returns 0 when the key is missing or not numeric.
            JSONObject jsonpObject = new JSONObject(messageBody);

            // Chat-related types are handled here; each of them is checked against whether the
            // chat screen is open.
            if (jsonpObject.optString("type").equalsIgnoreCase("add_chat") || jsonpObject.optString("type").equalsIgnoreCase("add_group_chat") || jsonpObject.optString("type").equalsIgnoreCase("PG") || jsonpObject.optString("type").equalsIgnoreCase("user_message_delete") || jsonpObject.optString("type").equalsIgnoreCase("group_message_delete") || jsonpObject.optString("type").equalsIgnoreCase("friend_birthday")) {

                // With a chat open, a message for that same conversation only refreshes the screen
                // and posts no notification.
                if (Constants.IS_CHAT_SCREEN_OPEN) {
                    // getInt throws if table_id is missing or not numeric; the catch below then
                    // drops the whole message silently.
                    if (Constants.USER_ID_FOR_CHAT_NOTIFICATION == jsonpObject.getInt("table_id")) {
                        if (refreshChatOnMessageRecieved != null) {
                            refreshChatOnMessageRecieved.refreshFragment();
                        }
                    } else {
                        // Delete events for a different conversation produce no notification at
                        // all.
                        if (jsonpObject.optString("type").equalsIgnoreCase("user_message_delete") || jsonpObject.optString("type").equalsIgnoreCase("group_message_delete")) {

                        } else {
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // These extras travel inside the PendingIntent and reach HomeActivity
                            // when the notification is tapped; the label value is stored as
                            // "wish_text".
                            intent.putExtra("type", jsonpObject.optString("type"));
                            intent.putExtra("table_id", jsonpObject.optInt("table_id"));
                            intent.putExtra("sender_name", jsonpObject.optString("sender_name"));
                            intent.putExtra("wish_text", jsonpObject.optString("label"));
                            Head_upNotification(jsonpObject, intent);
                        }
                    }
                } else {
                    // With no chat screen open, delete events are still dropped and every other
                    // chat type becomes a notification.
                    if (jsonpObject.optString("type").equalsIgnoreCase("user_message_delete") || jsonpObject.optString("type").equalsIgnoreCase("group_message_delete")) {

                    } else {
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", jsonpObject.optString("type"));
                        intent.putExtra("table_id", jsonpObject.optInt("table_id"));
                        intent.putExtra("sender_name", jsonpObject.optString("sender_name"));
                        intent.putExtra("wish_text", jsonpObject.optString("label"));
                        Head_upNotification(jsonpObject, intent);
                    }
                }
            } else {
                // A group-accept arriving while the request screen is shown goes to in-app
                // listeners registered for the action "broadcast", instead of the system tray.
                if (currentFragment instanceof RequestOrCancelGroupRequestFragment && jsonpObject.optString("type").equalsIgnoreCase("group_request_accepted")) {
                    Intent intent = new Intent();
                    intent.setAction("broadcast");
                    intent.putExtra("type", jsonpObject.optString("type"));
                    intent.putExtra("table_id", jsonpObject.optInt("table_id"));
                    intent.putExtra("sender_name", jsonpObject.optString("sender_name"));
                    intent.putExtra("wish_text", jsonpObject.optString("label"));
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                } else {

                    if (jsonpObject.optString("type").equalsIgnoreCase("user_message_delete") || jsonpObject.optString("type").equalsIgnoreCase("group_message_delete")) {

                    } else {

                        // Non-chat types also set FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS and carry no
                        // sender_name extra.
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("type", jsonpObject.optString("type"));
                        intent.putExtra("table_id", jsonpObject.optInt("table_id"));
                        intent.putExtra("wish_text", jsonpObject.optString("label"));
                        if (jsonpObject.optString("type").equalsIgnoreCase("happy_birthday") || jsonpObject.optString("type").equalsIgnoreCase("admin_notification")) {
                            intent.putExtra("wish_text", jsonpObject.optString("label"));
                        }
                        Head_upNotification(jsonpObject, intent);
                    }
                }

            }

        } catch (Exception e) {
            // Any failure here, such as a JSON error, ends handling of this message without
            // notifying anyone.
            e.printStackTrace();
        }
    }

    /**
     * Writes the static field, so the callback registered last replaces any earlier one for every
     * instance.
     */
    public void setFragmentCallback(RefreshChatOnMessageRecieved fragmentCallback) {
        this.refreshChatOnMessageRecieved = fragmentCallback;
    }

    /**
     * notificationId is also the PendingIntent request code, so each notification keeps its own
     * extras. Two messages drawing the same value share a PendingIntent and replace each other's
     * notification.
     */
    public void Head_upNotification(JSONObject message, Intent pendingIntent) {
        PendingIntent intent = null;
        // nextInt(61) gives 0..60; adding 20 gives an id in 20..80. The same id also keys
        // notify(), so a repeated value replaces the earlier notification.
        final int notificationId = new Random().nextInt((max - min) + 1) + min;
        NotificationManager notificationManager = null;

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Notification notification = null;
        NotificationCompat.Builder notificationBuilder = null;
        // Android 8.0 and later require a notification channel; older versions use a builder
        // without a channel and setPriority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel is created only on first use. Android keeps a channel's importance and
            // vibration once it exists, so later changes to these settings do not reach installed
            // devices.
            NotificationChannel mChannel = notificationManager.getNotificationChannel(id);
            if (mChannel == null) {
                mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(description);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(mChannel);
            }

            notificationBuilder = new NotificationCompat.Builder(this, id);

            // FLAG_IMMUTABLE is mandatory for PendingIntents on Android 12 and later.
            // FLAG_UPDATE_CURRENT swaps in the new extras when a matching PendingIntent exists,
            // and FLAG_ONE_SHOT lets the intent fire only once.
            intent = PendingIntent.getActivity(this, notificationId, pendingIntent, (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // Event notifications take their title from "new_label"; all other types use "label".
            if (message.optString("type").equalsIgnoreCase("add_event") || message.optString("type").equalsIgnoreCase("event_active")) {
                notificationBuilder.setContentTitle(message.optString("new_label"));
            } else {
                notificationBuilder.setContentTitle(message.optString("label"));
            }


            // BigTextStyle lets a long message expand past one line, and setAutoCancel removes the
            // notification once it is tapped.
            notificationBuilder
                    .setSmallIcon(R.mipmap.ic_launcher) //set icon for notification
                    .setContentText(message.optString("message")) //set notification text
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message.optString("message")))
                    .setAutoCancel(true)
                    .setContentIntent(intent)     // Set the intent that fires when the user taps the notification
                    .setTicker(message.optString("screen_name"));
            notification = notificationBuilder.build();

        } else {
            // On versions before Android 8.0 there are no channels, so setPriority(PRIORITY_HIGH)
            // is what makes the notification show as heads-up.
            notificationBuilder = new NotificationCompat.Builder(this);
            intent = PendingIntent.getActivity(this, notificationId, pendingIntent, (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));

            if (message.optString("type").equalsIgnoreCase("add_event") || message.optString("type").equalsIgnoreCase("event_active")) {
                notificationBuilder.setContentTitle(message.optString("new_label"));
            } else {
                notificationBuilder.setContentTitle(message.optString("label"));
            }

            notificationBuilder
                    .setSmallIcon(R.mipmap.ic_launcher) //set icon for notification
                    .setContentText(message.optString("message")) //set notification text
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message.optString("message")))
                    .setPriority(Notification.PRIORITY_HIGH);
            notification = notificationBuilder.build();

        }
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" as UTC and returns only the date in the device's zone. A
     * late-evening UTC time can therefore become the next day in a zone ahead of UTC. It returns
     * "" when parsing fails.
     */
    private String convertUTCToLocalDate(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date m = df.parse(date);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            sdf1.setTimeZone(TimeZone.getDefault());
            formattedDate = sdf1.format(m);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return formattedDate;
    }
}
