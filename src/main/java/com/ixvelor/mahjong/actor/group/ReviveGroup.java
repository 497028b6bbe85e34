/*
 * Builds the stalemate popup on the normal board: a half-scale "SHUFFLE MAHJONG" heading, a
 * looping shuffle animation, a line offering a free shuffle for a video, and a video button. On
 * Android a tap goes through PlatformManager, either showing the video or asking the screen to
 * report it not ready. On other platforms it calls screen.videoCallBack directly. Closing the
 * popup sends the player to screen.showFailed. The constructor must store screen before calling
 * init, because init reads screen.getGame() and the click listener uses screen.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.FlurryManager;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

public class ReviveGroup extends NormalBoardPopGroup {

    GameScreen screen;

    Label shuffleLabel;
    ShowSpineActor shuffleSpine;

    Label textLabel;

    ImageButton videoButton;

    public ReviveGroup(GameScreen screen) {
        // Assigned before init, which needs screen for the spine batch and the button listener.
        this.screen = screen;

        init("STALEMATE !", Assets.instance._public.big_board);
    }

    @Override
    protected void init(String text, TextureRegion _public) {
        super.init(text, _public);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.font_golden_48;
        shuffleLabel = new Label("SHUFFLE MAHJONG", labelStyle);
        shuffleLabel.setFontScale(0.5f);
        shuffleLabel.setAlignment(Align.center);
        // The label's box is centred on the group and its text is centred inside that box, so the
        // heading stays horizontally centred at y 382.
        shuffleLabel.setPosition(getWidth()/2f - shuffleLabel.getWidth()/2f, 382);
        addActor(shuffleLabel);

        // The animation is drawn with the game's polygonBatch, not the batch the group is drawn
        // with.
        shuffleSpine = new ShowSpineActor(screen.getGame().polygonBatch, Assets.instance.gameSpine.shuffleData);
        shuffleSpine.setPosition(getWidth()/2f, 300);
        addActor(shuffleSpine);
        shuffleSpine.show("animation", true);

        labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.font_beige_36;
        textLabel = new Label("Watch a video to get a FREE SHUFFLE!", labelStyle);
        textLabel.setFontScale(0.5f);
        textLabel.setAlignment(Align.center);
        textLabel.setPosition(getWidth()/2f - textLabel.getWidth()/2f, 160);
        addActor(textLabel);

        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        // The 12-pixel side borders plus a fixed middle of 102 give the drawable a total width of
        // 12 + 102 + 12 = 126. The pressed patch below uses the same sizes, so the button keeps
        // its size when pressed.
        NinePatch ninePatch = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
        ninePatch.setMiddleWidth(102f);
        imageButtonStyle.up = new NinePatchDrawable(ninePatch);
        imageButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance._public.icon_video);
        ninePatch = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
        ninePatch.setMiddleWidth(102f);
        imageButtonStyle.down = new NinePatchDrawable(ninePatch);
        // Pressed state: the video icon is drawn at 70% alpha.
        TextureRegionDrawable imageRegionDrawable2 = new TextureRegionDrawable(Assets.instance._public.icon_video) {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                batch.setColor(1, 1, 1, 0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        imageButtonStyle.imageDown = imageRegionDrawable2;
        videoButton = new ImageButton(imageButtonStyle);
        // Centred with the button's width as built from its style, 65 pixels above the board's
        // bottom.
        videoButton.setPosition(getWidth()/2f - videoButton.getWidth()/2f, 65);
        addActor(videoButton);
        videoButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(PlatformManager.instance.isAndroid()){
                    if(PlatformManager.instance.isShiPinReady()){
                        // video_type is a static that other callers can also set, so it is written
                        // on every tap before shiPinShow.
                        PlatformManager.video_type = PlatformManager.VIDEO_REVIVE;
                        PlatformManager.instance.shiPinShow();
                    }else{
                        screen.showVideoNotReady();
                    }
                    // Both events are logged on every Android tap, whether or not the video was
                    // ready.
                    FlurryManager.instance.log(FlurryManager.VIEW, "view_tap", "shuffle");
                    FlurryManager.instance.log(FlurryManager.AD, "ad_video", "shuffletap");

                }else{
                    // Off Android the shuffle reward path runs at once, with no video.
                    screen.videoCallBack();
                }
            }
        });
    }

    @Override
    public void closeCallBack() {
        // Closing without taking the shuffle ends the game as a failure.
        screen.showFailed();
    }

}
