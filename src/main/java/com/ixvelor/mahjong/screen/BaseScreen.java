/*
 * Base for screens that share the game and a sprite batch. render clears the frame to black. show
 * builds a fresh stage with a 480x800 extend viewport, and hide disposes it, so each show starts
 * from a new stage. Subclasses supply their input processor and the asset-loading check.
 */
package com.ixvelor.mahjong.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.ixvelor.mahjong.MyGame;

public abstract class BaseScreen implements Screen {
    protected Stage stage;
    protected MyGame myGame;
    protected SpriteBatch batch;

    public BaseScreen(MyGame myGame, SpriteBatch batch) {
        this.myGame = myGame;
        this.batch = batch;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        stage = new Stage(new ExtendViewport(480, 800), batch);
        // Centres the camera on the middle of the 480x800 world.
        stage.getCamera().position.set(240,400,0);
    }

    @Override
    public void hide() {
        // Leaving the screen frees its stage.
        dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
        }
    }

    public MyGame getGame() {
        return myGame;
    }

    public abstract InputProcessor getInputProcessor();

    public abstract boolean loadingAssets();
}
