/*
 * Each test starts level 1 with the prefs it needs, acts through taps and the device clock, and
 * reads GameScreen labels and fields by reflection. Together they check the timer, the star
 * condition, the hint count and the marked pair, the video hint, the hint given for finishing a
 * block of five levels, and undo. Level 1 starts with ten tiles.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The clock, stars and the items: hint, undo, the hint gift. */
@RunWith(RobolectricTestRunner.class)
public class ItemTest {

    private static String label(Board board, String name) {
        // Reads a Label field of GameScreen by name and returns its current text.
        return ((Label) Board.get(board.game(), name)).getText().toString();
    }

    @Test
    public void theClockRunsFromTheFirstTapAndStarsFallWithTimeThenWithAnItem() {
        Board board = new Board(Board.start(1));
        board.device.waitSeconds(1.5f);
        // Without a tap the clock stays at zero, even after time has passed.
        assertEquals("00:00", label(board, "timeLabel"));

        board.tap(board.freePair()[0]);
        // Just over a minute after the first tap, the star condition drops to 2 under the no-items
        // rule.
        board.device.waitSeconds(61);
        assertEquals("NO ITEMS", label(board, "conditionLabel"));
        assertEquals(2, Board.get(board.game(), "condition_num"));

        board.device.tap("HINT");
        board.device.waitSeconds(0.5f);
        // Using an item then drops it to 1 with the COMPLETE rule.
        assertEquals("COMPLETE", label(board, "conditionLabel"));
        assertEquals(1, Board.get(board.game(), "condition_num"));
    }

    @Test
    public void hintSpendsAHintAndMarksAFreePair() {
        Board board = new Board(Board.start(1));
        board.device.tap("HINT");
        board.device.waitSeconds(0.5f);
        // The hint count falls by one, from its starting value of 9 to 8, and the button shows the
        // new count.
        assertEquals(8, Data.instance.getHint());
        assertTrue(board.shows("8"));
        MahjongImage first = (MahjongImage) Board.get(board.game(), "hintImage1");
        MahjongImage second = (MahjongImage) Board.get(board.game(), "hintImage2");
        // Both marked tiles are free, distinct and of one suit, so they form a playable pair.
        assertTrue(first.isLight() && second.isLight() && first != second);
        assertEquals(first.getSuit(), second.getSuit());
        assertEquals("COMPLETE", label(board, "conditionLabel"));
    }

    @Test
    public void withNoHintsLeftAVideoGivesOne() {
        // With the pref at zero, the hint button opens the free-hint popup and spends nothing.
        Board.pref("hint_num", 0);
        Board board = new Board(Board.start(1));
        board.device.tap("HINT");
        board.device.waitSeconds(0.5f);
        assertTrue(board.shows("Watch a video to get a FREE HINT!"));
        assertEquals(0, Data.instance.getHint());

        board.tap(board.actor("noHintGroup", "videoButton"));
        board.device.waitSeconds(2);
        assertFalse(board.shows("FREE HINT!"));
        // The video's reward adds one hint and closes the popup.
        assertEquals(1, Data.instance.getHint());
    }

    @Test
    public void finishingTheFifthLevelOfABlockGivesAHint() {
        // Levels 0, 2, 3 and 4 already have a star, so clearing the played level fills the block
        // of five, indexes 0 to 4.
        for (int level : new int[] {0, 2, 3, 4}) Board.pref("star_num_" + level, 1);
        Board board = new Board(Board.start(1));
        board.clear();
        board.device.waitSeconds(3);
        assertTrue(board.shows("You got a HINT."));
        // The nine starting hints plus the gift give 10.
        assertEquals(10, Data.instance.getHint());
    }

    @Test
    public void undoPutsTheLastPairBack() {
        Board board = new Board(Board.start(1));
        MahjongImage[] pair = board.freePair();
        board.removePair();
        // Level 1 starts with 10 tiles, so removing one pair leaves 8.
        assertEquals(8, board.tiles().size);

        board.device.tap("UNDO");
        board.device.waitSeconds(1.5f);
        assertEquals(10, board.tiles().size);
        assertTrue(board.tiles().contains(pair[0], true) && board.tiles().contains(pair[1], true));
        // Undo restores the same two tile objects and leaves them free.
        assertTrue(pair[0].isLight() && pair[1].isLight());
    }
}
