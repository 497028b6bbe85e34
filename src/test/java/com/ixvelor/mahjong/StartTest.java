/*
 * Checks what a fresh start leaves behind after seven seconds of frames. The tutorial must be on
 * the game screen, with the UI stage first in the input multiplexer. The default backdrop atlas
 * must hold exactly one reference. On a device reporting little free memory, textures must load
 * through MiniTextureLoader.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Texture;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.device.Device;
import com.ixvelor.mahjong.loader.MiniTextureLoader;
import com.ixvelor.mahjong.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheTutorialOnGameScreenWithInputGoingToIt() {
        Device device = new Device();
        device.waitSeconds(7);
        assertTrue(MyGame.currentScreen instanceof GameScreen);
        InputMultiplexer input = (InputMultiplexer) Gdx.input.getInputProcessor();
        // The UI stage must be the multiplexer's first processor, so it receives touches before
        // any other processor does.
        assertSame(Board.get(MyGame.currentScreen, "ui_stage"), input.getProcessors().first());
        assertTrue(device.screenText(), device.screenText().contains("Tap a pair of two identical"));
        // Polled every frame, the loading queues the background once, so one unload frees it.
        assertEquals(1, Assets.instance.assetManager.getReferenceCount(Constants.BG_ATLAS[0]));
    }

    @Test
    public void aPhoneLowOnMemoryLoadsTexturesThroughTheHalfSizeLoader() {
        // 50L << 20 bytes is 50 MB of free memory, against the default device's 1 GB; with that
        // much, the texture loader is MiniTextureLoader and the tutorial still appears.
        Device device = new Device(50L << 20);
        device.waitSeconds(7);
        assertTrue(Assets.instance.assetManager.getLoader(Texture.class) instanceof MiniTextureLoader);
        assertTrue(MyGame.currentScreen instanceof GameScreen);
        assertTrue(device.screenText().contains("Tap a pair of two identical"));
    }
}
