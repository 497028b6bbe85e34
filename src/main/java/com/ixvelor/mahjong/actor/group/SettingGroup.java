/*
 * Settings popup on the big board, built as ten grey rows. Rows 0–5 each carry a checkbox bound to
 * a Data.BooleanPref, and rows 6–9 each carry an arrow button that asks GameScreen to open another
 * view. A checkbox tap flips its pref, redraws its mark, and tells AudioManager or the screen when
 * that option needs it. A second listener on the same checkbox gives pressed feedback. Closing the
 * popup closes the group through the screen and then resumes the game.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixvelor.mahjong.AudioManager;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

public class SettingGroup extends NormalBoardPopGroup {

    GameScreen screen;

    Image[] gray_bar;
    Label[] textLabels;

    Image[] checkboxs_bg;
    Image[] checkboxs_mark;

    Image dropImage;
    Image frontImage;

    ImageButton changeDropButton;
    ImageButton changeFrontButton;
    ImageButton htpButton;
    ImageButton creditsButton;

    public SettingGroup(GameScreen screen) {
        this.screen = screen;

        // Height 560 goes to the base init. The rows below are laid out down from getHeight(), so
        // their positions follow the group height that init leaves.
        init("SETTINGS", Assets.instance._public.big_board, 560);
    }

    @Override
    protected void init(String text, TextureRegion _public, float height) {
        super.init(text, _public, height);

        // gray_bar and textLabels both hold 10 entries and the loop runs over textLabels.length,
        // so the two arrays must keep the same length.
        gray_bar = new Image[10];
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.font_beige_36;
        textLabels = new Label[10];
        for(int i = 0;i < textLabels.length;i++){
            gray_bar[i] = new Image(Assets.instance.game.gray_bar);
            // Row i's bottom is at getHeight() - 120 - i * (barHeight + 24). With a height of 560,
            // row 0 sits at 440 and each later row is one bar height plus 24 lower.
            gray_bar[i].setPosition(getWidth()/2f - gray_bar[i].getWidth()/2f, getHeight() - 120 - i * (gray_bar[i].getHeight() + 24));
            addActor(gray_bar[i]);

            // "1" is only a placeholder, replaced below. The label's height, read on the next
            // line, comes from it, so the text is vertically centred in the bar and raised by 2
            // pixels.
            textLabels[i] = new Label("1", labelStyle);
            textLabels[i].setFontScale(0.5f);
            textLabels[i].setAlignment(Align.left);
            textLabels[i].setPosition(gray_bar[i].getX(), gray_bar[i].getY() + gray_bar[i].getHeight()/2f - textLabels[i].getHeight()/2 + 2);
            addActor(textLabels[i]);
        }

        // The row order must match the indices used later: rows 0–5 follow the booleanPrefs order,
        // and rows 6–9 take the drop, front, how-to-play and credits buttons.
        textLabels[0].setText("MUSIC");
        textLabels[1].setText("SOUNDS");
        textLabels[2].setText("AUTO-FIT");
        textLabels[3].setText("HIGHLIGHT FREE TILES");
        textLabels[4].setText("NOTIFICATIONS");
        textLabels[5].setText("SHOW INFO");
        textLabels[6].setText("BACKDROP");
        textLabels[7].setText("FRONT STYLE");
        textLabels[8].setText("HOW TO PLAY");
        textLabels[9].setText("CREDITS");

        // One checkbox per pref, for rows 0–5 only.
        checkboxs_bg = new Image[6];
        checkboxs_mark = new Image[6];
        // All six marks share these two drawables. Pressing and releasing only swaps which one a
        // mark shows.
        final TextureRegionDrawable upDrawable = new TextureRegionDrawable(Assets.instance.game.checkbox_mark);
        final TextureRegionDrawable downDrawable = new TextureRegionDrawable(Assets.instance.game.checkbox_mark_down);
        // The array position decides which row toggles which pref, and which index triggers the
        // audio or screen updates in the click handler.
        final Data.BooleanPref[] booleanPrefs = new Data.BooleanPref[]{Data.instance.musicSwitch, Data.instance.soundSwitch, Data.instance.fitSwitch, Data.instance.lightSwitch, Data.instance.notificationSwitch, Data.instance.showInfoSwitch};
        for(int i = 0;i < checkboxs_bg.length;i++){
            checkboxs_bg[i] = new Image(Assets.instance.game.checkbox_bg){
                @Override
                public Actor hit(float x, float y, boolean touchable) {
                    if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
                    return x >= -5 && x < this.getWidth() + 5 && y >= -5 && y < this.getHeight() + 5 ? this : null;
                }
            };
            // The checkbox is centred on the bar's right edge, so half of it overhangs the bar.
            checkboxs_bg[i].setPosition(gray_bar[i].getRight() - checkboxs_bg[i].getWidth()/2f, gray_bar[i].getY() + gray_bar[i].getHeight()/2f - checkboxs_bg[i].getHeight()/2f);
            addActor(checkboxs_bg[i]);
            // Final copy of i, so each listener keeps its own row.
            final int index = i;
            checkboxs_bg[i].addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The pref is flipped first. The mark is then reset from the pressed drawable
                    // and shown only if the new value is on.
                    booleanPrefs[index]._switch();
                    checkboxs_mark[index].setDrawable(upDrawable);
                    checkboxs_mark[index].setVisible(booleanPrefs[index].is());

                    // Indices 0 and 1 are music and sounds, so the volumes are refreshed from the
                    // new prefs.
                    if(index < 2){
                        AudioManager.instance.updateVolume();
                    }

                    // Highlight (3) and show info (5) also change the screen at once. Auto-fit and
                    // notifications only store the pref here.
                    switch(index){
                        case 3:
                            screen.freeTiles();
                            break;
                        case 5:
                            screen.showInfo();
                            break;
                    }
                }
            });
            // On press the mark is shown in its down drawable even when the option is off, as
            // touch feedback. clicked sets the final state afterwards, and a release off the
            // checkbox, which clicks nothing, puts back the mark of the unchanged option.
            checkboxs_bg[i].addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    checkboxs_mark[index].setVisible(true);
                    checkboxs_mark[index].setDrawable(downDrawable);
                    // Returning true keeps this listener for the matching touchUp.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    checkboxs_mark[index].setDrawable(upDrawable);
                    checkboxs_mark[index].setVisible(booleanPrefs[index].is());
                }
            });

            // The listeners read checkboxs_mark[index] only when touched, which is after this line
            // fills it. Marks are added after their checkbox, so they are drawn on top.
            checkboxs_mark[i] = new Image(Assets.instance.game.checkbox_mark);
            checkboxs_mark[i].setPosition(checkboxs_bg[i].getX() + checkboxs_bg[i].getWidth()/2f - checkboxs_mark[i].getWidth()/2f, checkboxs_bg[i].getY() + checkboxs_bg[i].getHeight()/2f - checkboxs_mark[i].getHeight()/2f);
            addActor(checkboxs_mark[i]);
            // Untouchable, so taps on the mark fall through to the checkbox beneath it.
            checkboxs_mark[i].setTouchable(Touchable.disabled);
            // Initial visibility comes from the stored pref value.
            checkboxs_mark[i].setVisible(booleanPrefs[i].is());
        }

        dropImage = new Image(Assets.instance.game.icon_drop);
        // Preview icons sit at fixed x positions, centred vertically in rows 6 and 7 and raised by
        // half a pixel.
        dropImage.setPosition(185, gray_bar[6].getY() + gray_bar[6].getHeight()/2f - dropImage.getHeight()/2f + 0.5f);
        addActor(dropImage);

        frontImage = new Image(Assets.instance.game.icon_front);
        frontImage.setPosition(207, gray_bar[7].getY() + gray_bar[7].getHeight()/2f - frontImage.getHeight()/2f + 0.5f);
        addActor(frontImage);

        // All four arrow buttons share this style.
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = new TextureRegionDrawable(Assets.instance.game.button_little);
        imageButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance.game.icon_go);
        imageButtonStyle.down = new TextureRegionDrawable(Assets.instance.game.button_little_down);
        // Pressed state: the arrow icon is drawn at 70% alpha.
        TextureRegionDrawable imageRegionDrawable2 = new TextureRegionDrawable(Assets.instance.game.icon_go){
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                batch.setColor(1,1,1,0.7f);
                super.draw(batch, x, y, width, height);
            }
        };
        imageButtonStyle.imageDown = imageRegionDrawable2;

        changeDropButton = new ImageButton(imageButtonStyle){
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
                return x >= -5 && x < this.getWidth() + 5 && y >= -5 && y < this.getHeight() + 5 ? this : null;
            }
        };
        // Centred on the row's right edge like the checkboxes, raised by 1 pixel. The same layout
        // is used for the other three buttons.
        changeDropButton.setPosition(gray_bar[6].getRight() - changeDropButton.getWidth()/2f, gray_bar[6].getY() + gray_bar[6].getHeight()/2f - changeDropButton.getHeight()/2f + 1);
        addActor(changeDropButton);
        changeDropButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showChangeDrop();
            }
        });

        changeFrontButton = new ImageButton(imageButtonStyle){
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
                return x >= -5 && x < this.getWidth() + 5 && y >= -5 && y < this.getHeight() + 5 ? this : null;
            }
        };
        changeFrontButton.setPosition(gray_bar[7].getRight() - changeFrontButton.getWidth()/2f, gray_bar[7].getY() + gray_bar[7].getHeight()/2f - changeFrontButton.getHeight()/2f + 1);
        addActor(changeFrontButton);
        changeFrontButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showChangeFront();
            }
        });

        htpButton = new ImageButton(imageButtonStyle){
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
                return x >= -5 && x < this.getWidth() + 5 && y >= -5 && y < this.getHeight() + 5 ? this : null;
            }
        };
        htpButton.setPosition(gray_bar[8].getRight() - htpButton.getWidth()/2f, gray_bar[8].getY() + gray_bar[8].getHeight()/2f - htpButton.getHeight()/2f + 1);
        addActor(htpButton);
        htpButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showHtp();
            }
        });

        creditsButton = new ImageButton(imageButtonStyle){
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
                return x >= -5 && x < this.getWidth() + 5 && y >= -5 && y < this.getHeight() + 5 ? this : null;
            }
        };
        creditsButton.setPosition(gray_bar[9].getRight() - creditsButton.getWidth()/2f, gray_bar[9].getY() + gray_bar[9].getHeight()/2f - creditsButton.getHeight()/2f + 1);
        addActor(creditsButton);
        creditsButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screen.showCredits();
            }
        });
    }

    @Override
    public void closeCallBack() {
        // The group is closed before play resumes.
        screen.closeGroup(false);
        screen.gameContinue();
    }
}
