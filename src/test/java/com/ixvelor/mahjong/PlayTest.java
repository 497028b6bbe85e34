/*
 * Drives play through the device and checks the game's visible state and its saved data after each
 * step. Each test builds a Board around a Device and taps tiles or buttons. It then lets frames
 * run in real time with waitSeconds, and only after that asserts tile counts, texts on screen,
 * private game fields read by name, and values in Data.instance. The waits are needed because
 * removed tiles and screen changes only show once frames have been drawn.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Playing a level: the tutorial, tiles, the clock, a win. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Test
    public void theTutorialGuidesThroughItsHintedPairsAndItsWinUnlocksLevelOne() {
        Device device = new Device();
        // Seven seconds of frames let loading finish, so the tutorial board with its 18 tiles is
        // up before anything is counted.
        device.waitSeconds(7);
        Board board = new Board(device);
        assertEquals(18, board.tiles().size);
        assertTrue(board.shows("Tap a pair of two identical"));
        // The two hinted tiles are read from the game's private fields, and they must share a suit
        // to be a matchable pair.
        MahjongImage first = (MahjongImage) Board.get(board.game(), "hintImage1");
        MahjongImage second = (MahjongImage) Board.get(board.game(), "hintImage2");
        assertEquals(first.getSuit(), second.getSuit());

        board.tap(first);
        board.tap(second);
        // A matched pair leaves the board only after frames have run; without this wait the count
        // would still read 18 instead of 18 - 2 = 16.
        device.waitSeconds(1);
        assertEquals(16, board.tiles().size);
        assertTrue(board.shows("Match any tile that has"));

        board.clear();
        assertTrue(board.shows("CONGRATULATIONS"));
        // Winning the tutorial makes level 1 the next level.
        assertEquals(1, Data.instance.getNextLevel());
    }

    @Test
    public void aFreeTileIsSelectedDeselectedAndRemovedWithItsMatch() {
        Board board = new Board(Board.start(1));
        MahjongImage[] pair = board.freePair();
        board.tap(pair[0]);
        // One tap on a free tile records it as the first selection, and a second tap on the same
        // tile clears that selection.
        assertSame(pair[0], Board.get(board.game(), "firstMahjong"));
        board.tap(pair[0]);
        assertNull(Board.get(board.game(), "firstMahjong"));

        board.tap(pair[0]);
        board.tap(pair[1]);
        board.device.waitSeconds(1);
        // Level 1 deals ten tiles, as the blocked-tile test below checks, so removing one pair
        // leaves 10 - 2 = 8.
        assertEquals(8, board.tiles().size);
        assertFalse(board.tiles().contains(pair[0], true));
        assertFalse(board.tiles().contains(pair[1], true));
    }

    @Test
    public void aBlockedTileIsRefused() {
        Board board = new Board(Board.start(1));
        MahjongImage blocked = board.blocked();
        board.tap(blocked);
        assertNull(Board.get(board.game(), "firstMahjong"));
        // A refused tap selects nothing and leaves all ten tiles in place.
        assertEquals(10, board.tiles().size);
        assertTrue(board.tiles().contains(blocked, true));
    }

    /**
     * Levels 1 to 4 deal the small, pyramid, cross and tower layouts, which with the tutorial's are all that Level.csv and
     * Daily.csv name; each is cleared by free pairs alone, and continue leads to the next. Past the third win, no rate
     * prompt covers the victory.
     */
    @Test
    public void aFreshDealOfEachLayoutIsClearedByFreePairs() {
        Board.pref("victory_num", 3);
        Board board = new Board(Board.start(1));
        MahjongImage[] pair = board.freePair();
        assertNotNull(pair);
        int free = 0;
        for (MahjongImage tile : board.tiles()) if (tile.isLight()) free++;
        // On a fresh level 1 deal only two tiles are free, so that one pair is the only move
        // available.
        assertEquals(2, free);
        // A level that has started and is not yet finished is marked for restore.
        assertTrue(Data.instance.isRestore.is());

        // Each tile has its own shader program; those of a finished board are freed.
        int shaders = ShaderProgram.getNumManagedShaderPrograms() - board.tiles().size;
        // The shader baseline is taken once, before the loop, so a board that leaks its tile
        // shaders would show up as a growing difference on a later level.
        for (int level = 1; level <= 4; level++) {
            assertEquals(level, board.game().getLevel());
            assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms() - board.tiles().size);
            board.clear();
            assertTrue(board.shows("CONGRATULATIONS"));
            board.tap(board.actor("victoryGroup", "continueButton"));
            // Three seconds of frames let the next deal appear before the loop checks the level
            // number again.
            board.device.waitSeconds(3);
        }
    }

    @Test
    public void clearingALevelWinsItsStarsBestTimeAndTheNextLevel() {
        Board board = new Board(Board.start(1));
        board.clear();
        assertTrue(board.shows("CONGRATULATIONS"));
        // The victory texts and the three stars for level 1 are checked together; the best time
        // must be above zero once it has been recorded.
        assertTrue(board.shows("NO ITEMS & IN 01:00"));
        assertEquals(3, Data.instance.getStarNum(1));
        assertTrue(Data.instance.getBestTime(1) > 0);
        // The win unlocks level 2, counts one game played and one won, and drops the restore mark
        // so that a finished game is not resumed.
        assertEquals(2, Data.instance.getNextLevel());
        assertEquals(1, Data.instance.getStatWonNum());
        assertEquals(1, Data.instance.getStatPlayedNum());
        assertFalse(Data.instance.isRestore.is());
    }
}
