/*
 * Builds a scrolling chapter list: on show, one board per chapter is stacked in a tall group
 * inside a ScrollPane, each with the chapter picture, its name, a completion bar and percentage,
 * and its star count out of 90, followed by one final coming-soon board. Tapping a board passes
 * that chapter index to the level selection screen and switches to it. The title's back action or
 * the Back/Escape key returns to the game screen. Each frame the scrolling stage is acted and
 * drawn first, then the title stage on top of it.
 */
package com.ixvelor.mahjong.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.AudioManager;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong._interface.TitleInterface;
import com.ixvelor.mahjong.actor.ClippedImage;
import com.ixvelor.mahjong.actor.group.TitleGroup;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;

import java.util.Locale;

public class SelectScreen extends UIScreen implements TitleInterface {
    /**
     * Sizes every per-chapter array built in show, so Assets.instance.select.chapter_image needs
     * at least this many entries; the coming-soon board takes the slot after the last chapter.
     */
    public static int CHAPTER_NUM = 27;

    private Image[] chapterBoard, chapterImageBg, chapterImage;
    private Label[] chapterNameLabel, chapterCompletedLabel,
            chapterStarNumLabel, chapterTotalStarNumLabel;
    private Group totalGroup, chapterComingGroup;
    private Group[] chapterGroup;
    private Image background, chapterComingBoard, chapterComingImageBg, chapterComingImage;
    private Label chapterComingLabel;
    private ClippedImage[] chapterClippedBar;
    private Image[] chapterStarPanel;
    private ShowSpineActor[] chapterStar;

    private ScrollPane scrollPane;
    private TitleGroup titleGroup;

    public SelectScreen(final MyGame game, SpriteBatch batch) {
        super(game, batch);
    }


    @Override
    public void render(float delta) {
        super.render(delta);

        // Stage.act() with no argument takes the frame delta from Gdx.graphics; ui_stage is drawn
        // second so the title and any popups cover the scrolling list.
        stage.act();
        ui_stage.act();

        stage.draw();
        ui_stage.draw();
    }


