/*
 * Turns each incoming Firebase message into a system notification that opens SplashActivity when
 * tapped. The title and body are read from the message's data map, not from a notification
 * payload. Every post uses the same notification id, so a new message replaces the one still
 * showing instead of stacking. On Android O and later, the channel is created before each post;
 * creating a channel that already exists with the same id is harmless.
 */
package com.welvavo.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvavo.R;
import com.welvavo.activities.SplashActivity;

public class MessageReceiver extends FirebaseMessagingService {

    /**
     * Rebuilt on every call, so it carries no state from one message to the next.
     */
    private NotificationCompat.Builder mBuilder;
    private static final int REQUEST_CODE = 1;
    /**
     * One fixed id shared by all messages; this is what makes each notification overwrite the
     * last.
     */
    private static final int NOTIFICATION_ID = 6578;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Missing "title" or "body" keys give null, and the notification is still posted with
        // empty text.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        showNotifications(title, body);
    }

    private void showNotifications(String title, String text) {
        Intent intent = new Intent(this, SplashActivity.class);
        long[] v = new long[]{500, 500, 500, 500, 500, 500, 500, 500, 500};
        String CHANNEL_ID = "whatsstatuschannelid";
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // The fixed request code plus FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
        // its extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, REQUEST_CODE,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.logo);
        // With auto-cancel off, tapping the notification opens the app but leaves the notification
        // in the shade.
        mBuilder.setContentTitle(title)
                .setContentText(text).setAutoCancel(false)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);
        // Notification channels exist only from O onward; older versions ignore the channel id
        // given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, importance);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(
                    Notification.VISIBILITY_PRIVATE);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }
        if (mNotifyManager != null) {
            mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }
}
