/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and passes their data
 * payload to JavaScript. onMessageReceived takes the title and body from the message's
 * notification part when present. Otherwise it uses the data keys notification_title and
 * notification_body with fallback texts, and it ignores messages that have neither. For each
 * message it handles, it emits the data as a "RemotePushPayload" device event when a React context
 * is running, then posts a notification. Tapping that notification opens MainActivity, adding UTM
 * parameters to any deep link and passing the data as intent extras. One notification id serves as
 * both the PendingIntent request code and the id of the posted notification.
 */
package com.lorsalin.jobr.notifications.pushes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorsalin.jobr.MainActivity;
import com.lorsalin.jobr.R;

import java.util.Map;

public class MonsterFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
    

        String notificationIdData = data.get("NOTIFICATION_ID");
        // Hashing the NOTIFICATION_ID string gives a stable id, so a later message with the same
        // id replaces the earlier notification. Without that key the current time is cast to int,
        // and two messages in the same millisecond would share an id.
        int notificationId = notificationIdData != null ? notificationIdData.hashCode() : (int) System.currentTimeMillis();
        
        if (notification != null) {
            sendEventToJS(data);
            sendNotification(notification.getTitle(), notification.getBody(), data, notificationId);
        } else {
            if (!data.isEmpty()) {
                String notificationTitle = data.get("notification_title");
                String notificationBody = data.get("notification_body");
        
                // Default texts are used only for data-only messages, where a missing key would
                // otherwise leave the notification blank.
                if (notificationTitle == null) notificationTitle = "Monster";
                if (notificationBody == null) notificationBody = "You have a new notification.";
        
                sendEventToJS(data);
                sendNotification(notificationTitle, notificationBody, data, notificationId);
            }
        }
    }
    
    
    private void sendNotification(String title, String messageBody, Map<String, String> data, int notificationId) {
        Intent intent;
        // The campaign comes from a plain substring test. A link containing "savedJobs" is tagged
        // "saved jobs", and any other link, such as one ending in "/jobs/42", is tagged
        // "recommended jobs".
        String deepLink = data.get("deep-link");
        if (deepLink != null) {
            String source = "push_notification";
            String medium = "native_app";
            String campaign = deepLink.contains("savedJobs") ? "saved jobs" : "recommended jobs";
            String content = "not specified";
            String term = "not specified";
            Uri finalLink = Uri.parse(deepLink)
                    .buildUpon()
                    .appendQueryParameter("utm_source", source)
                    .appendQueryParameter("utm_medium", medium)
                    .appendQueryParameter("utm_campaign", campaign)
                    .appendQueryParameter("utm_content", content)
                    .appendQueryParameter("utm_term", term)
                    .build();

            intent = new Intent(this, MainActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(finalLink);
            // Data extras are copied only on the deep-link path. MainActivity.onCreate hands these
            // extras to RemotePushStore for JavaScript to read.
            for (Map.Entry<String, String> entry : data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        } else {
            intent = new Intent(this, MainActivity.class);
        }

        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity at the top of the task receives
        // the intent instead of a second instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using notificationId as the request code keeps the PendingIntents of different
        // notifications apart. FLAG_ONE_SHOT lets each one fire once, and FLAG_IMMUTABLE states
        // its mutability, which newer Android versions require.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_notification) 
                        .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent); 

        

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O onward. Creating a channel whose id already exists
        // updates its name and description rather than adding a duplicate, so doing this on every
        // post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.notifications_general_channel_name);
            String channelDescription = getString(R.string.notifications_general_channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void sendEventToJS(Map<String, String> data) {
        // The cast works because the application class implements ReactApplication.
        ReactApplication reactApplication = (ReactApplication) getApplicationContext();
        ReactContext reactContext = reactApplication.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();


        // If React has not started or its context is not ready yet, the event is dropped, but the
        // notification is still posted.
        if (reactContext != null) {
            if (data != null) {
                WritableMap params = Arguments.createMap();
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                    params.putString(entry.getKey(), entry.getValue());
                }

                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("RemotePushPayload", params);
            }

        }
    }



}
