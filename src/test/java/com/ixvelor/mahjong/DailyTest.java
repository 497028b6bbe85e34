/*
 * Each test fixes the server clock through a system property, marks the days that count as solved
 * through prefs, and opens the daily screen from GameScreen. It then checks the calendar, the day
 * panel, replay, play with its win, the video-gated past day, or the monthly gift box. Screen
 * fields are read by reflection through Board.get, so the names used here must match the screen's
 * fields.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.screen.DailyScreen;
import com.ixvelor.mahjong.screen.GameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The daily challenge, on a server date of 2026-12-17 (its puzzles are those of 2018-12-17). */
@RunWith(RobolectricTestRunner.class)
public class DailyTest {

    @Before
    public void serverDate() {
        // This is set before each test so that the game starts on the fixed server day, which is
        // why it must come before Board.start.
        System.setProperty("doodle.time", "1797508800");
    }

    @After
    public void clock() {
        // Cleared so that the fixed clock does not carry over into other tests run in the same
        // JVM.
        System.clearProperty("doodle.time");
    }

    private static Board daily() {
        Board board = new Board(Board.start(1));
        // The marker on the DAILY entry is visible at the start, before today's puzzle has been
        // played.
        assertTrue(((Actor) Board.get(board.game(), "dailyNewImage")).isVisible());
        board.device.tap("DAILY");
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof DailyScreen);
        return board;
    }

    private static Actor screenActor(String field) {
        return (Actor) Board.get(MyGame.currentScreen, field);
    }

    private static Actor day(int date) {
        // month_dayBottom holds one actor per day of the month, so day 1 is at index 0.
        return ((Actor[]) Board.get(MyGame.currentScreen, "month_dayBottom"))[date - 1];
    }

    @Test
    public void theCalendarShowsTheLoginMonthAndADayTapShowsItsState() {
        // A true pref marks that day as solved; the key is built from the year, the month and the
        // day.
        Board.pref("daily_2018_12_10", true);
        Board board = daily();
        assertTrue(board.shows("DECEMBER"));
        // The count reads solved days over the days in the month: one solved pref gives 1 of 31.
        assertTrue(board.shows("1/31"));
        assertTrue(board.shows("12 / 17") && board.shows("UNSOLVED") && board.shows("PLAY"));
        assertTrue(day(17).isVisible());
        // Days after today are hidden, and the right arrow is hidden because no later month can be
        // shown.
        assertFalse(day(18).isVisible());
        assertFalse(screenActor("monthRightButton").isVisible());

        board.tap(day(10));
        assertTrue(board.shows("12 / 10") && board.shows("SOLVED") && board.shows("REPLAY"));
        board.tap(day(16));
        assertTrue(board.shows("12 / 16") && board.shows("UNSOLVED"));
        // A past unsolved day offers the video button in place of PLAY.
        assertTrue(screenActor("month_videoButton").isVisible());
        assertFalse(screenActor("month_playButton").isVisible());

        board.tap(screenActor("monthLeftButton"));
        assertTrue(board.shows("NOVEMBER"));
        // The previous month has no solved prefs, so it counts 0 of its 30 days.
        assertTrue(board.shows("0/30"));
        assertTrue(day(30).isVisible());
    }

    @Test
    public void replayPlaysASolvedDayAgain() {
        Board.pref("daily_2018_12_10", true);
        Board board = daily();
        board.tap(day(10));
        board.device.tap("REPLAY");
        board.device.waitSeconds(3);
        // Replay starts the chosen day's level, whose number is built from its year, month and
        // day.
        assertEquals(20181210, Board.get(board.game(), "level"));
    }

    @Test
    public void playStartsTodaysDailyAndItsWinCrownsTheDay() {
        Board board = daily();
        board.device.tap("PLAY");
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof GameScreen);
        assertEquals(20181217, Board.get(board.game(), "level"));
        assertTrue(board.shows("12-17"));
        // Daily.csv gives 2018/12/17 the cross layout.
        assertEquals(42, board.tiles().size);
        // A daily starts with condition_num already at 1, which a normal level in ItemTest reaches
        // only after a minute and a hint.
        assertEquals(1, Board.get(board.game(), "condition_num"));
        // Starting today's daily hides the marker.
        assertFalse(((Actor) Board.get(board.game(), "dailyNewImage")).isVisible());

        board.clear();
        assertTrue(board.shows("COMPLETED!"));
        // The win is saved as solved and records a best time under the daily's level number.
        assertTrue(Data.instance.isDailyComplete(2018, 12, 17));
        assertTrue(Data.instance.getBestTime(20181217) > 0);

        board.tap(board.actor("dailyVictoryGroup", "quitButton"));
        board.device.waitSeconds(3);
        // Quitting the victory popup goes back to normal play at the next level pref, set to 1 by
        // Board.start.
        assertEquals(1, Board.get(board.game(), "level"));
    }

    @Test
    public void aPastUnsolvedDayIsPlayedAfterAVideo() {
        Board board = daily();
        board.tap(day(16));
        // The video's reward starts the past day's level in place of PLAY.
        board.tap(screenActor("month_videoButton"));
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof GameScreen);
        assertEquals(20181216, Board.get(board.game(), "level"));
    }

    @Test
    public void aSolvedMonthsBoxUnlocksItsBackdropAndAnUnfinishedOneSaysWhy() {
        // Every day of the previous month is marked solved so that its box can be opened.
        for (int d = 1; d <= 30; d++) Board.pref("daily_2018_11_" + d, true);
        Board board = daily();
        ShowSpineActor box = (ShowSpineActor) screenActor("daily_giftSpine");
        // The box's animation name depends on the month's state: the current, unfinished month
        // shows 1, and the fully solved previous month shows 2.
        assertEquals("1", box.getAnimationString());
        board.tap(box);
        board.device.waitSeconds(0.5f);
        assertTrue(board.shows("BACKDROP LOCKED!"));
        // Back closes the locked popup before the month is switched.
        board.device.back();
        board.device.waitSeconds(0.5f);

        board.tap(screenActor("monthLeftButton"));
        assertEquals("2", box.getAnimationString());
        board.tap(box);
        board.device.waitSeconds(0.5f);
        assertTrue(board.shows("BACKDROP UNLOCK!"));
        // Opening the box records the month's gift as taken.
        assertTrue(Data.instance.isGetGift(2018, 11));
        board.device.tap("CHANGE NOW");
        board.device.waitSeconds(1);
        // CHANGE NOW opens the backdrop list, which shows the default backdrop and the newly
        // unlocked month's backdrop.
        assertTrue(board.shows("DEFAULT"));
        assertTrue(board.shows("NOVEMBER"));
    }
}