    @Override
    public void show() {
        super.show();

        // Back and Escape act like the title's back button; the default keyUp result is returned,
        // so the event is not marked as handled.
        stage.addListener(new InputListener(){
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    titleBack();
                }
                return super.keyUp(event, keycode);
            }
        });

        background = new Image(Assets.instance._public.default_bg);
        stage.addActor(background);
        // Screen pixels divided by the shared scale give the size in world units, and the image is
        // centred on (240, 400).
        background.setSize(Gdx.graphics.getWidth() / Data.instance.scale,
                Gdx.graphics.getHeight() / Data.instance.scale);
        background.setPosition(240f - background.getWidth() / 2f,
                400f - background.getHeight() / 2f);

        totalGroup = new Group();

        chapterGroup = new Group[CHAPTER_NUM];
        chapterBoard = new Image[CHAPTER_NUM];
        chapterImageBg = new Image[CHAPTER_NUM];
        chapterImage = new Image[CHAPTER_NUM];
        // name
        Label.LabelStyle chapterNameStyle = new Label.LabelStyle();
        chapterNameStyle.font = Assets.instance.font_golden_48;
        chapterNameLabel = new Label[CHAPTER_NUM];
        // completed
        chapterClippedBar = new ClippedImage[CHAPTER_NUM];
        Label.LabelStyle chapterCompletedStyle = new Label.LabelStyle();
        chapterCompletedStyle.font = Assets.instance.font_beige_36;
        chapterCompletedLabel = new Label[CHAPTER_NUM];
        // star
        chapterStarPanel = new Image[CHAPTER_NUM];
        chapterStar = new ShowSpineActor[CHAPTER_NUM];
        chapterStarNumLabel = new Label[CHAPTER_NUM];
        Label.LabelStyle chapterTotalStarNumStyle = new Label.LabelStyle();
        chapterTotalStarNumStyle.font = Assets.instance.font_orange_36;
        chapterTotalStarNumLabel = new Label[CHAPTER_NUM];

        // Each pass builds one chapter row; every child is placed in the row group's own
        // coordinates, so only the row's own y depends on i.
        for(int i=0; i<chapterGroup.length; i++) {
            chapterGroup[i] = new Group();
            totalGroup.addActor(chapterGroup[i]);
            final int index = i;
            // index is captured per row, and the chapter is set on selectLevelScreen before
            // setScreen so that screen already has it when it becomes active.
            chapterGroup[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    myGame.selectLevelScreen.setChapter(index);
                    myGame.setScreen(myGame.selectLevelScreen, MyGame.SWITCH_1);
                }
            });

            chapterBoard[i] = new Image(Assets.instance.select.select_board);
            chapterGroup[i].addActor(chapterBoard[i]);
            // The row takes the board texture's size, and every later offset inside the row is
            // measured against it.
            chapterGroup[i].setSize(chapterBoard[i].getWidth(), chapterBoard[i].getHeight());
            // The list height must be known before any row is placed, because rows are laid out
            // down from its top; rows step by h - 10 (10 px overlap), so with 27 chapters the
            // height is 28h + 150 - 270 = 28h - 120, e.g. 2680 for h = 100.
            totalGroup.setSize(chapterGroup[i].getWidth(), (CHAPTER_NUM + 1) * chapterGroup[i].getHeight()
                    + 150 + CHAPTER_NUM * -10);
            // Row i's bottom is top - 12 - h - i(h - 10): row 0 sits 12 px under the top, and the
            // same formula at slot 27 puts the coming-soon board's bottom at 138 whatever h is.
            chapterGroup[i].setPosition(0, totalGroup.getHeight() - 12
                    - chapterGroup[i].getHeight() - i * (chapterGroup[i].getHeight() - 10));

            chapterImageBg[i] = new Image(Assets.instance.select.chapter_image_bg);
            chapterImageBg[i].setPosition(34,
                    chapterGroup[i].getHeight() / 2f - chapterImageBg[i].getHeight() / 2f + 1);
            chapterGroup[i].addActor(chapterImageBg[i]);

            chapterImage[i] = new Image(Assets.instance.select.chapter_image[i]);
            chapterImage[i].setPosition(chapterImageBg[i].getX() + chapterImageBg[i].getWidth() / 2f - chapterImage[i].getWidth() / 2f,
                    chapterImageBg[i].getY() + chapterImageBg[i].getHeight() / 2f - chapterImage[i].getHeight() / 2f);
            chapterGroup[i].addActor(chapterImage[i]);

            // The name is looked up with i * LEVEL_NUM, so row 2 asks with twice LEVEL_NUM;
            // upper-casing with Locale.ENGLISH keeps the result independent of the device locale.
            chapterNameLabel[i] = new Label(Data.instance.getChapterName(i * SelectLevelScreen.LEVEL_NUM).
                    toUpperCase(Locale.ENGLISH), chapterNameStyle);
            chapterNameLabel[i].setFontScale(0.5f);
            chapterNameLabel[i].setAlignment(Align.left);
            // The name starts 12 px right of the picture frame and is centred on y = 90 within the
            // row.
            chapterNameLabel[i].setPosition(chapterImageBg[i].getRight() + 12,
                    90 - chapterNameLabel[i].getHeight() / 2f);
            chapterGroup[i].addActor(chapterNameLabel[i]);

            // Stars earned in chapter i drive the bar, the percentage and the count below; 90 is
            // used as the chapter's maximum throughout.
            int completedStar = Data.instance.getChapterStarNum(i);
            chapterClippedBar[i] = new ClippedImage(Assets.instance.select.completed_up, Assets.instance.select.completed_under,
                    2f, 3f);
            chapterClippedBar[i].setPosition(chapterNameLabel[i].getX() - 2, 45);
            chapterGroup[i].addActor(chapterClippedBar[i]);
            // With 45 stars the bar ratio is 45 / 90 = 0.5.
            chapterClippedBar[i].setRatio(completedStar / 90f);

            // completedStar * 100 is an int product before the float division, then rounded to no
            // decimals: 31 stars gives 3100 / 90 = 34.4, shown as 34%.
            chapterCompletedLabel[i] = new Label(String.format("%.0f",
                    completedStar * 100 / 90f) + "%",
                    chapterCompletedStyle);
            chapterCompletedLabel[i].setFontScale(0.5f);
            chapterCompletedLabel[i].setAlignment(Align.center);
            chapterCompletedLabel[i].setPosition(chapterClippedBar[i].getX() + chapterClippedBar[i].getWidth() / 2f - chapterCompletedLabel[i].getWidth() / 2f,
                    chapterClippedBar[i].getY() + chapterClippedBar[i].getHeight() / 2f - chapterCompletedLabel[i].getHeight() / 2f + 2);
            chapterGroup[i].addActor(chapterCompletedLabel[i]);

            chapterStarPanel[i] = new Image(Assets.instance.select.star_num_panel);
            // The star panel sits 40 px in from the row's right edge, centred vertically.
            chapterStarPanel[i].setPosition(chapterGroup[i].getWidth() - chapterStarPanel[i].getWidth() - 40,
                    chapterGroup[i].getHeight() / 2f - chapterStarPanel[i].getHeight() / 2f);
            chapterGroup[i].addActor(chapterStarPanel[i]);

            chapterStar[i] = new ShowSpineActor(myGame.polygonBatch, Assets.instance.selectSpine.totalStarData);
            chapterStar[i].setPosition(chapterStarPanel[i].getX() + 1,
                    chapterStarPanel[i].getY() + chapterStarPanel[i].getHeight() / 2f + 3);
            chapterGroup[i].addActor(chapterStar[i]);
            chapterStar[i].show("animation2", false);

            // The earned count and the fixed total share the panel, reading e.g. "31 /" then "90"
            // in the orange font.
            chapterStarNumLabel[i] = new Label(completedStar + " /", chapterCompletedStyle);
            chapterStarNumLabel[i].setAlignment(Align.right);
            chapterStarNumLabel[i].setFontScale(0.5f);
            chapterGroup[i].addActor(chapterStarNumLabel[i]);

            chapterTotalStarNumLabel[i] = new Label("90",
                    chapterTotalStarNumStyle);
            chapterTotalStarNumLabel[i].setFontScale(0.5f);
            chapterTotalStarNumLabel[i].setAlignment(Align.right);
            chapterGroup[i].addActor(chapterTotalStarNumLabel[i]);

            // Both labels are placed only after creation because their widths come from their
            // text; the total's right edge sits 7 px inside the panel and the earned count's 30 px
            // inside it, at the same y.
            chapterTotalStarNumLabel[i].setPosition(chapterStarPanel[i].getRight() - chapterTotalStarNumLabel[i].getWidth() - 7,
                    chapterStarPanel[i].getY() + chapterStarPanel[i].getHeight() / 2f - chapterTotalStarNumLabel[i].getHeight() / 2f
                            + 2);
            chapterStarNumLabel[i].setPosition(chapterStarPanel[i].getRight() - chapterStarNumLabel[i].getWidth() - 30,
                    chapterTotalStarNumLabel[i].getY());
        }

        chapterComingGroup = new Group();
        totalGroup.addActor(chapterComingGroup);
        chapterComingBoard = new Image(Assets.instance.select.select_board);
        chapterComingGroup.addActor(chapterComingBoard);
        chapterComingGroup.setSize(chapterComingBoard.getWidth(), chapterComingBoard.getHeight());
        // Using chapterGroup.length as the slot index puts this board right after the last chapter
        // row, with the same 10 px overlap.
        chapterComingGroup.setPosition(0, totalGroup.getHeight() - 12
                - chapterComingGroup.getHeight() - chapterGroup.length * (chapterComingGroup.getHeight() - 10));

        chapterComingImageBg = new Image(Assets.instance.select.chapter_image_bg);
        chapterComingImageBg.setPosition(34,
                chapterComingGroup.getHeight() / 2f - chapterComingImageBg.getHeight() / 2f + 1);
        chapterComingGroup.addActor(chapterComingImageBg);
        chapterComingImage = new Image(Assets.instance.select.chapter_coming);
        chapterComingImage.setPosition(chapterComingImageBg.getX() + chapterComingImageBg.getWidth() / 2f - chapterComingImage.getWidth() / 2f,
                chapterComingImageBg.getY() + chapterComingImageBg.getHeight() / 2f - chapterComingImage.getHeight() / 2f);
        chapterComingGroup.addActor(chapterComingImage);

        chapterComingLabel = new Label("COMING SOON...", chapterNameStyle);
        chapterComingLabel.setFontScale(0.5f);
        chapterComingLabel.setAlignment(Align.center);
        // Centred across the board, then shifted 20 px right.
        chapterComingLabel.setPosition(chapterComingGroup.getX() + chapterComingGroup.getWidth() / 2f - chapterComingLabel.getWidth() / 2f
                + 20, chapterComingGroup.getX() + chapterComingGroup.getHeight() / 2f
                - chapterComingLabel.getHeight() / 2f + 5);
        chapterComingGroup.addActor(chapterComingLabel);


        scrollPane = new ScrollPane(totalGroup);
        // The pane fills the band between Data's lower and upper boundaries less 40, leaving room
        // at the top where the title group is anchored to upper_boundary.
        scrollPane.setSize(totalGroup.getWidth(), Data.instance.upper_boundary - Data.instance.lower_boundary - 40f);
        scrollPane.setPosition(240f - scrollPane.getWidth() / 2, Data.instance.lower_boundary);
        stage.addActor(scrollPane);

        // The title lives on ui_stage, so it stays fixed while the list scrolls; it receives this
        // screen as its TitleInterface.
        titleGroup = new TitleGroup(this, "CHAPTERS", true);
        titleGroup.setPosition(240f - titleGroup.getWidth()/2, Data.instance.upper_boundary - titleGroup.getHeight());
        ui_stage.addActor(titleGroup);

        AudioManager.instance.play(Assets.instance._publicAudio.menu_bgm);

        PlatformManager.instance.guangGaoTiao();
    }


    @Override
    public void titleBack() {
        myGame.setScreen(myGame.gameScreen, MyGame.SWITCH_1);
    }


    @Override
    public InputProcessor getInputProcessor() {
        // ui_stage comes first so the title and popups see input before the list;
        // UIScreen.closeGroup reinstalls this multiplexer after the last popup closes.
        return new InputMultiplexer(ui_stage, stage);
    }

    @Override
    public boolean loadingAssets() {
        return Assets.instance.loadingSelect();
    }
}
