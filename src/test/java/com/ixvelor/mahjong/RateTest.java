/*
 * Brings up the rate prompt and checks each of its two answers. thirdWin seeds two earlier wins so
 * that clearing level 1 is the third, then waits for the prompt to show. Each test taps one button
 * and inspects the started activity and the saved rate flag.
 */
package com.ixvelor.mahjong;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate prompt after the third win. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    private static Board thirdWin() {
        // Two stored wins plus this one make three, and the prompt needs two seconds of frames
        // after the victory before it appears.
        Board.pref("victory_num", 2);
        Board board = new Board(Board.start(1));
        board.clear();
        board.device.waitSeconds(2);
        assertTrue(board.shows("5 Stars rating from you"));
        return board;
    }

    @Test
    public void fiveStarsOpensTheStorePageAndIsRemembered() {
        Board board = thirdWin();
        board.device.tap("5STARS");
        board.device.waitSeconds(0.5f);
        // The store request is taken from the activity's queue of started intents, and an
        // ACTION_VIEW intent with the store address means the store page was opened.
        Intent store = shadowOf(board.device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ixvelor.mahjong", store.getDataString());
        assertTrue(Data.instance.isRate.is());
        // Once the player has rated, canRate turns false, so the prompt is not offered again.
        assertFalse(Data.instance.canRate());
    }

    @Test
    public void laterClosesThePromptWithoutRating() {
        Board board = thirdWin();
        board.device.tap("LATER");
        board.device.waitSeconds(0.5f);
        assertFalse(board.shows("5 Stars rating from you"));
        assertFalse(Data.instance.isRate.is());
    }
}
