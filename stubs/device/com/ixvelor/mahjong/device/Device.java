/*
 * Device stand-in (tests and the start command only): plays the part of the GPU's GL thread and
 * the touch screen for MainActivity under Robolectric. It creates the surface at 480x800, draws
 * frames in real time, delivers touches to the GL view and the back key through the activity, as
 * a device does, gives the device 1 GB of free memory unless told otherwise, and reads back the texts that the current screen shows,
 * the buttons without text (by the atlas region or skeleton they draw) and the board's tiles.
 */
package com.ixvelor.mahjong.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.ixvelor.mahjong.MainActivity;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.actor.group.PopGroup;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.screen.BaseScreen;
import com.ixvelor.mahjong.screen.GameScreen;
import com.ixvelor.mahjong.screen.UIScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    public static final int WIDTH = 480, HEIGHT = 800;
    private static final long FRAME_MS = 16;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    private final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getReturnType() == String.class ? "OpenGL ES 2.0" : null);

    /** One text on the screen: its centre in screen pixels, origin top-left. */
    public static class Text {
        public final String text;
        public final int x, y;

        Text(String text, int x, int y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "\"" + text.replace("\n", "\\n") + "\" @ " + x + "," + y;
        }
    }

    public Device() {
        this(1L << 30);
    }

    /** A device with the given free memory, in bytes. */
    public Device(long freeMemory) {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = freeMemory;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** Runs what the UI thread has queued, then draws one frame. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame(gl);
    }

    /** Draws frames in real time for the given seconds. */
    public void waitSeconds(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        do {
            frame();
            sleep();
        } while (System.nanoTime() < end);
    }

    /**
     * Runs an activity lifecycle step while a GL thread of its own draws frames, as on a device,
     * where the render thread answers libGDX's pause and dispose.
     */
    private void lifecycle(Runnable step) {
        AtomicBoolean done = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!done.get()) {
                graphics.onDrawFrame(gl);
                sleep();
            }
        });
        glThread.start();
        try {
            step.run();
        } finally {
            done.set(true);
            try {
                glThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(FRAME_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The app leaves the screen and, when it is finishing, ends. */
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        lifecycle(() -> controller.pause().stop().destroy());
    }

    /** A finger down and up at (x, y) screen pixels, origin top-left. */
    public void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        waitSeconds(0.05f);
        touch(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        waitSeconds(0.05f);
    }

    /** A finger pressed at (x1, y1), moved to (x2, y2) in a tenth of a second, and lifted. */
    public void drag(float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        frame();
        for (int i = 1; i <= 5; i++) {
            sleep();
            touch(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
            frame();
        }
        touch(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2, y2, 0));
        waitSeconds(0.05f);
    }

    /** Taps the centre of the first visible text equal to the one given. */
    public void tap(String text) {
        for (Text t : texts()) {
            if (t.text.equals(text)) {
                tap(t.x, t.y);
                return;
            }
        }
        throw new AssertionError("no text \"" + text + "\" on screen: " + texts());
    }

    private void touch(MotionEvent event) {
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The back key, through the activity's key dispatch. */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frame();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitSeconds(0.05f);
    }

    /**
     * The visible labels on screen: those of the current screen, then those on its popup layer outside the popups,
     * then those of the popup on top.
     */
    public List<Text> texts() {
        List<Text> texts = new ArrayList<Text>();
        scan(texts, new ArrayList<Text>());
        return texts;
    }

    /** Fills texts as texts() does, and buttons with the actors there that take taps and have no label, named by drawn(). */
    private void scan(List<Text> texts, List<Text> buttons) {
        UIScreen screen = MyGame.currentScreen;
        if (screen == null) return;
        Stage stage = (Stage) field(BaseScreen.class, "stage", screen);
        Stage uiStage = (Stage) field(UIScreen.class, "ui_stage", screen);
        @SuppressWarnings("unchecked")
        Array<PopGroup> groups = (Array<PopGroup>) field(UIScreen.class, "groupsArray", screen);
        if (stage != null) collect(stage.getRoot(), stage, texts, buttons, true);
        if (uiStage != null) collect(uiStage.getRoot(), uiStage, texts, buttons, false);
        if (groups != null && groups.size > 0) collect(groups.peek(), uiStage, texts, buttons, true);
    }

    /**
     * The screen's name, its texts, then its buttons without text, each by the atlas region (or the
     * skeleton) it draws, and on GameScreen with no popup open each tile: its face (suit + 1, as the
     * placeholder shows it), free or blocked, and a point that a tap reaches, or "covered" where other tiles hide it.
     */
    public String screenText() {
        StringBuilder out = new StringBuilder();
        UIScreen screen = MyGame.currentScreen;
        out.append("screen: ").append(screen == null ? "none" : screen.getClass().getSimpleName()).append('\n');
        List<Text> texts = new ArrayList<Text>(), buttons = new ArrayList<Text>();
        scan(texts, buttons);
        for (Text text : texts) out.append("  ").append(text).append('\n');
        for (Text button : buttons) out.append("  button ").append(button.text).append(" @ ").append(button.x).append(',').append(button.y).append('\n');
        if (screen instanceof GameScreen && ((Array<?>) field(UIScreen.class, "groupsArray", screen)).size == 0) {
            @SuppressWarnings("unchecked")
            Array<MahjongImage> tiles = (Array<MahjongImage>) field(GameScreen.class, "mahjongArray", screen);
            for (MahjongImage tile : tiles) {
                out.append("  tile ").append(tile.getSuit() + 1).append(tile.isLight() ? " free " : " blocked ");
                Vector2 point = tapPoint(tile);
                out.append(point == null ? "covered" : "@ " + Math.round(point.x) + "," + Math.round(point.y)).append('\n');
            }
        }
        return out.toString();
    }

    /** The point of the tile nearest its centre where a tap reaches it, in screen pixels, or null (also while it is off screen). */
    public static Vector2 tapPoint(MahjongImage tile) {
        Vector2 best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 1; i < 10; i++)
            for (int j = 1; j < 10; j++) {
                float distance = (i - 5) * (i - 5) + (j - 5) * (j - 5);
                if (distance >= bestDistance) continue;
                Vector2 point = tile.localToStageCoordinates(new Vector2(tile.getWidth() * i / 10, tile.getHeight() * j / 10));
                Actor hit = tile.getStage().hit(point.x, point.y, true);
                if (hit == null || !hit.isDescendantOf(tile)) continue;
                if (!onScreen(tile.getStage().stageToScreenCoordinates(point))) continue;
                best = point;
                bestDistance = distance;
            }
        return best;
    }

    private static void collect(Actor actor, Stage stage, List<Text> texts, List<Text> buttons, boolean intoPopups) {
        if (!actor.isVisible()) return;
        if (actor instanceof PopGroup && !intoPopups) return;
        if (actor instanceof Label || (actor.getListeners().size > 0 && actor.isTouchable()
                && !(actor instanceof MahjongImage) && !hasLabel(actor))) {
            if (!actor.ascendantsVisible()) return;
            Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            if (!onScreen(stage.stageToScreenCoordinates(centre))) return;
            if (actor instanceof Label) {
                texts.add(new Text(((Label) actor).getText().toString(), Math.round(centre.x), Math.round(centre.y)));
            } else {
                String drawn = drawn(actor);
                buttons.add(new Text(drawn != null ? drawn : actor.getClass().getSimpleName(), Math.round(centre.x), Math.round(centre.y)));
            }
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, stage, texts, buttons, intoPopups);
        }
    }

    private static boolean onScreen(Vector2 point) {
        return point.x >= 0 && point.x < WIDTH && point.y >= 0 && point.y < HEIGHT;
    }

    private static boolean hasLabel(Actor actor) {
        if (actor instanceof Label) return true;
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) if (hasLabel(child)) return true;
        return false;
    }

    /**
     * The atlas region (or image file) that an actor draws, an image button's icon first, or a group's first such child; a
     * Spine actor's skeleton name; else null.
     */
    private static String drawn(Actor actor) {
        if (actor instanceof ShowSpineActor) return ((Skeleton) field(ShowSpineActor.class, "skeleton", actor)).getData().getName();
        Drawable drawable = null;
        if (actor instanceof Image) drawable = ((Image) actor).getDrawable();
        if (actor instanceof ImageButton) drawable = ((ImageButton) actor).getStyle().imageUp;
        if (drawable == null && actor instanceof Button) drawable = ((Button) actor).getStyle().up;
        if (drawable instanceof TextureRegionDrawable) {
            TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
            if (region instanceof AtlasRegion) return ((AtlasRegion) region).name;
            TextureData data = region.getTexture().getTextureData();
            if (data instanceof FileTextureData) return ((FileTextureData) data).getFileHandle().nameWithoutExtension();
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                String name = drawn(child);
                if (name != null) return name;
            }
        }
        return null;
    }

    static Object field(Class<?> type, String name, Object target) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
