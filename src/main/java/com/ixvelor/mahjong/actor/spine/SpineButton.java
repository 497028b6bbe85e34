package com.ixvelor.mahjong.actor.spine;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A Spine button the size given, its skeleton's root at its centre. It loops "standby" from the
 * start and returns to it when "click" completes.
 */
public class SpineButton extends ShowSpineActor {

    public SpineButton(PolygonSpriteBatch polygonBatch, SkeletonData skeletonData, float width, float height) {
        super(polygonBatch, skeletonData);
        setSize(width, height);
        rootX = width / 2;
        rootY = height / 2;
        show("standby", true);
        complete(new Runnable() {
            @Override
            public void run() {
                if ("click".equals(getAnimationString())) show("standby", true);
            }
        });
    }
}
