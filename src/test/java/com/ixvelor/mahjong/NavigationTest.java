/*
 * Sets star and best-time prefs, then walks from GameScreen to the chapter list, into a chapter's
 * levels and on to a level. It also walks back with the device Back key to the exit popup, where
 * NO keeps the activity and YES finishes it. Screen fields such as the chapter bars are read by
 * reflection.
 */
package com.ixvelor.mahjong;

import com.ixvelor.mahjong.screen.GameScreen;
import com.ixvelor.mahjong.screen.SelectLevelScreen;
import com.ixvelor.mahjong.screen.SelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chapters, levels, the back key and the exit popup. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void chaptersShowTheirStarsAndLevelsTheirBestTimesAndALevelStarts() {
        // Three stars on each of levels 30 to 44 give 45 stars, half of the 90 that the second
        // chapter's 30 levels allow, which the 50% label and the bar show.
        for (int level = 30; level < 45; level++) Board.pref("star_num_" + level, 3);
        // Level 31 is the second level of LOTUS, so its best time of 42 seconds shows there as
        // 00:42.
        Board.pref("best_time_31", 42f);
        Board board = new Board(Board.start(1));
        board.openMenu();
        board.device.tap("LEVELS");
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof SelectScreen);
        assertTrue(board.shows("BAMBOO") && board.shows("LOTUS") && board.shows("JADE"));
        assertTrue(board.shows("50%"));
        assertTrue(board.shows("45 /"));
        Object[] bars = (Object[]) Board.get(MyGame.currentScreen, "chapterClippedBar");
        // Each bar's ratio field is its filled share; the first chapter has no stars, so its share
        // is 0.
        assertEquals(0.5f, (Float) Board.get(bars[1], "ratio"), 1e-6);
        assertEquals(0f, (Float) Board.get(bars[0], "ratio"), 0);

        board.device.tap("LOTUS");
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof SelectLevelScreen);
        assertTrue(board.shows("LEVEL 1") && board.shows("LEVEL 2"));
        assertTrue(board.shows("BEST TIME: 00:42"));

        board.device.tap("LEVEL 2");
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof GameScreen);
        assertEquals(31, Board.get(board.game(), "level"));
        assertTrue(board.shows("LOTUS-2"));
    }

    @Test
    public void backLeadsFromLevelsToChaptersToTheGameWhereItAsksToExit() {
        Board board = new Board(Board.start(1));
        board.openMenu();
        board.device.tap("LEVELS");
        board.device.waitSeconds(3);
        board.device.tap("BAMBOO");
        board.device.waitSeconds(3);
        // Back from the level list returns to the chapter list, and a second Back returns to the
        // game.
        board.device.back();
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof SelectScreen);
        board.device.back();
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof GameScreen);

        board.device.back();
        board.device.waitSeconds(0.5f);
        // On GameScreen with no popup open, Back asks before leaving.
        assertTrue(board.shows("Do you want to EXIT?"));
        board.device.tap("NO");
        board.device.waitSeconds(0.5f);
        assertFalse(board.shows("Do you want to EXIT?"));
        // NO closes the popup and keeps the activity running.
        assertFalse(board.device.activity.isFinishing());

        board.device.back();
        board.device.waitSeconds(0.5f);
        board.device.tap("YES");
        board.device.waitSeconds(0.5f);
        // YES finishes the activity.
        assertTrue(board.device.activity.isFinishing());
    }
}
