/*
 * Checks reminder scheduling with the shadow alarm manager, and what the alarm receiver does when
 * one fires. onlyAlarmType is the shared check: it requires exactly one pending RTC_WAKEUP alarm
 * aimed at AlarmReceiver, about the given number of days ahead, and returns the notification type
 * that alarm carries.
 */
package com.telrinia.pianomusicgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private int onlyAlarmType(long days) {
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // Tolerance is two hours either way. For days = 3 the expected gap is 259,200,000 ms, and
        // anything within 7,200,000 ms of it passes. The product is computed in long because days
        // is long.
        assertTrue(Math.abs(ahead - days * 24 * 3600 * 1000) < 2 * 3600 * 1000);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        // A missing type extra comes back as 0.
        return intent.getIntExtra(AlarmReceiver.ALARM_NOTIFY_TYPE_NAME, 0);
    }

    @Test
    public void remindersAreTaggedByGapAndReplaceEachOther() {
        // Each call leaves only one alarm, so a new reminder replaces the previous one. Gaps of
        // one and two days are tagged with the 24-hour type, and three days with the 72-hour type.
        WakeupAlarmManager.sendRemind(context, 1);
        assertEquals(AlarmReceiver.ALARM_NOTIFY_TYPE_24HOUR, onlyAlarmType(1));
        WakeupAlarmManager.sendRemind(context, 2);
        assertEquals(AlarmReceiver.ALARM_NOTIFY_TYPE_24HOUR, onlyAlarmType(2));
        WakeupAlarmManager.sendRemind(context, 3);
        assertEquals(AlarmReceiver.ALARM_NOTIFY_TYPE_72HOUR, onlyAlarmType(3));
        WakeupAlarmManager.stopRemind(context);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void alarmPostsTheReminderAndSchedulesTheNextOne() {
        // The type given here must come back unchanged in the tap intent below.
        Intent alarm = new Intent(context, AlarmReceiver.class).putExtra(AlarmReceiver.ALARM_NOTIFY_TYPE_NAME, 101);
        new AlarmReceiver().onReceive(context, alarm);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver creates the channel with id "ID" and posts the notification under id 1001.
        assertNotNull(manager.getNotificationChannel("ID"));
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals(context.getString(R.string.notification_desc), shadowOf(notification).getContentText().toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // Auto-cancel removes the notification once it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartUpActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(101, tap.getIntExtra(AlarmReceiver.ALARM_NOTIFY_TYPE_NAME, 0));

        // After posting, the receiver schedules the next reminder three days out with the 72-hour
        // type.
        assertEquals(AlarmReceiver.ALARM_NOTIFY_TYPE_72HOUR, onlyAlarmType(3));
    }
}
