/*
 * Loads textures for AssetManager in two steps. loadAsync decodes the file into a pixmap and wraps
 * it in MiniFileTextureData at this loader's scale, in RGBA4444 when lowFormat is set and RGBA8888
 * otherwise, without mipmaps. loadSync then builds a Texture from that data, or reloads one passed
 * in the parameter, and applies the parameter's filter and wrap. A single info object carries
 * state between the two steps, so for one asset they must run in that order, with no other asset
 * of this loader in between.
 */
package com.ixvelor.mahjong.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class MiniTextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
    final float scale;

    /**
     * Shared by every asset this loader handles; filled by loadAsync and read by loadSync.
     */
    TextureLoaderInfo info = new TextureLoaderInfo();

    boolean lowFormat;

    static public class TextureLoaderInfo {
        String filename;
        MiniFileTextureData data;
        Texture texture;
    }

    public MiniTextureLoader(FileHandleResolver resolver, float scale,boolean lowFormat) {
        super(resolver);
        this.scale = scale;
        // Sets the static flag for all MiniFileTextureData instances, not just this loader's.
        MiniFileTextureData.copyToPOT = true;
        this.lowFormat = lowFormat;
    }

    public MiniTextureLoader(FileHandleResolver resolver) {
        // The default scale 0.5 halves each pixmap dimension.
        this(resolver, 0.5f,false);
    }

    public MiniTextureLoader(FileHandleResolver resolver, float scale) {
        this(resolver, scale, false);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        info.filename = fileName;
        // A parameter that carries its own textureData is rejected with an exception; a texture in
        // the parameter is reused by loadSync.
        if (parameter == null || parameter.textureData == null) {
            info.texture = null;
            if (parameter != null) {
                Pixmap.Format format = parameter.format;
                info.texture = parameter.texture;
            }
        } else {
            throw new GdxRuntimeException("");
        }
        if (lowFormat) {
            info.data = new MiniFileTextureData(file, new Pixmap(file),Pixmap.Format.RGBA4444, false, scale);
        } else {
            info.data = new MiniFileTextureData(file, new Pixmap(file),Pixmap.Format.RGBA8888, false, scale);
        }
        // Data built from a preloaded pixmap starts unprepared, so prepare here only sets the flag
        // and does not read the file again.
        if (!info.data.isPrepared()) info.data.prepare();
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        if (info == null)
            return null;
        Texture texture = info.texture;
        if (texture != null) {
            texture.load(info.data);
        } else {
            texture = new Texture(info.data);
        }
        // With no parameter, the texture keeps libGDX's default filter and wrap.
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }
        return texture;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        // Textures have no dependent assets to queue.
        return null;
    }
}
