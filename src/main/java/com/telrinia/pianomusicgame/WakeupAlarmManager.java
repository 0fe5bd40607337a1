/*
 * Schedules one wake-up broadcast to AlarmReceiver a given number of days from now, replacing any
 * earlier one. sendRemind first cancels through stopRemind, which builds an intent for the same
 * receiver with the same request code 0 so it matches the scheduled alarm. It then registers an
 * RTC_WAKEUP alarm that carries a notify type picked from the day gap.
 */
package com.telrinia.pianomusicgame;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class WakeupAlarmManager {
    public static void sendRemind(Context ctx, int spaceDay){
        try {
            WakeupAlarmManager.stopRemind(ctx);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.add(Calendar.DAY_OF_YEAR, spaceDay);
            Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
            // A gap of 3 or more days selects the 72-hour type; 1 or 2 days selects the 24-hour
            // type.
            alarmIntent.putExtra(AlarmReceiver.ALARM_NOTIFY_TYPE_NAME, spaceDay >= 3
                    ? AlarmReceiver.ALARM_NOTIFY_TYPE_72HOUR : AlarmReceiver.ALARM_NOTIFY_TYPE_24HOUR);
            PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopRemind(Context ctx){
        Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, alarmIntent, 0);
        AlarmManager am = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }
}
