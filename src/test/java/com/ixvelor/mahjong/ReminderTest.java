/*
 * Checks the reminder alarms that the game registers with the system alarm manager when it exits.
 * playAndExit starts level 1, then ends the activity with finish followed by the device's pause,
 * stop and destroy. The tests read the scheduled alarms from the shadow alarm manager, count them
 * and check their hours. They also fire one alarm by hand through MahjongReceiver and inspect the
 * notification it posts. The notification preference, set before start, decides whether anything
 * is scheduled at all.
 */
package com.ixvelor.mahjong;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixvelor.mahjong.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders: scheduled on exit, cancelled at the next start, posted when they fire. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    private static void playAndExit() {
        Device device = Board.start(1);
        // Calling finish before close puts the activity in the finishing state, which is the case
        // where Device.close ends the app rather than only pausing it.
        device.activity.finish();
        device.close();
    }

    @Test
    public void remindersScheduledOnExitAreAllCancelledAtTheNextStart() {
        playAndExit();
        // Exit schedules nine alarms, and a new start must cancel every one of them.
        assertEquals(9, alarms().getScheduledAlarms().size());

        // One second of frames on the new start is enough for the cancelling to happen.
        new Device().waitSeconds(1);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void remindersComeAtTheirHoursAndAFiredOneOpensTheGame() {
        playAndExit();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        int evenings = 0;
        Calendar at = Calendar.getInstance();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            at.setTimeInMillis(alarm.triggerAtTime);
            // Each trigger time is turned into minutes past midnight in the default time zone; for
            // example, 19:30 gives 19 * 60 + 30 = 1170, which falls inside the evening window of
            // 1140 to 1200.
            int minutes = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
            if (minutes >= 19 * 60 && minutes <= 20 * 60) evenings++;
            else assertTrue(minutes + "", minutes >= 7 * 60 && minutes <= 8 * 60);
        }
        // Six of the nine alarms fall between 19:00 and 20:00; every other one must fall between
        // 07:00 and 08:00, or the assert in the loop fails with the minute count as its message.
        assertEquals(6, evenings);

        // The intent stored in the first alarm's pending intent is handed straight to the
        // receiver, as the alarm would hand it over when it fires.
        Intent reminder = shadowOf(scheduled.get(0).operation).getSavedIntent();
        new MahjongReceiver().onReceive(RuntimeEnvironment.getApplication(), reminder);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id extra that the intent carries; -1 is only the
        // default used if that extra is missing.
        Notification posted = shadowOf(notifications).getNotification(reminder.getIntExtra("id", -1));
        assertEquals("Mahjong", shadowOf(posted).getContentTitle());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        // The notification's content intent targets MainActivity, so tapping it opens the game.
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void withNotificationsOffNoReminderIsScheduled() {
        // With notifications switched off before start, exiting schedules nothing.
        Board.pref("notification", false);
        playAndExit();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
