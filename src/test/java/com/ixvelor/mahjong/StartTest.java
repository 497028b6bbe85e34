package com.ixvelor.mahjong;

import com.badlogic.gdx.Gdx;
import com.ixvelor.mahjong.device.Device;
import com.ixvelor.mahjong.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheTutorialOnGameScreenWithInputGoingToIt() {
        Device device = new Device();
        device.waitSeconds(7);
        assertTrue(MyGame.currentScreen instanceof GameScreen);
        assertSame(MyGame.currentScreen.getInputProcessor(), Gdx.input.getInputProcessor());
        assertTrue(device.screenText(), device.screenText().contains("Tap a pair of two identical"));
    }
}
