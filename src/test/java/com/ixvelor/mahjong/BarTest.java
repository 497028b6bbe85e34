/*
 * Starts the game at a chosen level and checks two layout rules: a tap on the empty board swaps
 * the item bar for the banner and back again, and a wide board is scaled to lie inside a set
 * horizontal band.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.math.Vector2;
import com.doodlemobile.helper.DoodleAds;
import com.ixvelor.mahjong.actor.MahjongImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The item bar and the banner, and the board fitting the screen. */
@RunWith(RobolectricTestRunner.class)
public class BarTest {

    @Test
    public void tappingTheBackgroundSwapsTheItemBarAndTheBanner() {
        Board board = new Board(Board.start(1));
        assertTrue(board.shows("GAME"));
        // Banner slot 0 starts hidden while the item bar shows.
        assertFalse(DoodleAds.isBannerVisible(0));

        board.tapBackground();
        assertFalse(board.shows("GAME"));
        assertTrue(DoodleAds.isBannerVisible(0));

        board.tapBackground();
        assertTrue(board.shows("GAME"));
        assertFalse(DoodleAds.isBannerVisible(0));
    }

    @Test
    public void aWideBoardIsScaledIntoItsArea() {
        Board board = new Board(Board.start(3));
        // The bounds start at opposite extremes so that the first tile sets both of them.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (MahjongImage tile : board.tiles()) {
            minX = Math.min(minX, tile.localToStageCoordinates(new Vector2(0, 0)).x);
            maxX = Math.max(maxX, tile.localToStageCoordinates(new Vector2(tile.getWidth(), 0)).x);
        }
        // Every tile must lie between 23 and 457 on the stage x axis, yet together they must span
        // more than 400, so the board is neither cut off nor shrunk too far.
        assertTrue(minX + " " + maxX, minX >= 23 && maxX <= 457 && maxX - minX > 400);
    }
}
