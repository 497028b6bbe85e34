/*
 * Builds a scrolling list of level cards for one chapter. Each card shows a small preview of the
 * level's tile layout, read from text files, with its name, up to three earned stars and its best
 * time; clicking a card starts that level on the game screen. show() creates every actor afresh,
 * puts the list on the base stage and the title bar on ui_stage, and render acts and draws both.
 * The chapter must be set before show, because a card's level index is chapter * LEVEL_NUM + i.
 * Back, Escape and the title's back action return to the select screen.
 */
package com.ixvelor.mahjong.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong._interface.TitleInterface;
import com.ixvelor.mahjong.actor.group.TitleGroup;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;

public class SelectLevelScreen extends UIScreen implements TitleInterface {
    /**
     * Levels per chapter, and so the number of cards built.
     */
    public static int LEVEL_NUM = 30;

    private Image background;
    private Group totalGroup;
    private Group[] levelGroup;
    private Image[] levelBoard;
    private Image[] levelMahjongPanel;
    private Image[][] levelMahjongs;
    private Label[] levelNameLabel;
    private Image[][] levelStars_down;
    private ShowSpineActor[][] levelStars;
    private Label[] levelBestTimeLabel;
    private TitleGroup titleGroup;
    private ScrollPane scrollPane;

    /**
     * Offsets card indices: chapter 1, card 4 gives level 34.
     */
    private int chapter = 0;

    public SelectLevelScreen(MyGame game, SpriteBatch spriteBatch) {
        super(game, spriteBatch);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        stage.act();
        ui_stage.act();
        stage.draw();
        ui_stage.draw();
    }

