package com.ixvelor.mahjong.actor.spine;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A Spine skeleton in the scene graph, drawn through the game's PolygonSpriteBatch with its root
 * at the actor's position. It draws nothing until show() and takes no touches at its default size
 * of 0x0. The runnable given to complete() runs each time an animation on track 0 completes.
 */
public class ShowSpineActor extends Actor {
    private final PolygonSpriteBatch polygonBatch;
    private final SkeletonRenderer renderer = new SkeletonRenderer();
    private final Skeleton skeleton;
    private final AnimationState state;
    /** Where the root sits, from the actor's position. */
    protected float rootX, rootY;
    private boolean isShow;
    private String animationString;
    private Runnable completeRunnable;

    public ShowSpineActor(PolygonSpriteBatch polygonBatch, SkeletonData skeletonData) {
        this.polygonBatch = polygonBatch;
        skeleton = new Skeleton(skeletonData);
        state = new AnimationState(new AnimationStateData(skeletonData));
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(TrackEntry entry) {
                if (completeRunnable != null) completeRunnable.run();
            }
        });
    }

    /** Shows the setup pose. */
    public void show() {
        state.clearTracks();
        skeleton.setToSetupPose();
        animationString = null;
        isShow = true;
    }

    public void show(String animation, boolean loop) {
        state.setAnimation(0, animation, loop);
        animationString = animation;
        isShow = true;
    }

    public void stop() {
        state.clearTracks();
        animationString = null;
        isShow = false;
    }

    /** Back to the setup pose with no animation, before a replay. */
    public void reset() {
        state.clearTracks();
        skeleton.setToSetupPose();
        animationString = null;
    }

    public void complete(Runnable runnable) {
        completeRunnable = runnable;
    }

    /** The animation last given to show(name, loop), or null after show(), stop() or reset(). */
    public String getAnimationString() {
        return animationString;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        state.update(delta);
        state.apply(skeleton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isShow) return;
        batch.end();
        polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polygonBatch.setTransformMatrix(batch.getTransformMatrix());
        skeleton.setPosition(getX() + rootX, getY() + rootY);
        skeleton.getColor().a = getColor().a * parentAlpha;
        skeleton.updateWorldTransform();
        polygonBatch.begin();
        renderer.draw(polygonBatch, skeleton);
        polygonBatch.end();
        batch.begin();
    }
}
