package com.ixvelor.mahjong;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.device.Device;
import com.ixvelor.mahjong.screen.GameScreen;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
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
        for (int i = 0; i < tiles.size; i++)
            for (int j = i + 1; j < tiles.size; j++)
                if (tiles.get(i).isLight() && tiles.get(j).isLight() && tiles.get(i).getSuit() == tiles.get(j).getSuit())
                    return new MahjongImage[] {tiles.get(i), tiles.get(j)};
        return null;
    }

    MahjongImage blocked() {
        for (int i = 0; i < tiles().size; i++) if (!tiles().get(i).isLight()) return tiles().get(i);
        return null;
    }

    /** Taps a tile where no other tile lies over it. */
    void tap(MahjongImage tile) {
        Vector2 point = Device.tapPoint(tile);
        if (point == null) throw new AssertionError("tile is covered");
        device.tap(point.x, point.y);
    }

    /** Taps the centre of an actor, such as a button without text. */
    void tap(Actor actor) {
        tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    private void tap(Actor actor, float x, float y) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
        actor.getStage().stageToScreenCoordinates(point);
        device.tap(point.x, point.y);
    }

    /** An actor field of the game screen or of one of its popups. */
    Actor actor(String group, String field) {
        return (Actor) get(get(game(), group), field);
    }

    /** Taps the empty board area, which toggles the item bar. */
    void tapBackground() {
        device.tap(20, 700);
        device.waitSeconds(0.5f);
    }

    /** Opens the GAME menu, bringing the item bar back first when a banner hides it. */
    void openMenu() {
        if (!shows("GAME")) tapBackground();
        device.tap("GAME");
        device.waitSeconds(0.5f);
    }

    boolean shows(String text) {
        for (Device.Text t : device.texts()) if (t.text.contains(text)) return true;
        return false;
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

    static void pref(String key, boolean value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mahjong GameData", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    static void pref(String key, float value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mahjong GameData", Context.MODE_PRIVATE)
                .edit().putFloat(key, value).commit();
    }

    /** Starts the game past the tutorial, at the given next level, and waits for GameScreen. */
    static Device start(int nextLevel) {
        pref("next_level", nextLevel);
        Device device = new Device();
        device.waitSeconds(7);
        return device;
    }

    /** What the game prints from now on, still shown as it comes. */
    static ByteArrayOutputStream printed() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (out) {
                    out.write(b);
                }
            }
        }, true));
        return out;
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
