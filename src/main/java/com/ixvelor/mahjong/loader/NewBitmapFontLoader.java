/*
 * Loads a BitmapFont through AssetManager. getDependencies parses the font file, or takes parsed
 * data from the parameter, and keeps it in a field. For parsed files it also queues each page
 * image as a Texture with mipmaps and linear filtering. loadSync then wraps those loaded textures
 * in regions and builds the font. The field links the two calls, so for one font they must run in
 * that order.
 */
package com.ixvelor.mahjong.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class NewBitmapFontLoader extends AsynchronousAssetLoader<BitmapFont, BitmapFontLoader.BitmapFontParameter> {
    public NewBitmapFontLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, BitmapFontLoader.BitmapFontParameter parameter) {

    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, BitmapFontLoader.BitmapFontParameter parameter) {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        // Pages are queued as dependencies only when the font is parsed here; supplied data queues
        // nothing, yet loadSync still fetches its pages from the manager.
        if (parameter == null || parameter.bitmapFontData == null) {
            TextureLoader.TextureParameter p = new TextureLoader.TextureParameter();
            p.genMipMaps = true;
            p.minFilter = Texture.TextureFilter.MipMapLinearLinear;
            p.magFilter = Texture.TextureFilter.Linear;
            // With no parameter the glyphs are not flipped.
            data = new BitmapFont.BitmapFontData(file, parameter == null ? false : parameter.flip);
            for (int i = 0; i < data.getImagePaths().length; i++) {
                deps.add(new AssetDescriptor(data.getImagePath(i), Texture.class, p));
            }
        } else {
            data = parameter.bitmapFontData;
        }
        return deps;
    }

    BitmapFont.BitmapFontData data;
    @Override
    public BitmapFont loadSync(AssetManager manager, String fileName, FileHandle file, BitmapFontLoader.BitmapFontParameter parameter) {
        TextureRegion[] regions = new TextureRegion[data.getImagePaths().length];
        for (int i = 0; i < regions.length; i++) {
            TextureRegion region = new TextureRegion(manager.get(data.getImagePath(i), Texture.class));
            if (parameter != null) {
                // The parameter's filters override the mipmap filters requested through the
                // dependency, on the texture the manager shares.
                region.getTexture().setFilter(parameter.minFilter, parameter.magFilter);
            }
            regions[i] = region;
        }
        // The final argument makes the font round glyph positions to integers.
        return new BitmapFont(data, new Array<TextureRegion>(regions), true);
    }
}