    @Override
    public void show() {
        super.show();

        stage.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Back and Escape are both handled, so the same key release works on devices and
                // on desktop.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    titleBack();
                }
                return super.keyUp(event, keycode);
            }
        });

        background = new Image(Assets.instance._public.default_bg);
        stage.addActor(background);
        // Fills the screen in world units and is centred on the world centre (240,400).
        background.setSize(Gdx.graphics.getWidth() / Data.instance.scale, Gdx.graphics.getHeight() / Data.instance.scale);
        background.setPosition(240 - background.getWidth() / 2, 400 - background.getHeight() / 2);

        totalGroup = new Group();

        levelGroup = new Group[LEVEL_NUM];
        levelBoard = new Image[LEVEL_NUM];
        levelMahjongPanel = new Image[LEVEL_NUM];
        levelMahjongs = new Image[LEVEL_NUM][];
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.font_golden_48;
        levelNameLabel = new Label[LEVEL_NUM];
        levelStars_down = new Image[LEVEL_NUM][3];
        levelStars = new ShowSpineActor[LEVEL_NUM][3];
        Label.LabelStyle bestTimeStyle = new Label.LabelStyle();
        bestTimeStyle.font = Assets.instance.font_beige_36;
        levelBestTimeLabel = new Label[LEVEL_NUM];
        for (int i = 0; i < levelGroup.length; i++) {
            // Captured by the click listener below, so each card opens its own level.
            int index = chapter * LEVEL_NUM + i;
            levelGroup[i] = new Group();
            totalGroup.addActor(levelGroup[i]);
            levelGroup[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    myGame.gameScreen.setLevel(index);
                    myGame.setScreen(myGame.gameScreen, MyGame.SWITCH_1);
                }
            });
            levelBoard[i] = new Image(Assets.instance.select.select_board);
            levelGroup[i].addActor(levelBoard[i]);
            levelGroup[i].setSize(levelBoard[i].getWidth(), levelBoard[i].getHeight());

            // Gives the same value on every pass, since all boards share one size. With board
            // height h it is 30h + 150 - 290 = 30h - 140, because neighbouring cards overlap by
            // 10.
            totalGroup.setSize(levelGroup[i].getWidth(), levelGroup[i].getHeight() * LEVEL_NUM + 150 + (LEVEL_NUM - 1) * -10);

            // Stacks cards from the top: card 0 sits 12 below the group's top, and each later card
            // is h - 10 lower.
            levelGroup[i].setPosition(0, totalGroup.getHeight() - 12 - levelGroup[i].getHeight() - i * (levelGroup[i].getHeight() - 10));

            levelMahjongPanel[i] = new Image(Assets.instance.select.level_mahjong_panel);
            levelMahjongPanel[i].setPosition(34, levelGroup[i].getHeight() / 2 - levelMahjongPanel[i].getHeight() / 2 + 2);
            levelGroup[i].addActor(levelMahjongPanel[i]);

            com.badlogic.gdx.utils.Array<Integer> mahjongs_layer = new com.badlogic.gdx.utils.Array<Integer>();
            com.badlogic.gdx.utils.Array<Integer> mahjongs_position_x = new com.badlogic.gdx.utils.Array<Integer>();
            com.badlogic.gdx.utils.Array<Integer> mahjongs_position_y = new com.badlogic.gdx.utils.Array<Integer>();

            com.badlogic.gdx.utils.Array<Image> images = new com.badlogic.gdx.utils.Array<Image>();

            Group mahjongGroup = new Group();
            TextureRegion littleMahjong = Assets.instance.select.little_mahjong_unlock;
            // Room for WIDTH_MAX by HEIGHT_MAX tiles whose neighbours overlap by 2 horizontally
            // and 5 vertically, plus margins. The origin is centred so updateGroupScale can scale
            // around it.
            mahjongGroup.setSize(2f + (littleMahjong.getRegionWidth() - 2f) * GameScreen.WIDTH_MAX + 4.5f, 5f + (littleMahjong.getRegionHeight() - 5f) * GameScreen.HEIGHT_MAX + 18f);
            mahjongGroup.setOrigin(mahjongGroup.getWidth() / 2, mahjongGroup.getHeight() / 2);
            levelGroup[i].addActor(mahjongGroup);

            // Fills three parallel lists with one entry per tile.
            readTxt(index, mahjongs_layer, mahjongs_position_x, mahjongs_position_y);
            levelMahjongs[i] = new Image[mahjongs_layer.size];
            // The loop runs to the layer count, so the x and y lists need at least as many
            // entries.
            for (int j = 0; j < levelMahjongs[i].length; j++) {
                levelMahjongs[i][j] = new Image(littleMahjong);
                // x and y are in half-tile steps, and y is measured down from the top. Each layer
                // below LAYER_MAX - 1 shifts a tile 0.5 right and 2 down, so stacks look offset.
                // Example: x = 4 gives 2 * (w - 2).
                levelMahjongs[i][j].setPosition(mahjongs_position_x.get(j) * (levelMahjongs[i][j].getWidth() - 2) / 2 + (GameScreen.LAYER_MAX - 1 - mahjongs_layer.get(j)) * 0.5f, mahjongGroup.getHeight() - levelMahjongs[i][j].getHeight() - mahjongs_position_y.get(j) * (levelMahjongs[i][j].getHeight() - 5) / 2 - (GameScreen.LAYER_MAX - 1 - mahjongs_layer.get(j)) * 2f);
                mahjongGroup.addActor(levelMahjongs[i][j]);
                images.add(levelMahjongs[i][j]);
            }
            // Shrinks the preview and centres it on the middle of the panel.
            updateGroupScale(images, mahjongGroup, levelMahjongPanel[i].getX() + levelMahjongPanel[i].getWidth() / 2, levelMahjongPanel[i].getY() + levelMahjongPanel[i].getHeight() / 2);

            levelNameLabel[i] = new Label("LEVEL " + (i + 1), labelStyle);
            levelNameLabel[i].setFontScale(0.5f);
            levelNameLabel[i].setAlignment(Align.left);
            levelNameLabel[i].setPosition(levelMahjongPanel[i].getRight() + 10, levelMahjongPanel[i].getY() + levelMahjongPanel[i].getHeight() / 2 - levelNameLabel[i].getHeight() / 2 + 2);
            levelGroup[i].addActor(levelNameLabel[i]);

            for (int j = 0; j < levelStars_down[i].length; j++) {
                levelStars_down[i][j] = new Image(Assets.instance.select.level_star_down);
                // Three slots at y 63, starting at x 310 and spaced by their width plus 5.
                levelStars_down[i][j].setPosition(310 + j * (levelStars_down[i][j].getWidth() + 5), 63);
                levelGroup[i].addActor(levelStars_down[i][j]);

                levelStars[i][j] = new ShowSpineActor(myGame.polygonBatch, Assets.instance.selectSpine.totalStarData);
                levelStars[i][j].setPosition(levelStars_down[i][j].getX() + levelStars_down[i][j].getWidth() / 2, levelStars_down[i][j].getY() + levelStars_down[i][j].getHeight() / 2 - 1);
                levelGroup[i].addActor(levelStars[i][j]);

                // Only the first getStarNum(index) star animations are shown; the rest leave the
                // dark slot visible.
                if (j < Data.instance.getStarNum(index)) {
                    levelStars[i][j].show();
                }
            }

            float bestTime = Data.instance.getBestTime(index);
            // A best time of zero means none is recorded; no label is made and the array entry
            // stays null.
            if (bestTime != 0) {
                // Shows minutes within the hour and seconds: 125.7 s becomes 02:05, and 3700 s
                // becomes 01:40.
                levelBestTimeLabel[i] = new Label("BEST TIME: " + String.format("%02d", (int) ((bestTime % (60 * 60)) / 60)) + ":" + String.format("%02d", (int) (bestTime % 60)), bestTimeStyle);
                levelBestTimeLabel[i].setFontScale(0.5f);
                levelBestTimeLabel[i].setAlignment(Align.center);
                // Centred under the middle star.
                levelBestTimeLabel[i].setPosition(levelStars[i][1].getX() - levelBestTimeLabel[i].getWidth() / 2, 45 - levelBestTimeLabel[i].getHeight() / 2);
                levelGroup[i].addActor(levelBestTimeLabel[i]);
            }
        }
        scrollPane = new ScrollPane(totalGroup);
        // The list fills the space between the two boundaries, less 40.
        scrollPane.setSize(totalGroup.getWidth(), Data.instance.upper_boundary - Data.instance.lower_boundary - 40);
        scrollPane.setPosition(240 - scrollPane.getWidth() / 2, Data.instance.lower_boundary);
        stage.addActor(scrollPane);

        titleGroup = new TitleGroup(this,"LEVELS",true);
        titleGroup.setPosition(240 - titleGroup.getWidth() / 2, Data.instance.upper_boundary - titleGroup.getHeight());
        ui_stage.addActor(titleGroup);

        PlatformManager.instance.guangGaoTiao();
    }

    /**
     * Each file holds a bracketed list such as [3, 1, 2]: the first and last characters are
     * dropped and the rest is split on comma and space. An empty list leaves one empty string,
     * which Integer.valueOf rejects with a NumberFormatException.
     */
    private void readTxt(int level, com.badlogic.gdx.utils.Array<Integer> mahjongs_layer, com.badlogic.gdx.utils.Array<Integer> mahjongs_position_x, com.badlogic.gdx.utils.Array<Integer> mahjongs_position_y) {
        String temp = Data.instance.getFolderName(level) + "/" + Data.instance.getFileName(level);
        String layer = Gdx.files.internal("data/txt/" + temp + "_position_layer.txt").readString();
        String[] layerStr = layer.substring(1, layer.length() - 1).split(", ");
        for (int i = 0; i < layerStr.length; i++) {
            mahjongs_layer.add(Integer.valueOf(layerStr[i]));
        }

        String x = Gdx.files.internal("data/txt/" + temp + "_position_x.txt").readString();
        String[] xStr = x.substring(1, x.length() - 1).split(", ");
        for (int i = 0; i < xStr.length; i++) {
            mahjongs_position_x.add(Integer.valueOf(xStr[i]));
        }

        String y = Gdx.files.internal("data/txt/" + temp + "_position_y.txt").readString();
        String[] yStr = y.substring(1, y.length() - 1).split(", ");
        for (int i = 0; i < yStr.length; i++) {
            mahjongs_position_y.add(Integer.valueOf(yStr[i]));
        }
    }

    /**
     * Finds the bounding box of the tiles in group coordinates, picks the scale as the smallest of
     * 1.2, 63/width and 64/height, and moves the group so the scaled box centre lands 3 above
     * (originalX, originalY). Example: a box 105 wide and 80 high gives min(1.2, 0.6, 0.8) = 0.6.
     */
    private void updateGroupScale(com.badlogic.gdx.utils.Array<Image> mahjongs, Group group, float originalX, float originalY) {
        float left = -1;
        float right = -1;
        float top = -1;
        float bottom = -1;
        for (int i = 0; i < mahjongs.size; i++) {
            // -1 marks a bound as not yet set, so the first tile seeds all four bounds.
            if (left == -1) {
                left = mahjongs.get(i).getX();
            }
            if (right == -1) {
                right = mahjongs.get(i).getRight();
            }
            if (top == -1) {
                top = mahjongs.get(i).getTop();
            }
            if (bottom == -1) {
                bottom = mahjongs.get(i).getY();
            }
            if (mahjongs.get(i).getX() < left) {
                left = mahjongs.get(i).getX();
            }
            if (mahjongs.get(i).getRight() > right) {
                right = mahjongs.get(i).getRight();
            }
            if (mahjongs.get(i).getTop() > top) {
                top = mahjongs.get(i).getTop();
            }
            if (mahjongs.get(i).getY() < bottom) {
                bottom = mahjongs.get(i).getY();
            }
        }
        // With no tiles, width and height are 0, the divisions below give infinity, and the scale
        // stays 1.2.
        float width = right - left;
        float height = top - bottom;

        Image test = new Image(Assets.instance._public.cover);
        test.getColor().a = 0.5f;
        test.setSize(width, height);
        test.setPosition(left, bottom);

        float scale = 1.2f;
        scale = Math.min(scale, 63 / width);
        scale = Math.min(scale, 64 / height);

        // The group scales around its origin, so a point c in the group moves to origin + (c -
        // origin) * scale.
        float grouop_centerX = group.getOriginX() + (left + width / 2 - group.getOriginX()) * scale;
        float grouop_centerY = group.getOriginY() + (bottom + height / 2 - group.getOriginY()) * scale;

        group.setScale(scale);
        group.setPosition(originalX - grouop_centerX, originalY - grouop_centerY + 3);
    }

    @Override
    public void titleBack() {
        myGame.setScreen(myGame.selectScreen, MyGame.SWITCH_1);
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getChapter() {
        return chapter;
    }

    @Override
    public InputProcessor getInputProcessor() {
        // ui_stage comes first, so the title bar gets input before the scrolling list.
        return new InputMultiplexer(ui_stage, stage);
    }

    @Override
    public boolean loadingAssets() {
        return Assets.instance.loadingSelect();
    }
}
