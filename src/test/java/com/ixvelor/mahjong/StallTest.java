/*
 * Forces a stall by rewriting tile suits so that, once one pair has been removed, no free pair
 * remains, and then checks what the game offers. The helper writes suits by layer, x and y,
 * removes the suit-0 pair and waits four seconds for the stall handling to show. On level 1 the
 * game offers a video shuffle. On the tower level, level 4, it shows the failure panel, whose
 * replay and quit are both tested.
 */
package com.ixvelor.mahjong;

import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.screen.SelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A board with no free pair: stone, then revive or fail. */
@RunWith(RobolectricTestRunner.class)
public class StallTest {

    /** Deals the given suits by (layer, x, y), then removes the pair of suit 0. */
    private static void stallAfterThePairOfZeros(Board board, int[][] suits) {
        // Each entry is {layer, x, y, suit}; tiles that no entry names keep the suits they were
        // dealt.
        for (MahjongImage tile : board.tiles())
            for (int[] s : suits)
                if (tile.layer == s[0] && tile.x == s[1] && tile.y == s[2]) tile.setSuit(s[3]);
        board.removePair();
        board.device.waitSeconds(4);
    }

    @Test
    public void aStallThatAShuffleCanSolveOffersARevivingVideo() {
        Board board = new Board(Board.start(1));
        // The suit-0 pair sits on layer 1, and the eight layer-0 tiles hold suits 1 to 4 twice
        // each, so matching pairs still remain on the board.
        stallAfterThePairOfZeros(board, new int[][] {{1, 1, 1, 0}, {1, 5, 1, 0},
                {0, 0, 0, 1}, {0, 2, 0, 3}, {0, 4, 0, 4}, {0, 6, 0, 2},
                {0, 0, 2, 3}, {0, 2, 2, 1}, {0, 4, 2, 2}, {0, 6, 2, 4}});
        assertTrue(board.shows("Watch a video to get a FREE SHUFFLE!"));
        // While the revive offer is up the restore mark is off; after the video, eight tiles
        // remain, one pair is free and the game is marked for restore again.
        assertFalse(Data.instance.isRestore.is());

        board.tap(board.actor("reviveGroup", "videoButton"));
        board.device.waitSeconds(4);
        assertFalse(board.shows("FREE SHUFFLE"));
        assertEquals(8, board.tiles().size);
        assertNotNull(board.freePair());
        assertTrue(Data.instance.isRestore.is());
    }

    @Test
    public void aStallThatNoShuffleCanSolveFailsTheLevel() {
        Board board = new Board(Board.start(4));
        int[][] tower = {{0, 0, 2, 0}, {0, 12, 2, 0}, {3, 6, 2, 1}};
        stallAfterThePairOfZeros(board, tower);
        assertTrue(board.shows("YOU FAILED"));
        // Failing the level counts as one game played.
        assertEquals(1, Data.instance.getStatPlayedNum());

        board.tap(board.actor("failedGroup", "replayButton"));
        board.device.waitSeconds(4);
        // Replay deals the full tower again, 18 tiles, and closes the failure panel.
        assertEquals(18, board.tiles().size);
        assertFalse(board.shows("YOU FAILED"));

        // The same stall is forced on the new deal so that quit can be tested; quitting goes to
        // the select screen and counts a second game played.
        stallAfterThePairOfZeros(board, tower);
        board.tap(board.actor("failedGroup", "quitButton"));
        board.device.waitSeconds(3);
        assertTrue(MyGame.currentScreen instanceof SelectScreen);
        assertEquals(2, Data.instance.getStatPlayedNum());
    }
}
