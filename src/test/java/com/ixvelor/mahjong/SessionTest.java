/*
 * Covers launch and session behaviour through the device: loading, a second launch, saving and
 * resuming an unfinished game, ads, the server time and analytics. Several tests capture standard
 * output with Board.printed and search it for analytics log lines. The restore hook puts
 * System.out back and clears the time property, so one test's setup does not carry into the next.
 * The saved-game tests close the device, sleep briefly, start a new Device and compare the
 * restored board with a snapshot taken by board().
 */
package com.ixvelor.mahjong;

import android.content.Intent;

import com.doodlemobile.helper.DoodleAds;
import com.esotericsoftware.spine.AnimationState;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.device.Device;
import com.ixvelor.mahjong.screen.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, saving a game, ads, server time and analytics. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * The real console, kept here so that restore can put it back after a test has redirected
     * output.
     */
    private final PrintStream console = System.out;

    @After
    public void restore() {
        System.setOut(console);
        System.clearProperty("doodle.time");
    }

    private static String loading(MyGame game) {
        // Reads the name of the animation currently playing on track 0 of the game's private
        // loading state.
        return ((AnimationState) Board.get(game, "state")).getCurrent(0).getAnimation().getName();
    }

    @Test
    public void startUpLoadsBehindTheLoadingAnimationAndFetchesTheServerTime() {
        ByteArrayOutputStream printed = Board.printed();
        Device device = new Device();
        device.waitSeconds(2);
        MyGame game = (MyGame) device.activity.getApplicationListener();
        // Two seconds in, the loading animation is still playing and no screen is current yet,
        // although login and the server time fetch have already been logged.
        assertEquals("loading2", loading(game));
        assertNull(Board.get(game, "currScreen"));
        assertTrue(device.activity.isLogin());
        assertTrue(printed.toString().contains("FlurryAgent: Time {servertime=get}"));
        assertTrue(printed.toString().contains("FlurryAgent: Time {servertime=success}"));

        device.waitSeconds(5);
        // Five seconds later the game screen is current and no screen change is pending.
        assertTrue(Board.get(game, "currScreen") instanceof GameScreen);
        assertNull(Board.get(game, "nextScreen"));
    }

    @Test
    public void aSecondLaunchOnTopOfTheTaskEndsItself() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, launch);
        // Marking the activity as not the task root makes create finish it before any game is set
        // up, which is why it has no application listener.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        assertTrue(second.get().isFinishing());
        assertNull(second.get().getApplicationListener());
    }

    private static Set<String> board(Board board) {
        Set<String> tiles = new HashSet<String>();
        // Each tile is keyed by layer, position and suit, so a tile on layer 1 at (3, 2) with suit
        // 5 becomes "1,3,2:5"; two equal sets mean the same faces sit in the same places.
        for (MahjongImage tile : board.tiles()) tiles.add(tile.layer + "," + tile.x + "," + tile.y + ":" + tile.getSuit());
        return tiles;
    }

    @Test
    public void anUnfinishedGameIsSavedOnPauseAndResumedAtTheNextStart() throws InterruptedException {
        Board board = new Board(Board.start(1));
        // One pair is removed and one hint is used before the snapshot is taken; the resumed game
        // is later expected to hold 2 tiles in removeArray and a condition_num of 1.
        board.removePair();
        board.device.tap("HINT");
        board.device.waitSeconds(1);
        Set<String> tiles = board(board);
        board.device.close();
        // Closing runs pause; the half-second sleep separates closing from reading the restore
        // mark and the restore level.
        Thread.sleep(500);
        assertTrue(Data.instance.isRestore.is());
        assertEquals(1, Data.instance.getRestoreLevel());

        Board again = new Board(new Device());
        // A fresh Device starts the app again, and seven seconds of frames let it load and resume
        // the saved level.
        again.device.waitSeconds(7);
        assertEquals(tiles, board(again));
        assertEquals(1, Board.get(again.game(), "level"));
        assertEquals(1, Board.get(again.game(), "condition_num"));
        assertEquals(2, ((com.badlogic.gdx.utils.Array<?>) Board.get(again.game(), "removeArray")).size);
    }

    @Test
    public void aStalledGameIsNotResumed() throws InterruptedException {
        Board board = new Board(Board.start(1));
        MahjongImage[] pair = board.freePair();
        // Each layer-0 tile gets suit x/2 + y*2 + 1. For the even x from 0 to 6 and y of 0 or 2
        // that the stall tests list, this gives suits 1 to 8 with none repeated (x=6, y=2 gives 3
        // + 4 + 1 = 8), so no match is left once the pair is gone.
        for (MahjongImage tile : board.tiles()) if (tile.layer == 0) tile.setSuit(tile.x / 2 + tile.y * 2 + 1);
        board.tap(pair[0]);
        board.tap(pair[1]);
        board.device.waitSeconds(1);
        // The stalled game loses its restore mark, so the next start deals a fresh ten-tile level
        // that has a free pair.
        assertFalse(Data.instance.isRestore.is());
        board.device.close();
        Thread.sleep(500);

        Board again = new Board(new Device());
        again.device.waitSeconds(7);
        assertEquals(10, again.tiles().size);
        assertTrue(again.freePair() != null);
    }

    @Test
    public void theTutorialShowsNoInterstitial() {
        Board.pref("victory_num", 4);
        // The interstitial counter is read before start, so the test compares a change rather than
        // an absolute count.
        int shown = DoodleAds.interstitialsShown;
        new Device().waitSeconds(7);
        assertEquals(shown, DoodleAds.interstitialsShown);
    }

    @Test
    public void anInterstitialShowsOnTheFirstGameAfterThreeWinsAndABannerOnChapters() {
        Board.pref("victory_num", 4);
        ByteArrayOutputStream printed = Board.printed();
        int shown = DoodleAds.interstitialsShown;
        Board board = new Board(Board.start(1));
        // Starting level 1 with four stored wins shows exactly one interstitial, and the banner
        // stays hidden on the game screen until the level menu is opened.
        assertEquals(shown + 1, DoodleAds.interstitialsShown);
        assertTrue(printed.toString().contains("FlurryAgent: Ad {ad_page=ad}"));
        assertFalse(DoodleAds.isBannerVisible(0));

        board.openMenu();
        board.device.tap("LEVELS");
        board.device.waitSeconds(3);
        assertTrue(DoodleAds.isBannerVisible(0));
    }

    @Test
    public void theServerTimeMovesTheLoginDateForwardOnly() {
        // The time property supplies the server time, and the login calendar's year, month and day
        // are expected to follow it.
        System.setProperty("doodle.time", "1797508800");
        Board.start(1);
        Calendar login = Data.instance.getLoginCalendar();
        assertEquals(2026, login.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, login.get(Calendar.MONTH));
        assertEquals(17, login.get(Calendar.DATE));

        // A stored login year later than the server's is kept, so the server time only ever moves
        // the login date forward.
        Board.pref("last_login_year", 2027);
        new Device().waitSeconds(2);
        assertEquals(2027, Data.instance.getLoginCalendar().get(Calendar.YEAR));
    }

    @Test
    public void aWinReachesTheAnalyticsWithItsLevelAndTileFace() {
        // A stored cur_front of 6 is the face that the analytics log as christmas.
        Board.pref("cur_front", 6);
        ByteArrayOutputStream printed = Board.printed();
        Board board = new Board(Board.start(1));
        board.clear();
        // Output is read once, after the win, and must hold the level start, the win and the first
        // win for level 1, as well as the tile face.
        String log = printed.toString();
        assertTrue(log.contains("FlurryAgent: Level {level_start_normal=1}"));
        assertTrue(log.contains("FlurryAgent: Level {level_win_normal=1}"));
        assertTrue(log.contains("FlurryAgent: Level {level_firstWin_normal=1}"));
        assertTrue(log.contains("FlurryAgent: View {fronts=christmas}"));
    }
}
