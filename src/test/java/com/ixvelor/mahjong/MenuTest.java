/*
 * Starts at level 2 and removes a pair so that the board differs from its fresh state. It then
 * opens the GAME menu for each choice in turn: restart, three info popups closed with Back, a new
 * game and the level list.
 */
package com.ixvelor.mahjong;

import com.ixvelor.mahjong.screen.GameScreen;
import com.ixvelor.mahjong.screen.SelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The GAME menu of GameScreen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void theMenuOpensEachOfItsChoices() {
        Board board = new Board(Board.start(2));
        board.removePair();
        board.openMenu();
        assertTrue(board.shows("MENU"));
        board.device.tap("RESTART");
        board.device.waitSeconds(3);
        // Restart refills the board to level 2's full 34 tiles and closes the menu.
        assertEquals(34, board.tiles().size);
        assertFalse(board.shows("MENU"));

        board.openMenu();
        // Each entry pairs a menu button label with text that only its popup shows.
        String[][] popups = {{"HOW TO PLAY", "Match open tiles to remove them."}, {"STATISTICS", "GAMES PLAYED"},
                {"FREE HINT", "Watch a video to get a FREE HINT!"}};
        for (String[] popup : popups) {
            board.device.tap(popup[0]);
            board.device.waitSeconds(0.5f);
            assertTrue(popup[0], board.shows(popup[1]));
            board.device.back();
            board.device.waitSeconds(0.5f);
        }
        board.device.tap("NEW GAME");
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof GameScreen);
        // NEW GAME replaces the screen but stays on the same level.
        assertEquals(2, Board.get(board.game(), "level"));

        board.openMenu();
        board.device.tap("LEVELS");
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof SelectScreen);
    }
}
