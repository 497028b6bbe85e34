package com.ixvelor.mahjong;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.device.Device;
import com.ixvelor.mahjong.screen.GameScreen;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Test helper: reads GameScreen's board and plays tiles through the device. */
class Board {
    final Device device;

    Board(Device device) {
        this.device = device;
    }

    GameScreen game() {
        return (GameScreen) MyGame.currentScreen;
    }

    @SuppressWarnings("unchecked")
    Array<MahjongImage> tiles() {
        return (Array<MahjongImage>) get(game(), "mahjongArray");
    }

    /** Two free tiles of one suit, or null. */
    MahjongImage[] freePair() {
        Array<MahjongImage> tiles = tiles();
        for (MahjongImage a : tiles)
            for (MahjongImage b : tiles)
                if (a != b && a.isLight() && b.isLight() && a.getSuit() == b.getSuit()) return new MahjongImage[] {a, b};
        return null;
    }

    MahjongImage blocked() {
        for (MahjongImage tile : tiles()) if (!tile.isLight()) return tile;
        return null;
    }

    void tap(MahjongImage tile) {
        Vector2 centre = tile.localToStageCoordinates(new Vector2(tile.getWidth() / 2 + 5, tile.getHeight() / 2));
        tile.getStage().stageToScreenCoordinates(centre);
        device.tap(centre.x, centre.y);
    }

    /** Removes a free pair and lets it fly away. */
    void removePair() {
        MahjongImage[] pair = freePair();
        tap(pair[0]);
        tap(pair[1]);
        device.waitSeconds(1f);
    }

    /** Removes pairs until the board is empty, then waits for the victory popup. */
    void clear() {
        while (tiles().size > 0) removePair();
        device.waitSeconds(4f);
    }

    /** Sets a game preference before the game starts. */
    static void pref(String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mahjong GameData", Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    /** Starts the game past the tutorial, at the given next level, and waits for GameScreen. */
    static Device start(int nextLevel) {
        pref("next_level", nextLevel);
        Device device = new Device();
        device.waitSeconds(7);
        return device;
    }

    static Object get(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
