/*
 * Checks recovery when the server time cannot be fetched. With the offline property set, tapping
 * DAILY shows the no-access message. After the property is cleared, OK fetches the time again and
 * the next DAILY tap reaches DailyScreen. The @After hook also clears the property, so a failed
 * assertion cannot leave later tests offline.
 */
package com.ixvelor.mahjong;

import com.ixvelor.mahjong.device.Device;
import com.ixvelor.mahjong.screen.DailyScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {

    @After
    public void online() {
        System.clearProperty("doodle.offline");
    }

    @Test
    public void okOnNoNetworkFetchesTheTimeAgainAndDailyOpens() {
        System.setProperty("doodle.offline", "true");
        Device device = Board.start(1);
        device.tap("DAILY");
        device.waitSeconds(0.5f);
        // The whole screen dump is passed as the failure message, so a miss shows what was on
        // screen at the time.
        assertTrue(device.screenText(), device.screenText().contains("Unable to get access"));

        System.clearProperty("doodle.offline");
        device.tap("OK");
        device.waitSeconds(1);
        device.tap("DAILY");
        device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof DailyScreen);
    }
}
