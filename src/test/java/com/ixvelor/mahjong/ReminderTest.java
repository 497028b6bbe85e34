package com.ixvelor.mahjong;

import android.app.AlarmManager;
import android.content.Context;

import com.ixvelor.mahjong.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void remindersScheduledOnExitAreAllCancelledAtTheNextStart() {
        Device device = Board.start(1);
        device.activity.finish();
        device.close();
        assertEquals(9, alarms().getScheduledAlarms().size());

        new Device().waitSeconds(1);
        assertEquals(0, alarms().getScheduledAlarms().size());
    }
}
