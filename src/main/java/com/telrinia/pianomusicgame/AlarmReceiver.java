/*
 * Turns a reminder alarm broadcast into a notification that opens StartUpActivity and carries over
 * the alarm's type extra. It then calls WakeupAlarmManager.sendRemind again, with 3.
 */
package com.telrinia.pianomusicgame;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String event_notified_24hour_start = "notify_24h_start";
    public static final String event_notified_72hour_start = "notify_72h_start";
    public static final String event_notified_24hour_impression = "notify_24h_imp";
    public static final String event_notified_72hour_impression = "notify_72h_imp";

    public static final int ALARM_NOTIFY_TYPE_24HOUR = 101;
    public static final int ALARM_NOTIFY_TYPE_72HOUR = 102;
    public static final String ALARM_NOTIFY_TYPE_NAME = "alarmTimeType";

    private static final String channel_id = "ID";

    private static final String channel_name = "NAME";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The broadcast must carry extras; a missing type reads as 0 and is passed on unchanged.
        int timeType = bundle.getInt(ALARM_NOTIFY_TYPE_NAME);

        Intent activity_intent = new Intent(context, StartUpActivity.class);
        activity_intent.putExtra(ALARM_NOTIFY_TYPE_NAME, timeType);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every alarm and
        // replaces its extras with the latest type.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activity_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getText(R.string.app_name))
                .setContentText(context.getText(R.string.notification_desc))
                .setContentIntent(pendingIntent);
        Notification notification;
        // Below API 16 the builder's older getNotification() is used instead of build().
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        }else {
            notification = builder.getNotification();
        }
        notification.defaults|=Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating the channel again with the same id on each
        // alarm does not add a second one, and the builder above already names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_HIGH);
           manager.createNotificationChannel(channel);
        }

        // The fixed id 1001 means a new reminder replaces any earlier one still shown.
        manager.notify(1001, notification);

        WakeupAlarmManager.sendRemind(context, 3);

    }
}
