/*
 * Loads a SkeletonData in the AssetManager's steps. getDependencies names the atlas, loadAsync
 * reads the binary once that atlas is loaded, and loadSync hands the result over, so the three
 * calls must come in that order for each asset.
 */
package com.ixvelor.mahjong.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;

/**
 * Loads a binary skeleton. Its atlas has the same name with the extension .atlas and is loaded
 * first as a dependency, so its pages go through the manager's texture loader.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, AssetLoaderParameters<SkeletonData>> {
    /**
     * Carries the parsed skeleton from loadAsync to loadSync for the asset being loaded.
     */
    SkeletonData data;

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
        deps.add(new AssetDescriptor(atlasPath(file), TextureAtlas.class));
        return deps;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        // The atlas can be fetched here because the manager loads dependencies before it calls
        // loadAsync.
        data = new SkeletonBinary(manager.get(atlasPath(file), TextureAtlas.class)).readSkeletonData(file);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<SkeletonData> parameter) {
        SkeletonData result = data;
        // Clearing the field drops the loader's reference once the data is handed over, so the
        // next asset starts empty.
        data = null;
        return result;
    }

    private String atlasPath(FileHandle file) {
        // For example, spine/box.skel gives spine/box.atlas, in the same folder.
        return file.pathWithoutExtension() + ".atlas";
    }
}
