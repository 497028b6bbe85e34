/*
 * Supplies libGDX texture data from a pixmap that is redrawn at a scaled size, with the size
 * optionally rounded up to powers of two. A preloaded pixmap is converted at once in the
 * constructor. Otherwise prepare() reads the file and converts it, except for .cim files.
 * consumePixmap() then hands the pixmap over once and clears the prepared flag. Sizes are stored
 * at the scaled size but reported divided by scale, so callers see the logical size. The static
 * copyToPOT flag is shared by every instance.
 */
package com.ixvelor.mahjong.loader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class MiniFileTextureData implements TextureData {
    final FileHandle file;
    Pixmap pixmap;
    Pixmap.Format format;
    boolean useMipMaps;
    /**
     * Multiplier applied to the pixmap size in ensurePot; getWidth and getHeight divide by it
     * again.
     */
    final float scale;
    int width = 0;
    int height = 0;
    boolean isPrepared = false;

    /**
     * Read only in ensurePot, and there only when Gdx.gl20 is null.
     */
    public static boolean copyToPOT;

    public MiniFileTextureData(FileHandle file, Pixmap preloadedPixmap, Pixmap.Format format, boolean useMipMaps, float scale) {
        this.file = file;
        this.pixmap = preloadedPixmap;
        this.format = format;
        this.useMipMaps = useMipMaps;
        this.scale = scale;

        // The preloaded pixmap is replaced by a converted copy, and ensurePot disposes the one
        // passed in, so the caller must not use it afterwards.
        if (this.pixmap != null) {
            this.pixmap = ensurePot(this.pixmap);
            width = this.pixmap.getWidth();
            height = this.pixmap.getHeight();
            if (format == null) {
                this.format = this.pixmap.getFormat();
            }
        }
    }

    @Override
    public boolean isPrepared() {
        return isPrepared;
    }

    @Override
    public void prepare() {
        // Each prepare must be followed by consumePixmap, which resets the flag before the next
        // prepare.
        if (isPrepared)
            throw new GdxRuntimeException("Already prepared");
        // Once consumePixmap has cleared the field, a later prepare reloads from the file, even
        // when the data began with a preloaded pixmap.
        if (pixmap == null) {
            if (file.extension().equals("cim"))
                pixmap = PixmapIO.readCIM(file);
            else
                pixmap = ensurePot(new Pixmap(file));
            width = pixmap.getWidth();
            height = pixmap.getHeight();
            if (format == null) format = pixmap.getFormat();
        }
        isPrepared = true;
    }

    private Pixmap ensurePot(Pixmap pixmap) {
        int width = pixmap.getWidth();
        int height = pixmap.getHeight();

        // Example: a 200x100 source at scale 0.5 becomes 100x50, or 128x64 when the power-of-two
        // branch runs.
        int scaledWidth = Math.round(width * scale);
        int scaledHeight = Math.round(height * scale);
        if (Gdx.gl20 == null && copyToPOT) { // without GL20, round the scaled size up to powers of two
            scaledWidth = MathUtils.nextPowerOfTwo(scaledWidth);
            scaledHeight = MathUtils.nextPowerOfTwo(scaledHeight);
        }
        Pixmap originalPixmap = pixmap;
        pixmap = new Pixmap(scaledWidth, scaledHeight, format);
        // With no blending, source alpha is copied as it is instead of being blended onto the
        // empty target.
        pixmap.setBlending(Pixmap.Blending.None);
        // Stretches the whole source onto the whole new target, which is created in the format
        // field.
        pixmap.drawPixmap(originalPixmap, 0, 0, width, height, 0, 0, scaledWidth, scaledHeight);
        originalPixmap.dispose();
        return pixmap;
    }

    @Override
    public Pixmap consumePixmap() {
        if (!isPrepared)
            throw new GdxRuntimeException("Call prepare() before calling getPixmap()");
        isPrepared = false;
        Pixmap pixmap = this.pixmap;
        this.pixmap = null;
        return pixmap;
    }

    @Override
    public int getWidth() {
        // Example: a stored width of 100 at scale 0.5 reports 200, but a width padded to 128
        // reports 256, not the source's 200.
        return MathUtils.round(width / scale);
    }

    @Override
    public int getHeight() {
        return MathUtils.round(height / scale);
    }

    @Override
    public Pixmap.Format getFormat() {
        return format;
    }

    @Override
    public boolean useMipMaps() {
        return useMipMaps;
    }

    public FileHandle getFileHandle() {
        return file;
    }

    @Override
    public TextureDataType getType() {
        return TextureDataType.Pixmap;
    }

    @Override
    public void consumeCustomData(int target) {
        // getType reports Pixmap, so libGDX uploads through consumePixmap and does not call this.
        throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
    }

    @Override
    public boolean disposePixmap() {
        // Tells the Texture to dispose the pixmap after uploading it.
        return true;
    }

    @Override
    public boolean isManaged () {
        // Managed data lets libGDX rebuild the texture after a context loss by calling prepare and
        // consumePixmap again.
        return true;
    }
}
