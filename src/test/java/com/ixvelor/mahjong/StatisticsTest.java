/*
 * Seeds the statistics preferences, opens STATISTICS from the menu and checks the values shown. It
 * then confirms a reset and checks that the stored counts and best time are zero and that the
 * panel shows placeholders.
 */
package com.ixvelor.mahjong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** STATISTICS and its reset. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void statisticsShowTheCountsAndResetZeroesThemAfterAsking() {
        Board.pref("stat_played_num", 3);
        Board.pref("stat_won_num", 2);
        Board.pref("stat_best_streak_num", 2);
        Board.pref("stat_perfect_num", 1);
        Board.pref("stat_best_time", 125.7f);
        Board board = new Board(Board.start(1));
        board.openMenu();
        board.device.tap("STATISTICS");
        board.device.waitSeconds(0.5f);
        // 2 won out of 3 played shows as 67%, which is 2/3 rounded; a best time of 125.7 seconds
        // shows as 02:05, with only whole seconds kept.
        assertTrue(board.shows("67%"));
        assertTrue(board.shows("02:05"));

        board.device.tap("RESET");
        board.device.waitSeconds(0.5f);
        assertTrue(board.shows("reset statistics?"));
        board.device.tap("YES");
        board.device.waitSeconds(0.5f);
        assertEquals(0, Data.instance.getStatPlayedNum());
        assertEquals(0, Data.instance.getStatWonNum());
        assertEquals(0, Data.instance.getStatPerfectNum());
        assertEquals(0f, Data.instance.getStatBestTime(), 0);
        // With nothing played, the win rate and the best time show placeholders instead of
        // numbers.
        assertTrue(board.shows("-%"));
        assertTrue(board.shows("-:-"));
    }
}
