/*
 * Turns a broadcast with action TIMER_ACTION_REPEATING into a notification that opens the app's
 * launch activity when tapped. On Android O and later it registers a max-importance channel under
 * CommonData.channelId and builds with the platform builder; older versions build through
 * NotificationCompat. Both paths post under the same id, so each alarm replaces the previous
 * notification.
 */
package com.quavatra.dailyplan.modopt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.other.CommonData;

public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing from the constant side means a null action falls through quietly, as does any
        // other action.
        if ("TIMER_ACTION_REPEATING".equals(action)) {

            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String CHANNEL_ID = CommonData.channelId;
                String name = context.getResources().getString(R.string.app_name);
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // broadcasts, refreshing its extras instead of creating another.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_MAX;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.setShowBadge(true);
                    // Creating a channel whose id already exists adds no second channel, so this
                    // can run on every broadcast.
                    nm.createNotificationChannel(mChannel);
                    // setChannelId ties the notification to the channel just created; on O and
                    // later a notification without a channel is not shown.
                    notification = new Notification.Builder(context)
                            .setChannelId(CHANNEL_ID)
                            .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                            .setContentTitle(name)
                            .setContentText("结束了一天繁忙的生活，给自己打个call吧！")
                            .setContentIntent(contentIntent)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(true)
                            .build();
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setContentTitle(name)
                            .setContentText("结束了一天繁忙的生活，给自己打个call吧！")
                            .setContentIntent(contentIntent)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setOngoing(true);
                    // Ongoing keeps it from being swiped away, while auto-cancel still removes it
                    // once tapped.
                    builder.setAutoCancel(true);
                    notification = builder.build();
                }
                nm.notify(3, notification);

            } catch (Exception e) {
                // Any exception is printed and swallowed, so a failure leaves no notification and
                // does not crash the receiver.
                e.printStackTrace();

            }
        }

    }
}
