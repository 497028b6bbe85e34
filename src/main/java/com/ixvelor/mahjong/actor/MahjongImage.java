/*
 * Draws one mahjong tile as a scene2d group made of a background, a hidden stone overlay, a suit
 * image and two Spine effects, one for selection and one for hints. The tile also keeps a list of
 * tiles that limit it and a list of tiles it limits. Each change to the limit list recomputes
 * whether the tile is lit (free). saveArray and restoreArray snapshot and bring back both lists.
 * initData must run before any limit call, because it creates the lists. Externalization stores
 * only layer, grid x, grid y and suit.
 */
package com.ixvelor.mahjong.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class MahjongImage extends Group implements Externalizable {
    /**
     * Seconds for both the stone overlay fade-in and the suit shader's u_a ramp from 0 to 1.
     */
    private static final float CHANGE_STONE_TIME = 0.5f;
    /**
     * Grid coordinates, separate from the Actor's own float position. equals and judgeLight read
     * them.
     */
    public int x;
    public int y;
    public int layer;
    private Image mahjong_bg;
    private Image mahjong_stone;
    private Image mahjong_suit;
    private ShowSpineActor selectedSpine;
    private ShowSpineActor hintSpine;
    /**
     * Tiles blocking this one; only this list feeds judgeLight. beLimitedArray records the reverse
     * relation and is never read when computing light.
     */
    private Array<MahjongImage> limitArray;
    private Array<MahjongImage> beLimitedArray;
    private Array<MahjongImage> save_limitArray;
    private Array<MahjongImage> save_beLimitedArray;
    /**
     * Result of judgeLight; it also chooses the dark_a uniform (1.0 when lit, 0.65 otherwise)
     * during the stone change.
     */
    private boolean isLight;
    private int suit;
    private int flower;
    private boolean isHint;
    private ShaderProgram sp;
    /**
     * Set by changeStone; change_time counts up to CHANGE_STONE_TIME in the suit image's act.
     */
    private boolean isChangeStone;
    private float change_time;

    public MahjongImage() {

    }

    /**
     * Children are added in draw order: background, stone, suit, selection effect, hint effect.
     * Later ones are drawn on top, so both effects cover the suit.
     */
    public MahjongImage(final PolygonSpriteBatch pcbatch) {
        super();
        mahjong_bg = new Image(Assets.instance.game.mahjong_bg);
        addActor(mahjong_bg);
        mahjong_stone = new Image(Assets.instance.game.mahjong_bg_stone);
        addActor(mahjong_stone);
        mahjong_suit = new Image(Assets.instance.game.mahjong_suit[0]) {
            @Override
            public void act(float delta) {
                super.act(delta);
                // When change_time reaches CHANGE_STONE_TIME the uniforms stop updating and keep
                // their last values. For example, at 0.2 s a delta of 0.1 gives change_time 0.3
                // and a = 0.6.
                if (isChangeStone && change_time < CHANGE_STONE_TIME) {
                    change_time += delta;
                    float a = Math.min(change_time / CHANGE_STONE_TIME, 1.0f);
                    // The program must be bound before setUniformf, which is why begin/end wrap
                    // the uniform writes outside batch drawing.
                    sp.begin();
                    sp.setUniformf("u_a", a);
                    if (isLight) {
                        sp.setUniformf("dark_a", 1.0f);
                    } else {
                        sp.setUniformf("dark_a", 0.65f);
                    }
                    sp.end();
                }
            }

            @Override
            public void draw(Batch batch, float parentAlpha) {
                if (isChangeStone) {
                    // The shader is swapped in only around the suit image and reset to the batch
                    // default afterward, so later actors draw normally.
                    batch.setShader(sp);
                }
                super.draw(batch, parentAlpha);
                if (isChangeStone) {
                    batch.setShader(null);
                }
            }
        };
        addActor(mahjong_suit);
        mahjong_stone.setVisible(false);
        selectedSpine = new ShowSpineActor(pcbatch, Assets.instance.gameSpine.selectedData);
        selectedSpine.setPosition(-1, 1);
        addActor(selectedSpine);
        selectedSpine.setVisible(false);
        hintSpine = new ShowSpineActor(pcbatch, Assets.instance.gameSpine.hintData);
        hintSpine.setPosition(-1, 1);
        addActor(hintSpine);
        hintSpine.setVisible(false);
        isHint = false;
        // The group size comes from the background texture, so hit testing and the centered origin
        // match the tile.
        setSize(mahjong_bg.getWidth(), mahjong_bg.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        // Each tile compiles its own shader program; dispose releases it.
        sp = new ShaderProgram(Gdx.files.internal("data/shaders/test1.vert"), Gdx.files.internal("data/shaders/test1.frag"));
        isChangeStone = false;
        change_time = 0;
        setTransform(false);
    }

    public MahjongImage(int layer, int x, int y, final PolygonSpriteBatch pcbatch) {
        this(pcbatch);
        initData(layer, x, y);
    }

    /**
     * Group hands only its alpha to its children when drawing, so the full tint is copied into
     * every child to recolor the whole tile.
     */
    @Override
    public void setColor(Color color) {
        super.setColor(color);
        Array<Actor> children = getChildren();
        for (Actor actor : children) {
            actor.setColor(color);
        }
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        Array<Actor> children = getChildren();
        for (Actor actor : children) {
            actor.setColor(r, g, b, a);
        }
    }

    @Override
    public boolean equals(Object object) {
        // Tiles are identified by cell (layer, x, y). Array.contains and removeValue with
        // identity=false rely on this, so two instances at the same cell count as the same tile.
        MahjongImage other = (MahjongImage) object;
        return (layer == other.layer) &&
                (x == other.x) &&
                (y == other.y);
    }

    /**
     * Any earlier relations are discarded by creating new lists. The tile starts lit until
     * addLimit recomputes it.
     */
    public void initData(int initLayer, int initX, int initY) {
        layer = initLayer;
        x = initX;
        y = initY;
        if (layer > 0) {
            mahjong_bg.setDrawable(new TextureRegionDrawable(Assets.instance.game.mahjong_bg_noshadow));
        }
        limitArray = new Array<MahjongImage>();
        beLimitedArray = new Array<MahjongImage>();
        save_limitArray = new Array<MahjongImage>();
        save_beLimitedArray = new Array<MahjongImage>();
        isLight = true;
    }

    public void addLimit(MahjongImage limit) {
        // Duplicates, judged by equals, are ignored and leave the light state unchanged.
        if (!limitArray.contains(limit, false)) {
            limitArray.add(limit);
            judgeLight();
        }
    }

    /**
     * Light is recomputed even when the tile was not in the list.
     */
    public void deletLimit(MahjongImage limit) {
        limitArray.removeValue(limit, false);
        judgeLight();
    }

    public Array<MahjongImage> getLimitArray() {
        return limitArray;
    }

    /**
     * Unlike addLimit, this does not affect isLight.
     */
    public void addBeLimited(MahjongImage beLimited) {
        if (!beLimitedArray.contains(beLimited, false)) {
            beLimitedArray.add(beLimited);
        }
    }

    public void deleteBeLimited(MahjongImage beLimited) {
        beLimitedArray.removeValue(beLimited, false);
    }

    public Array<MahjongImage> getBeLimitedArray() {
        return beLimitedArray;
    }

    public void saveArray() {
        //保存当前的限制关系，供restoreArray恢复
        save_limitArray.clear();
        // Elements are copied into the snapshot, so later edits to the live lists leave it
        // unchanged.
        for (MahjongImage image : limitArray) {
            save_limitArray.add(image);
        }
        save_beLimitedArray.clear();
        for (MahjongImage image : beLimitedArray) {
            save_beLimitedArray.add(image);
        }
    }

    /**
     * Restores the lists from the last saveArray on this same tile, then recomputes light, because
     * the restored limits may differ.
     */
    public void restoreArray() {
        limitArray.clear();
        for (MahjongImage image : save_limitArray) {
            limitArray.add(image);
        }
        beLimitedArray.clear();
        for (MahjongImage image : save_beLimitedArray) {
            beLimitedArray.add(image);
        }
        judgeLight();
    }

    /**
     * A tile is lit when no limiter sits on a higher layer and it is not blocked on both sides.
     * For example, a tile at x=4 on layer 0 with same-layer limiters at x=2 and x=6 is dark;
     * removing x=6 lights it. A limiter at equal x on the same or a lower layer counts as neither
     * side. The loop breaks at the first higher-layer limiter because the result is already dark.
     */
    private void judgeLight() {
        boolean hasHigherLayer = false;
        boolean hasLeftLimit = false;
        boolean hasRightLimit = false;
        for (MahjongImage limit : limitArray) {
            if (limit.layer > layer) {
                hasHigherLayer = true;
                break;
            } else {
                if (limit.x < x) {
                    hasLeftLimit = true;
                } else if (limit.x > x) {
                    hasRightLimit = true;
                }
            }
        }

        if (!hasHigherLayer && (!hasLeftLimit || !hasRightLimit)) {
            isLight = true;
        } else {
            isLight = false;
        }
    }

    public boolean isLight() {
        return isLight;
    }

    public void setSuit(int suit) {
        this.suit = suit;
        // suit is used as an index into the suit texture array, so it must be within that array's
        // bounds.
        mahjong_suit.setDrawable(new TextureRegionDrawable(Assets.instance.game.mahjong_suit[suit]));
    }

    public int getSuit() {
        return suit;
    }

    public void beSelected() {
        // Group transform is turned on so scaling or rotation of the tile reaches its children
        // while an effect plays.
        setTransform(true);
        if (isHint) {
            hintSpine.setVisible(false);
        }
        selectedSpine.setVisible(true);
        selectedSpine.show("animation", true);
    }

    public void deselect() {
        // If the hint is still active, the hint effect is shown again and transform stays on.
        selectedSpine.setVisible(false);
        selectedSpine.stop();
        if (isHint) {
            hintSpine.setVisible(true);
        } else {
            setTransform(false);
        }
    }

    public void hint() {
        setTransform(true);
        isHint = true;
        hintSpine.setVisible(true);
        hintSpine.show("animation", true);
    }

    /**
     * As in deselect, transform stays on while the other effect, here the selection, still plays.
     */
    public void cancel_hint() {
        isHint = false;
        hintSpine.setVisible(false);
        hintSpine.stop();
        if (!selectedSpine.isVisible()) {
            setTransform(false);
        }
    }

    public void changeStone() {
        // Stone alpha is set to 0 before it becomes visible, then faded in. Resetting change_time
        // restarts the shader ramp in step with the fade.
        mahjong_stone.addAction(Actions.sequence(Actions.fadeOut(0), Actions.visible(true), Actions.fadeIn(CHANGE_STONE_TIME)));
        isChangeStone = true;
        change_time = 0;
    }

    public void changeNormal() {
        // The suit image goes back to the default shader because draw checks isChangeStone.
        mahjong_stone.setVisible(false);
        isChangeStone = false;
    }

    /** Frees this tile's shader program, once the screen is done with the tile. */
    public void dispose() {
        sp.dispose();
    }

    /**
     * Fetches fresh drawables from Assets for the layer and the current suit. Unlike initData, it
     * also sets the shadowed background for layer 0.
     */
    public void updateDrawable() {
        if (layer > 0) {
            mahjong_bg.setDrawable(new TextureRegionDrawable(Assets.instance.game.mahjong_bg_noshadow));
        } else {
            mahjong_bg.setDrawable(new TextureRegionDrawable(Assets.instance.game.mahjong_bg));
        }
        mahjong_suit.setDrawable(new TextureRegionDrawable(Assets.instance.game.mahjong_suit[suit]));
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Only these four ints are written, in this order, and readExternal must read them in the
        // same order. Relations, light state and visuals are not stored.
        out.writeInt(layer);
        out.writeInt(x);
        out.writeInt(y);
        out.writeInt(suit);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        layer = in.readInt();
        x = in.readInt();
        y = in.readInt();
        suit = in.readInt();
    }
}
