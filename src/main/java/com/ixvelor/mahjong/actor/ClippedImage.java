package com.ixvelor.mahjong.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A progress bar: the under region is the track and gives the size, and the up region is the
 * fill, drawn at (fillX, fillY) inside the track and cut from the right to the ratio set.
 */
public class ClippedImage extends Actor {
    private final TextureRegion up;
    private final TextureRegion under;
    private final TextureRegion fill = new TextureRegion();
    private final float fillX, fillY;
    private float ratio;

    public ClippedImage(TextureRegion up, TextureRegion under, float fillX, float fillY) {
        this.up = up;
        this.under = under;
        this.fillX = fillX;
        this.fillY = fillY;
        setSize(under.getRegionWidth(), under.getRegionHeight());
    }

    /** The share of the fill shown, from 0 to 1. */
    public void setRatio(float ratio) {
        this.ratio = MathUtils.clamp(ratio, 0f, 1f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(under, getX(), getY(), getWidth(), getHeight());
        int width = MathUtils.round(ratio * up.getRegionWidth());
        if (width > 0) {
            fill.setRegion(up, 0, 0, width, up.getRegionHeight());
            batch.draw(fill, getX() + fillX, getY() + fillY);
        }
        batch.setColor(Color.WHITE);
    }
}
