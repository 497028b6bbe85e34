/*
 * Hosts a libGDX ParticleEffect inside a scene2d actor, loaded either from an image directory or
 * from a texture atlas. Every act moves the effect to a bound actor's position plus the offset, or
 * to the offset alone. The effect is advanced only once start() has run, and draw renders it with
 * the stage batch. stop lets live particles finish instead of cutting them off.
 */
package com.ixvelor.mahjong.actor.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ShowParticleActor extends Actor {

    ParticleEffect effect;
    Actor followTarget;
    /**
     * Added to followTarget's position when a target is bound; otherwise used directly as the
     * effect's position.
     */
    float offSetX,offSetY;

    public ShowParticleActor(FileHandle particleFile,FileHandle imageDir){
        effect = new ParticleEffect();
        effect.load(particleFile,imageDir);
    }

    /**
     * Stays false until start(), so before then the effect is positioned each frame but never
     * updated.
     */
    boolean isPlay;

    public ShowParticleActor(FileHandle particleFile,TextureAtlas atlas){
        effect = new ParticleEffect();
        effect.load(particleFile,atlas);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Position is set before update, so particles emitted this frame spawn at the target's
        // current spot.
        if(followTarget != null){
            effect.setPosition(followTarget.getX() + offSetX, followTarget.getY() + offSetY);
        }else{
            effect.setPosition(offSetX,offSetY);
        }
        if(isPlay){
            effect.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }

    public void setOffSet(float offSetX, float offSetY) {
        this.offSetX = offSetX;
        this.offSetY = offSetY;
    }

    public void bindTarget(Actor target){
        followTarget = target;
    }

    public void stop(){
        // allowCompletion only stops emitters from restarting; isPlay stays true, so act keeps
        // updating existing particles until they die out.
        effect.allowCompletion();
    }
    public void start(){
        isPlay = true;
        effect.start();
    }
}
