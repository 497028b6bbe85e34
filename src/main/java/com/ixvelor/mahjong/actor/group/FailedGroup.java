/*
 * Failure popup on a scroll board: a looping spine animation above two icon buttons. Replay calls
 * GameScreen.replay, and back goes through closeCallBack to GameScreen.quit. The constructor
 * passes the title to init, which places the children relative to the board size left by the
 * parent init.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

public class FailedGroup extends ScrollBoardPopGroup {

    GameScreen screen;
    ShowSpineActor failedSpine;
    ImageButton replayButton;
    ImageButton quitButton;
    public FailedGroup(GameScreen screen) {
        super();
        this.screen = screen;
        init("YOU FAILED");
    }

    @Override
    protected void init(String title) {
        super.init(title);
        failedSpine = new ShowSpineActor(screen.getGame().polygonBatch, Assets.instance.gameSpine.failedData);
        // The animation anchor is at the horizontal centre and y 295 (400 minus 105).
        failedSpine.setPosition(getWidth()/2,400-105);
        addActor(failedSpine);
        failedSpine.show("animation",true);


        ImageButton.ImageButtonStyle replayButtonStyle = new ImageButton.ImageButtonStyle();
        NinePatch roundButtonPatch = new NinePatch(Assets.instance._public.button_orange,12,12,0,0);
        // Fixed 12 px ends plus a 102 px middle give a 126 px patch, which sets the button's
        // minimum width. Both states use the same size, so pressing does not resize the button.
        roundButtonPatch.setMiddleWidth(102);
        replayButtonStyle.up = new NinePatchDrawable(roundButtonPatch);
        replayButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance.game.icon_retry);
        NinePatch roundButtonPatchDown = new NinePatch(Assets.instance._public.button_orange_down,12,12,0,0);
        roundButtonPatchDown.setMiddleWidth(102);
        replayButtonStyle.down = new NinePatchDrawable(roundButtonPatchDown);
        // pressed icon is drawn semi-transparent
        replayButtonStyle.imageDown = new TextureRegionDrawable(Assets.instance.game.icon_retry){
            @Override
            public void draw (Batch batch, float x, float y, float width, float height) {
                batch.setColor(1f, 1f, 1f, 0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        replayButton = new ImageButton(replayButtonStyle);
        // Replay is centred 75 px right of the middle and back 75 px left, both at y 60, so their
        // centres are 150 px apart.
        replayButton.setPosition(getWidth()/2+75-replayButton.getWidth()/2,60);
        addActor(replayButton);
        replayButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.replay();
            }
        });

        ImageButton.ImageButtonStyle quitButtonStyle = new ImageButton.ImageButtonStyle();
        NinePatch squareButtonPatch = new NinePatch(Assets.instance._public.button_cyan,12,12,0,0);
        squareButtonPatch.setMiddleWidth(102);
        quitButtonStyle.up = new NinePatchDrawable(squareButtonPatch);
        quitButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance.game.icon_back);
        NinePatch squareButtonPatchDown = new NinePatch(Assets.instance._public.button_cyan_down,12,12,0,0);
        squareButtonPatchDown.setMiddleWidth(102);
        quitButtonStyle.down = new NinePatchDrawable(squareButtonPatchDown);
        // As with replay, the pressed back icon is drawn at 0.7 alpha by tinting the batch before
        // the normal draw.
        quitButtonStyle.imageDown = new TextureRegionDrawable(Assets.instance.game.icon_back){
            @Override
            public void draw (Batch batch, float x, float y, float width, float height) {
                batch.setColor(1f, 1f, 1f, 0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        quitButton = new ImageButton(quitButtonStyle);
        quitButton.setPosition(getWidth()/2-75-quitButton.getWidth()/2,replayButton.getY());
        addActor(quitButton);
        quitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeCallBack();
            }
        });
    }

    @Override
    public void closeCallBack() {
        // Back, and any other caller of closeCallBack, leaves through quit on the screen instead
        // of closing only the popup.
        screen.quit();
    }
}
