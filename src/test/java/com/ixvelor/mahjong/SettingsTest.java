/*
 * Opens the settings panel on a running level and checks its controls through the device.
 * settings() starts a level and taps SETTINGS. row() reaches the settings group's private arrays
 * by name, so taps land on the exact row actors. The tests cover six switches and the preferences
 * they save, choosing and locked backdrops along with the atlas loads and unloads they cause, the
 * tile face, the how-to-play pages and the credits.
 */
package com.ixvelor.mahjong;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.assets.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** SETTINGS: the switches, backdrop, tile face, how to play and credits. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Board settings(int nextLevel) {
        Board board = new Board(Board.start(nextLevel));
        board.device.tap("SETTINGS");
        board.device.waitSeconds(0.5f);
        return board;
    }

    private static Actor row(Board board, String field, int index) {
        // Takes the named actor array from the private settingGroup and picks one entry; for
        // example, index 0 of checkboxs_bg is the first switch row.
        return ((Actor[]) Board.get(Board.get(board.game(), "settingGroup"), field))[index];
    }

    @Test
    public void eachSwitchActsAtOnceAndIsSavedOnPause() {
        Board board = settings(1);
        MahjongImage blocked = board.blocked();
        // Before any switch is touched, a blocked tile's red channel is 0.5; after the switches it
        // is 1, so one of them removes the dimming at once.
        assertEquals(0.5f, blocked.getColor().r, 0);
        assertTrue(board.shows("TIME"));

        // Tapping each of the six rows turns every switch off, and the checks that follow see the
        // effects without a restart.
        for (int i = 0; i < 6; i++) board.tap(row(board, "checkboxs_bg", i));
        assertEquals(0f, Assets.instance._publicAudio.menu_bgm.getVolume(), 0);
        assertFalse(Data.instance.soundSwitch.is());
        assertFalse(Data.instance.fitSwitch.is());
        assertEquals(1f, blocked.getColor().r, 0);
        assertFalse(Data.instance.notificationSwitch.is());
        assertFalse(board.shows("TIME"));

        board.device.close();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mahjong GameData", Context.MODE_PRIVATE);
        // Closing runs pause; each of the six keys must then read false, and the default of true
        // makes a key that was never written fail.
        for (String key : new String[] {"music", "sound", "fit", "light", "notification", "show_info"})
            assertFalse(key, prefs.getBoolean(key, true));
    }

    @Test
    public void anUnlockedBackdropReplacesTheBackgroundAndALockedOneSaysWhy() {
        // A preference is set before start; with it, backdrop 1 can be chosen while backdrop 2
        // stays locked.
        Board.pref("gift_2018_9", true);
        Board board = settings(1);
        board.tap(board.actor("settingGroup", "changeDropButton"));
        board.device.waitSeconds(0.5f);
        assertTrue(board.shows("DEFAULT"));

        Image background = (Image) Board.get(board.game(), "background");
        // The region shown before the change is kept, to prove that the drawable really switched.
        Object before = ((TextureRegionDrawable) background.getDrawable()).getRegion();
        Object drops = Board.get(board.game(), "changeDropGroup");
        board.tap(((Actor[]) Board.get(drops, "thumbs"))[1]);
        board.device.waitSeconds(0.5f);
        assertEquals(1, Data.instance.getCurDrop());
        assertTrue(Assets.instance.assetManager.isLoaded("data/atlas/bg1.atlas"));
        assertNotSame(before, ((TextureRegionDrawable) background.getDrawable()).getRegion());
        // Choosing thumbnail 1 loads its atlas and points the background at the public bg region
        // in Assets.
        assertSame(Assets.instance._public.bg, ((TextureRegionDrawable) background.getDrawable()).getRegion());

        board.tap(((Actor[]) Board.get(drops, "locks"))[2]);
        board.device.waitSeconds(0.5f);
        assertTrue(board.shows("BACKDROP LOCKED!"));
        // Tapping a lock shows the locked message and leaves the current backdrop at 1.
        assertEquals(1, Data.instance.getCurDrop());

        // Going back to the default frees the backdrop that was loaded for it.
        board.device.back();
        // Back first dismisses the locked message, so the thumbnail below can take the next tap.
        board.device.waitSeconds(0.5f);
        board.tap(((Actor[]) Board.get(drops, "thumbs"))[0]);
        board.device.waitSeconds(0.5f);
        assertEquals(0, Data.instance.getCurDrop());
        assertFalse(Assets.instance.assetManager.isLoaded("data/atlas/bg1.atlas"));
    }

    @Test
    public void aFrontStyleChangesEveryTileAtOnce() {
        Board board = settings(1);
        board.tap(board.actor("settingGroup", "changeFrontButton"));
        board.device.waitSeconds(0.5f);
        assertTrue(board.shows("CHRISTMAS"));
        // Picking face 1 sets the current front and loads that face's atlas.
        board.tap(((Actor[]) Board.get(Board.get(board.game(), "changeFrontGroup"), "fronts"))[1]);
        board.device.waitSeconds(0.5f);
        assertEquals(1, Data.instance.getCurFront());
        assertTrue(Assets.instance.assetManager.isLoaded("data/atlas/front1.atlas"));
        for (MahjongImage tile : board.tiles()) {
            Image face = (Image) tile.getChildren().first();
            // Each tile's first child is its face background: tiles above layer 0 hold the region
            // without a shadow and layer-0 tiles the one with a shadow, and each must be the very
            // region object held by Assets.
            assertSame(tile.layer > 0 ? Assets.instance.game.mahjong_bg_noshadow : Assets.instance.game.mahjong_bg,
                    ((TextureRegionDrawable) face.getDrawable()).getRegion());
        }
    }

    @Test
    public void howToPlayPagesSwipeAndCreditsListTheirRows() {
        Board board = settings(1);
        board.tap(board.actor("settingGroup", "htpButton"));
        board.device.waitSeconds(0.5f);
        assertTrue(board.shows("Match open tiles"));
        // Dragging from x = 380 to x = 100 swipes left, which moves the slide group from page 0 to
        // page 1.
        board.device.drag(380, 350, 100, 350);
        board.device.waitSeconds(1);
        assertEquals(1, ((com.ixvelor.mahjong.actor.group.SlideGroup) Board.get(Board.get(board.game(), "htpGroup"), "slideGroup")).getCurrentPage());
        assertTrue(board.shows("can not be matched"));
        assertFalse(board.shows("Match open tiles"));

        // Back leaves how to play before credits is opened.
        board.device.back();
        board.device.waitSeconds(0.5f);
        board.tap(board.actor("settingGroup", "creditsButton"));
        board.device.waitSeconds(0.5f);
        for (String row : new String[] {"PRODUCER", "PROGRAMMER", "ARTIST", "QA", "ANIMATOR"}) assertTrue(row, board.shows(row));
    }
}
