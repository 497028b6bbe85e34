/*
 * Runs one mahjong tile-matching board from setup to victory or a dead end, using two stages: the
 * tile board lives in stage, and the item bar, info labels and popups live in ui_stage. show()
 * loads tile cells from level text files or from a saved game, and initLevel links the tiles into
 * a blocking graph of limit and beLimited lists. shuffle then assigns suits while shiftOut and
 * shiftIn slide the board in. Taps go through each tile's listener into removeMahjong, which
 * updates the graph, flies the pair to the side panel and checks for victory or a stuck board.
 * Hint, undo, shuffle and judgeShuffle all walk the same graph and share firstMahjong,
 * hintImage1/2, mahjongArray and removeArray. Input is off while tiles slide; shiftIn restores it
 * and sets isRestore, which lets pause() serialize the board.
 */
package com.ixvelor.mahjong.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.AudioManager;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.FlurryManager;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong._interface.ChangeDropInterface;
import com.ixvelor.mahjong.actor.MahjongImage;
import com.ixvelor.mahjong.actor.group.ChangeDropGroup;
import com.ixvelor.mahjong.actor.group.ChangeFrontGroup;
import com.ixvelor.mahjong.actor.group.CreditsGroup;
import com.ixvelor.mahjong.actor.group.DailyVictoryGroup;
import com.ixvelor.mahjong.actor.group.ExitGroup;
import com.ixvelor.mahjong.actor.group.FailedGroup;
import com.ixvelor.mahjong.actor.group.GainHintGroup;
import com.ixvelor.mahjong.actor.group.GameGroup;
import com.ixvelor.mahjong.actor.group.HintGiftGroup;
import com.ixvelor.mahjong.actor.group.HtpGroup;
import com.ixvelor.mahjong.actor.group.NewChallengeGroup;
import com.ixvelor.mahjong.actor.group.NoGiftGroup;
import com.ixvelor.mahjong.actor.group.NoHintGroup;
import com.ixvelor.mahjong.actor.group.NoNetworkGroup;
import com.ixvelor.mahjong.actor.group.PopGroup;
import com.ixvelor.mahjong.actor.group.RateGroup;
import com.ixvelor.mahjong.actor.group.ResetGroup;
import com.ixvelor.mahjong.actor.group.ReviveGroup;
import com.ixvelor.mahjong.actor.group.SettingGroup;
import com.ixvelor.mahjong.actor.group.StatisticsGroup;
import com.ixvelor.mahjong.actor.group.VictoryGroup;
import com.ixvelor.mahjong.actor.group.VideoNotReadyGroup;
import com.ixvelor.mahjong.actor.particle.ShowParticleActor;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.actor.spine.SpineButton;
import com.ixvelor.mahjong.assets.Assets;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

public class GameScreen extends UIScreen implements ChangeDropInterface {
	
	/**
	 * Tiles sit on a grid of half-tile steps, so two side-by-side neighbours differ by 2 in x;
	 * shuffle's edge test compares x + 2 against 12 * 2, and show() sizes mahjongGroup from these
	 * limits.
	 */
	public static final int WIDTH_MAX = 12; public static final int HEIGHT_MAX = 11; public static final int LAYER_MAX = 10;
	/**
	 * Neighbouring tiles overlap by GAP_X and GAP_Y pixels, and each layer below the top shifts a
	 * tile OFFSET_X right and OFFSET_Y down, so a layer 0 tile sits 63 px right of and 108 px
	 * below where it would be on layer 9.
	 */
	private static final int GAP_X = 15; private static final int GAP_Y = 18; private static final int OFFSET_X = 7; private static final int OFFSET_Y = 12;
	
	private Image background;
	private Group mahjongGroup;
	private Image mahjongRange;
	
	/**
	 * firstMahjong is the tapped tile still waiting for a partner. secondMahjong holds the partner
	 * only while a match is checked, and removeMahjong resets both to null.
	 */
	private MahjongImage firstMahjong;
	private MahjongImage secondMahjong;
	private ShowSpineActor clickSpine;
	
	private Image remove_mahjong_panel;
	
	/**
	 * The pair judgeRationality picked last. hint() highlights them, and every match, undo and
	 * shuffle cancels their highlight.
	 */
	private MahjongImage hintImage1;
	private MahjongImage hintImage2;
	
	private Group uiGroup;
	/**
	 * itemsState is true while the item bar is on screen and false while switchBar has slid it
	 * below lower_boundary.
	 */
	private Group itemsGroup; private boolean itemsState; private SpineButton settingsButton; private Label settingsButtonLabel; private SpineButton dailyButton; private Label dailyButtonLabel;
	private SpineButton gameButton; private Label gameButtonLabel; private Group hintButtonGroup; private SpineButton hintButton; private Label hintButtonLabel; private Image hintNumBoard; private Label hintNumLabel;
	private SpineButton undoButton; private Label undoButtonLabel; private Image dailyNewImage;
	
	private Image text_bgImage;
	private Label guideLabel; private String[] guideStrings; private int guide_step;
	
	private Group infoGroup;
	private Image condition_crown;
	private ShowSpineActor[] condition_stars;
	private Label conditionLabel; 
	private Label timeTextLabel; 
	private Label chapterTextLabel; 
	private Label timeLabel; 
	private Label chapterLabel; 
	
	/**
	 * Parallel arrays: index i of layerArray, xArray and yArray is one tile's grid cell. readTxt,
	 * restoreTxt or preRstore fill them, and initLevel reads them once.
	 */
	private Array<Integer> layerArray;
	private Array<Integer> xArray;
	private Array<Integer> yArray;
	/**
	 * Tiles still on the board. shiftOut, shiftIn and stone treat its last element as the highest
	 * layer and its first as the lowest, so it must stay in layer order; undo restores that order
	 * by sorting with mahjongComparator.
	 */
	private Array<MahjongImage> mahjongArray;
	/**
	 * Orders by layer, then by x + y. Re-adding tiles in this order makes scene2d draw upper
	 * layers, and tiles further right or down, over the tiles they overlap.
	 */
	private Comparator<MahjongImage> mahjongComparator;
	/**
	 * Pool of suit ids that selectSuitNum draws from without putting them back. recordSuit refills
	 * it with one id for each pair still on the board.
	 */
	private Array<Integer> suitNumArray;
	/**
	 * Saved suits, parallel to layerArray; initLevel reads them only when restoring.
	 */
	private Array<Integer> suitArray; 
	private MahjongImage[] mahjongs;
	private Array<MahjongImage> lightMahjongArray;
	private Comparator<MahjongImage> lightComparator;
	
	/**
	 * Removed tiles in removal order, two per matched pair, with the left (or upper) tile of each
	 * pair first. undo pops from the end.
	 */
	private Array<MahjongImage> removeArray;
	/**
	 * Tiles popped by undo that are still flying back. They are in neither mahjongArray nor
	 * removeArray until their move ends, and dispose frees them from here.
	 */
	private Array<MahjongImage> waitToAddArray;
	/**
	 * Parallel arrays describing the removed pairs read from a save; initRemove turns them into
	 * tiles.
	 */
	private Array<Integer> remove_layerArray;
	private Array<Integer> remove_xArray;
	private Array<Integer> remove_yArray;
	private Array<Integer> remove_suitArray;
	
	/**
	 * Board-local x of the centre of the remaining tiles, set by updateGroupScale. Tiles whose
	 * centre is left of it slide out and back on the left side, the rest on the right.
	 */
	private float center_x;
	/**
	 * Armed after a removal when fitSwitch is on, so update() refits the board once the player has
	 * left it alone for a second. update_scale_time counts that idle time, and any click inside
	 * mahjongGroup zeroes it.
	 */
	private boolean canUpdateScale;
	private float update_scale_time;
	
	private GainHintGroup gainHintGroup;
	private HintGiftGroup hintGiftGroup;
	
	private VideoNotReadyGroup videoNotReadyGroup;
	private NoGiftGroup noGiftGroup;
	private NoHintGroup noHintGroup;
	
	private VictoryGroup victoryGroup;
	private ShowSpineActor victory_starSpine;
	private ShowSpineActor fireworksSpine;
	private DailyVictoryGroup dailyVictoryGroup;
	
	private GameGroup gameGroup;
	private ExitGroup exitGroup;
	
	private FailedGroup failedGroup;
	private ReviveGroup reviveGroup;
	
	private RateGroup rateGroup;
	private NewChallengeGroup newChallengeGroup;
	private NoNetworkGroup noNetworkGroup;
	
	private ChangeDropGroup changeDropGroup;
	private ChangeFrontGroup changeFrontGroup;
	private SettingGroup settingGroup;
	private CreditsGroup creditsGroup;
	private HtpGroup htpGroup;
	private StatisticsGroup statisticsGroup;
	private ResetGroup resetGroup;
	
    /**
     * Stars currently earned, 1 to 3. The info label shows conditions[3 - condition_num], so 3
     * stars show conditions[0] and 1 star shows conditions[2].
     */
    private int condition_num; 
    private String[] conditions; private int use_items_num; 	
	/**
	 * condition_time is a normal level's time limit in seconds for the third star. time is the
	 * seconds played, and it grows only while update() runs.
	 */
	private float condition_time; private float time; 
	/**
	 * On the app's first entry isGameStart stays false until a tile or item is tapped, which holds
	 * the clock at zero; on later entries show() sets it at once. isGameFinish stops the clock for
	 * good once the level is won or lost.
	 */
	private boolean isGameStart; private boolean isGamePaused; private boolean isGameFinish; private boolean isDaily; 
	/**
	 * set_level is -1 unless setLevel asked for a level; show() uses that level and sets set_level
	 * back to -1.
	 */
	private int level; private int set_level = -1; private boolean isGuide;

	String chapterString; String folder_name; String file_name;

	public GameScreen(MyGame game, SpriteBatch batch) {
		super(game, batch);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);

		stage.act();
		ui_stage.act();

        // Both stages act every frame, so animations keep playing while paused. The clock and the
        // idle refit in update() run only during live play, with the revive and no-hint popups
        // closed.
        if(isGameStart && !isGameFinish && !isGamePaused && !reviveGroup.isVisible() && !noHintGroup.isVisible()){
            update(delta);
        }
        
		stage.draw();
		ui_stage.draw();
	}
	
	@Override
	public void show() {
		// Rebuilds the whole screen on each visit in a fixed order: first the level choice, tile
		// data and board, then the bar and labels on ui_stage, then the popups, and last the
		// restored removed pairs. Each step uses actors made before it.
		super.show();

		// Back or Escape pauses the game and opens the exit popup, unless the level has ended or
		// that popup is already open.
		stage.addListener(new InputListener(){
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !isGameFinish && !exitGroup.isVisible()) {
					isGamePaused = true;
					showGroup(exitGroup);
				}
				return super.keyUp(event, keycode);
			}
		});

		// The same key also closes the topmost popup if that popup accepts touches. Both listeners
		// return InputListener's default false, so the multiplexer from getInputProcessor passes
		// the key from ui_stage on to stage as well.
		ui_stage.addListener(new InputListener(){
			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
					ui_stage.cancelTouchFocus();
					if(groupsArray.size > 0){
                        PopGroup group = groupsArray.peek();
						if(group.getTouchable() == Touchable.enabled)
							group.closeCallBack();
					}
 				}
				return super.keyUp(event, keycode);
			}
		});

		/** 背景 **/
		background = new Image(Assets.instance._public.bg);
		stage.addActor(background);
		background.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				switchBar();
			}
		});
		// Covers the whole screen in stage units, centred on (240, 400). A tap on bare background
		// toggles the item bar.
		background.setSize(Gdx.graphics.getWidth() / Data.instance.scale, Gdx.graphics.getHeight() / Data.instance.scale);
		background.setPosition(240 - background.getWidth() / 2, 400 - background.getHeight() / 2);
		
		/** 游戏区域Group **/
		mahjongGroup = new Group();
		// Leaves room for WIDTH_MAX columns and HEIGHT_MAX rows of tiles overlapping by GAP_X and
		// GAP_Y, plus the shift of the nine layers below the top one. The centred origin is the
		// point updateGroupScale scales around.
		mahjongGroup.setSize((Assets.instance.game.mahjong_bg.getRegionWidth() - GAP_X) * WIDTH_MAX + GAP_X + OFFSET_X * (LAYER_MAX - 1),
				(Assets.instance.game.mahjong_bg.getRegionHeight() - GAP_Y) * HEIGHT_MAX + GAP_Y + OFFSET_Y * (LAYER_MAX - 1));
		mahjongGroup.setOrigin(mahjongGroup.getWidth() / 2, mahjongGroup.getHeight() / 2);
		mahjongGroup.setPosition(240 - mahjongGroup.getWidth() / 2, 460 - mahjongGroup.getHeight() / 2);
		// This starting scale is still in effect when initRemove runs, because the fit computed in
		// initLevel is queued as an action that stage.act has not applied yet.
		mahjongGroup.setScale(0.6f);
		stage.addActor(mahjongGroup);
		
		mahjongGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicks on tiles bubble up to this listener and restart the idle timer, so the
				// board is not refitted while the player is tapping.
				update_scale_time = 0;
			}
		});
		
		/** mahjongCover位于游戏区域底部，方便隐藏导航栏 **/
		Image image = new Image(Assets.instance._public.cover);
		image.setSize(mahjongGroup.getWidth(), mahjongGroup.getHeight());
		image.getColor().a = 0.0f;
		// Added before any tile, so it lies beneath every tile and only catches taps on empty
		// parts of the board.
		mahjongGroup.addActor(image);
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				switchBar();
			}
		});
		
		/** 选中两个mahjong进行对比判断 **/
		firstMahjong = null;
		secondMahjong = null;
		
		/** 游戏内容显示区域 **/
		mahjongRange = new Image(Assets.instance._public.cover);
		mahjongRange.getColor().a = 0.3f;
		
		/** 教程步骤 **/
		guide_step = 0;
		
		/** 教程模式，判断第几关 **/
		isGuide = Data.instance.getNextLevel() <= 0;
		
		// The tutorial never resumes a saved board.
		if (isGuide) {
			Data.instance.isRestore.set(false);
		}
		
		/** readTxt所需 **/
		layerArray = new Array<Integer>();
		xArray = new Array<Integer>();
		yArray = new Array<Integer>();
		
		/** reShuffle数组以及排序方式 **/
		mahjongArray = new Array<MahjongImage>();
		mahjongComparator = new Comparator<MahjongImage>() {
			@Override
			public int compare(MahjongImage a, MahjongImage b) {
				if (a.layer == b.layer)
					return (a.x + a.y) - (b.x + b.y);
				else
					return a.layer - b.layer;
			}
		};
		
		/** Suit数组based on 当前关卡的全体Suit **/
		suitNumArray = new Array<Integer>();
		
		suitArray = new Array<Integer>();
		removeArray = new Array<MahjongImage>();
		waitToAddArray = new Array<MahjongImage>();
		
		/** Suit数组based on 当前消掉的Suits **/
		remove_layerArray = new Array<Integer>();
		remove_xArray = new Array<Integer>();
		remove_yArray = new Array<Integer>();
		remove_suitArray = new Array<Integer>();
		
		/** 恢复txt **/
		if (Data.instance.isRestore.is()) {
			restoreTxt();
		}
		
		clickSpine = new ShowSpineActor(myGame.polygonBatch, Assets.instance.gameSpine.clickData);
		mahjongGroup.addActor(clickSpine);
		
		isGameStart = false; 
		isGamePaused = false; 
		isGameFinish = false;
		isDaily = false;
		
		condition_num = 3;
		time = 0;
		
		// Checked again because restoreTxt may have cleared isRestore after a failed read. In that
		// case the level starts fresh, from set_level if setLevel was called, otherwise from
		// getNextLevel.
		if (Data.instance.isRestore.is()){
			level = Data.instance.getRestoreLevel();
			condition_num = Data.instance.getRestoreConditionNum();
			time = Data.instance.getRestoreTime();
		}else{
			if(set_level != -1){
				level = set_level;
				set_level = -1;
			}else{
				level = Data.instance.getNextLevel();
			}
		}
		
		System.out.println("level" + level);
		
		// Level ids above 20000000 are daily boards. They get a single star slot, a DATE label and
		// a board chosen through Daily.csv. readTxt below relies on isDaily, folder_name and
		// file_name being set here.
		if(level > 20000000){
			isDaily = true;
			condition_num = 1;
			
			/** 
			 * 解析加载
			 */
			String info = Gdx.files.internal("data/csv/Daily.csv").readString();
			String[] info_split = info.split("\n");
			// Skips the header row. Each later row starts with a field of three '/'-separated
			// parts, followed by name, folder and file columns. Parts two and three are
			// zero-padded to two digits and appended to part one, and the row whose number equals
			// level supplies folder_name and file_name.
			for (int i = 1; i < info_split.length; i++) {
				String infoSplit = info_split[i].replace("\"", "");
				int list = Integer.valueOf(infoSplit.split(",")[0].split("/")[0] + String.format("%02d", Integer.valueOf(infoSplit.split(",")[0].split("/")[1])) + String.format("%02d", Integer.valueOf(infoSplit.split(",")[0].split("/")[2])));
				if(list == level){
					chapterString = infoSplit.split(",")[1].toUpperCase(Locale.ENGLISH);
					folder_name = infoSplit.split(",")[2];
					file_name = infoSplit.split(",")[3];
					break;
				}
			}
			// The label is built from the id's digits: characters at index 4-5 and 6-7 joined by a
			// dash, so id 21234567 shows 45-67.
			chapterString = level+"";
			chapterString = chapterString.substring(4,6)+"-"+chapterString.substring(6,8);
		}
		else{
			// Normal levels take the time limit and the label text from Data: the upper-cased
			// chapter name and the level number, joined by a dash.
			condition_time = Data.instance.getConditionTime(level);
			chapterString = Data.instance.getChapterName(level).toUpperCase(Locale.ENGLISH) + "-" + Data.instance.getLevelNum(level);
		}

		use_items_num = 0;
		conditions = new String[3];
		// Star texts from best to worst. The time part is minutes and seconds of condition_time,
		// so a 95 s limit prints 01:35.
		conditions[0] = "NO ITEMS & IN " + String.format("%02d", (int)((condition_time % 3600) / 60)) + ":" + String.format("%02d", (int)(condition_time % 60));
		conditions[1] = "NO ITEMS";
		conditions[2] = "COMPLETE";
		
		/** 读取txt **/
		readTxt(level);
		
		/** 初始化Level **/
		initLevel();
		
		/** 非恢复关卡，初始色彩进入场景 **/
		if(isGuide){
			// The tutorial gets fixed suits and appears in place. A fresh level goes through
			// shiftOut, which (with isGameStart still false) only plays the start sound before
			// shuffle assigns suits and shiftIn brings the tiles back from the ±600 offset
			// initLevel gave them. A restored board keeps its saved suits and positions.
			initGuideSuit();
		}else if(!Data.instance.isRestore.is()){
			shiftOut(center_x);
		}
		
		/** 第一次进入的时候，点击才开始游戏 **/
		if (!Data.instance.isFirstIn)
			isGameStart = true;
		
		remove_mahjong_panel = new Image(Assets.instance.game.remove_mahjong_panel);
		// Pins the panel for removed pairs 5 px inside the top-left corner of the play area
		// bounded by upper_boundary.
		remove_mahjong_panel.setPosition(5, Data.instance.upper_boundary - 5 - remove_mahjong_panel.getHeight());
		ui_stage.addActor(remove_mahjong_panel);
		
		infoGroup = new Group();
		ui_stage.addActor(infoGroup);
		// The chapter, time and star row is shown only while showInfoSwitch is on; showInfo()
		// reapplies the switch later.
		infoGroup.setVisible(Data.instance.showInfoSwitch.is());
		
		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = Assets.instance.font_golden_36;

		conditionLabel = new Label(conditions[0], labelStyle);
		conditionLabel.setFontScale(0.5f);
		conditionLabel.setAlignment(Align.center);
		
		conditionLabel.setPosition(470 - conditionLabel.getWidth() * 3 / 4, Data.instance.upper_boundary - conditionLabel.getHeight() / 2 - 12);
		infoGroup.addActor(conditionLabel);
		conditionLabel.setText(conditions[conditions.length - condition_num]);
		
		timeTextLabel = new Label("TIME", labelStyle);
		timeTextLabel.setFontScale(0.5f);
		timeTextLabel.setAlignment(Align.center);
		
		timeTextLabel.setPosition(250 - timeTextLabel.getWidth() / 2, conditionLabel.getY());
		infoGroup.addActor(timeTextLabel);
		
		chapterTextLabel = new Label("CHAPTER", labelStyle);
		chapterTextLabel.setFontScale(0.5f);
		chapterTextLabel.setAlignment(Align.center);
		
		chapterTextLabel.setPosition(150 - chapterTextLabel.getWidth() / 2, conditionLabel.getY());
		infoGroup.addActor(chapterTextLabel);
		if (!isDaily) {
			chapterTextLabel.setText("LEVEL");
		} else {
			chapterTextLabel.setText("DATE");
		}
		LabelStyle labelStyle2 = new LabelStyle();
		labelStyle2.font = Assets.instance.font_beige_30;

		timeLabel = new Label(String.format("%02d", (int) ((time % 3600) / 60)) + ":" + String.format("%02d", (int) (time % 60)), labelStyle2);
		timeLabel.setFontScale(0.5f);
		timeLabel.setAlignment(Align.center);
		
		timeLabel.setPosition(timeTextLabel.getX() + timeTextLabel.getWidth() / 2 - timeLabel.getWidth() / 2, timeTextLabel.getY() - 17);
		infoGroup.addActor(timeLabel);
		
		chapterLabel = new Label(chapterString, labelStyle2);
		chapterLabel.setFontScale(0.5f);
		chapterLabel.setAlignment(Align.center);
		
		chapterLabel.setPosition(chapterTextLabel.getX() + chapterTextLabel.getWidth() / 2 - chapterLabel.getWidth() / 2, timeLabel.getY());
		infoGroup.addActor(chapterLabel);
		
		// Normal levels show three stars centred on the condition text, 20 px apart; stars past
		// the earned count start in animation3. Daily levels get a crown instead, so
		// condition_stars stays null for them. changeCondition is reached only through
		// judgeCondition, which skips daily levels.
		if (!isDaily) {
			condition_stars = new ShowSpineActor[3];
			for (int i = 0; i < condition_stars.length; i++) {
				condition_stars[i] = new ShowSpineActor(myGame.polygonBatch, Assets.instance.gameSpine.conditionStarData);
				condition_stars[i].setPosition(conditionLabel.getX() + conditionLabel.getWidth() / 2 + (i - 1) * 20, timeLabel.getY() + timeLabel.getHeight() / 2 - 11);
				infoGroup.addActor(condition_stars[i]);
				if (i < condition_num) {
					condition_stars[i].show();
				} else {
					condition_stars[i].show("animation3", false);
				}
			}
		} else {
			condition_crown = new Image(Assets.instance._public.middle_crown);
			condition_crown.setOrigin(condition_crown.getWidth() / 2, condition_crown.getHeight() / 2);
			condition_crown.setScale(0.5f);
			condition_crown.setPosition(conditionLabel.getX() + conditionLabel.getWidth() / 2 - condition_crown.getWidth() / 2, timeLabel.getY() + timeLabel.getHeight() / 2 - condition_crown.getHeight() / 2 - 3);
			infoGroup.addActor(condition_crown);
		}
		
		uiGroup = new Group();
		ui_stage.addActor(uiGroup);
		
		/** Items的Group **/
		itemsGroup = new Group();
		itemsGroup.setPosition(0, Data.instance.lower_boundary + 10);
		uiGroup.addActor(itemsGroup);
		itemsState = true;
		
		LabelStyle labelStyle3 = new LabelStyle();
		labelStyle3.font = Assets.instance.font_beige_32;
		
		/** Settings button **/
		settingsButtonLabel = new Label("SETTINGS", labelStyle3);
		settingsButtonLabel.setFontScale(0.5f);
		settingsButtonLabel.setAlignment(Align.center);
		
		// Labels sit at x = 60, 150, 240, 330 and 420 inside itemsGroup, at y = -10, and each
		// button is centred over its label.
		settingsButtonLabel.setPosition(60 - settingsButtonLabel.getWidth() / 2, -10);
		itemsGroup.addActor(settingsButtonLabel);
		
		/** Daily button **/
		dailyButtonLabel = new Label("DAILY", labelStyle3);
		dailyButtonLabel.setFontScale(0.5f);
		dailyButtonLabel.setAlignment(Align.center);
		
		dailyButtonLabel.setPosition(150 - dailyButtonLabel.getWidth() / 2, settingsButtonLabel.getY());
		itemsGroup.addActor(dailyButtonLabel);
		
		/** Game button **/
		gameButtonLabel = new Label("GAME", labelStyle3);
		gameButtonLabel.setFontScale(0.5f);
		gameButtonLabel.setAlignment(Align.center);
		
		gameButtonLabel.setPosition(240 - gameButtonLabel.getWidth() / 2, settingsButtonLabel.getY());
		itemsGroup.addActor(gameButtonLabel);
		
		/** Hint button **/
		hintButtonLabel = new Label("HINT", labelStyle3);
		hintButtonLabel.setFontScale(0.5f);
		hintButtonLabel.setAlignment(Align.center);
		
		hintButtonLabel.setPosition(330 - hintButtonLabel.getWidth() / 2, settingsButtonLabel.getY());
		itemsGroup.addActor(hintButtonLabel);
		
		/** Undo button **/
		undoButtonLabel = new Label("UNDO", labelStyle3);
		undoButtonLabel.setFontScale(0.5f);
		undoButtonLabel.setAlignment(Align.center);
		
		undoButtonLabel.setPosition(420 - undoButtonLabel.getWidth() / 2, settingsButtonLabel.getY());
		itemsGroup.addActor(undoButtonLabel);
		
		Group settingsButtonGroup = new Group();
		settingsButtonGroup.setSize(57, 57);
		settingsButtonGroup.setOrigin(settingsButtonGroup.getWidth() / 2, settingsButtonGroup.getHeight() / 2);
		settingsButtonGroup.setScale(0.80701756f);
		settingsButtonGroup.setPosition(settingsButtonLabel.getX() + settingsButtonLabel.getWidth() / 2 - settingsButtonGroup.getWidth() / 2, settingsButtonLabel.getTop() - 17);
		itemsGroup.addActor(settingsButtonGroup);
		
		// Widens the hit area 10 px to each side, 50 px below (taking in the label) and 15 px
		// above. The button refuses hits while invisible, and touch hits while it is not enabled.
		// The other four buttons use the same rule.
		settingsButton = new SpineButton(myGame.polygonBatch, Assets.instance.gameSpine.settingButtonData, 57, 57) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible())
					return null;
				return x >= -10 && x < this.getWidth() + 10 && y >= -50 && y < this.getHeight() + 15 ? this : null;
			}
		};
		settingsButtonGroup.addActor(settingsButton);
		
		settingsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Flips the bar first while isBannerVisible is false, then opens settings, pauses
				// the clock and stops the wiggle that hintShake started.
				if (!PlatformManager.instance.isBannerVisible()) 
					switchBar();
				showGroup(settingGroup);
				isGamePaused = true;
				hintButtonGroup.clearActions();
				hintButtonGroup.setRotation(0);
			}
		});
		
		Group dailyButtonGroup = new Group();
		dailyButtonGroup.setSize(48, 58);
		dailyButtonGroup.setOrigin(dailyButtonGroup.getWidth() / 2, dailyButtonGroup.getHeight() / 2);
		dailyButtonGroup.setScale(0.7916666666666666666666666666667f, 0.79310346f);
		dailyButtonGroup.setPosition(dailyButtonLabel.getX() + dailyButtonLabel.getWidth() / 2 - dailyButtonGroup.getWidth() / 2, settingsButtonGroup.getY() + settingsButtonGroup.getHeight() / 2 - dailyButtonGroup.getHeight() / 2);
		itemsGroup.addActor(dailyButtonGroup);
		
		dailyButton = new SpineButton(myGame.polygonBatch, Assets.instance.gameSpine.dailyButtonData, 48, 58) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible())
					return null;
				return x >= -10 && x < this.getWidth() + 10 && y >= -50 && y < this.getHeight() + 15 ? this : null;
			}
		};
		dailyButtonGroup.addActor(dailyButton);
		
		dailyButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The daily screen opens only while isNetwork reports a connection; otherwise the
				// no-network popup appears.
				if(PlatformManager.instance.isNetwork())
					myGame.setScreen(myGame.dailyScreen, MyGame.SWITCH_1);
				else
					showGroup(noNetworkGroup);
			}
		});
		
		dailyNewImage = new Image(Assets.instance.game.oh);
		dailyNewImage.setPosition(dailyButtonGroup.getRight() - dailyNewImage.getWidth() / 2 - 7, dailyButtonGroup.getHeight() - dailyNewImage.getHeight() / 2 + 12);
		dailyNewImage.setTouchable(Touchable.disabled);
		itemsGroup.addActor(dailyNewImage);
		dailyNewImage.setVisible(false);

		gameButton = new SpineButton(myGame.polygonBatch, Assets.instance.gameSpine.gameButtonData, 53, 44) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible())
					return null;
				return x >= -10 && x < this.getWidth() + 10 && y >= -50 && y < this.getHeight() + 15 ? this : null;
			}
		};
		gameButton.setPosition(gameButtonLabel.getX() + gameButtonLabel.getWidth() / 2 - gameButton.getWidth() / 2, settingsButtonGroup.getY() + settingsButtonGroup.getHeight() / 2 - gameButton.getHeight() / 2);
		itemsGroup.addActor(gameButton);
		
		gameButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!PlatformManager.instance.isBannerVisible()) 
					switchBar();
				showGroup(gameGroup);
				isGamePaused = true;
				hintButtonGroup.clearActions();
				hintButtonGroup.setRotation(0);
			}
		});
		
		hintButtonGroup = new Group();
		hintButtonGroup.setSize(37, 47);
		hintButtonGroup.setOrigin(hintButtonGroup.getWidth() / 2, hintButtonGroup.getHeight() / 2);
		hintButtonGroup.setPosition(hintButtonLabel.getX() + hintButtonLabel.getWidth() / 2 - hintButtonGroup.getWidth() / 2, settingsButtonGroup.getY() + settingsButtonGroup.getHeight() / 2 - hintButtonGroup.getHeight() / 2);
		itemsGroup.addActor(hintButtonGroup);
		
		hintButton = new SpineButton(myGame.polygonBatch, Assets.instance.gameSpine.hintButtonData, 37, 47) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible())
					return null;
				return x >= -10 && x < this.getWidth() + 10 && y >= -50 && y < this.getHeight() + 15 ? this : null;
			}
		};
		hintButtonGroup.addActor(hintButton);
		
		hintButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// When uesHint allows it, useItems counts the hint against the stars and runs
				// hint() on the next frame. Without a hint, the no-hint popup opens, and render
				// also stops the clock while that popup is up.
				if (Data.instance.uesHint()) {
					useItems(new Runnable() {
						public void run() {
							hint();
						}
					});
					
					FlurryManager.instance.log(FlurryManager.PLAY, "play_hint", "play_hint");
					
					// Sizes the count badge to the number of digits. integer ends as the digit
					// count minus one, so 7 gives width 22, 12 gives 32 and 345 gives 42. The x
					// keeps the badge centred 6 px inside the group's right edge.
					int integer = 0;
					int hint = Data.instance.getHint();
					hintNumLabel.setText("" + hint);
					while (true) {
						hint = hint / 10;
						if (hint > 0)
							integer++;
						else
							break;
					}
					
					hintNumBoard.setWidth(integer * 10 + 22);
					hintNumBoard.setX(hintButtonGroup.getWidth() - hintNumBoard.getWidth() / 2 - 6);
				} else {
					showGroup(noHintGroup);
				}
			}
		});
		
		// Two 10 px caps plus a 2 px middle make the unstretched badge 22 px wide, the one-digit
		// width used below.
		NinePatch num_board_ninePatch = new NinePatch(Assets.instance.game.num_board, 10, 10, 0, 0);
		num_board_ninePatch.setMiddleWidth(2);
		hintNumBoard = new Image(num_board_ninePatch);
		hintNumBoard.setPosition(hintButtonGroup.getWidth() - hintNumBoard.getWidth() / 2 - 6, -4);
		hintNumBoard.setTouchable(Touchable.disabled);
		hintButtonGroup.addActor(hintNumBoard);
		
		LabelStyle labelStyle5 = new LabelStyle();
		labelStyle5.font = Assets.instance.font_golden_36;
		
		hintNumLabel = new Label("" + Data.instance.getHint(), labelStyle5);
		hintNumLabel.setFontScale(0.5f);
		hintNumLabel.setAlignment(Align.center);
		hintNumLabel.setPosition(hintNumBoard.getX() + hintNumBoard.getWidth() / 2 - hintNumLabel.getWidth() / 2 - 0.7f, hintNumBoard.getY() + hintNumBoard.getHeight() / 2 - hintNumLabel.getHeight() / 2 + 1.5f);
		hintNumLabel.setTouchable(Touchable.disabled);
		hintButtonGroup.addActor(hintNumLabel);
		
		// The same badge sizing as in the hint click, run once for the starting count.
		int integer = 0;
		int hint = Data.instance.getHint();
		hintNumLabel.setText("" + hint);
		while (true) {
			hint = hint / 10;
			if (hint > 0)
				integer++;
			else
				break;
		}
		
		hintNumBoard.setWidth(integer * 10 + 22);
		hintNumBoard.setX(hintButtonGroup.getWidth() - hintNumBoard.getWidth() / 2 - 6);

		undoButton = new SpineButton(myGame.polygonBatch, Assets.instance.gameSpine.undoButtonData, 46, 44) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible())
					return null;
				return x >= -10 && x < this.getWidth() + 10 && y >= -50 && y < this.getHeight() + 15 ? this : null;
			}
		};
		undoButton.setPosition(undoButtonLabel.getX() + undoButtonLabel.getWidth() / 2 - undoButton.getWidth() / 2, settingsButtonGroup.getY() + settingsButtonGroup.getHeight() / 2 - undoButton.getHeight() / 2);
		itemsGroup.addActor(undoButton);
		
		undoButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Undo goes through useItems too, so it costs the same stars as a hint. undo()
				// itself does nothing when no pair has been removed.
				useItems(new Runnable() {
					public void run() {
						undo();
					}
				});
				
				FlurryManager.instance.log(FlurryManager.PLAY, "play_undo", "normal");
			}
		});
		
		/** 引导语言背景 **/
		text_bgImage = new Image(Assets.instance.game.text_bg);
		// A half-transparent strip across the screen, 80 px tall and ending at y = 700, behind the
		// tutorial text.
		text_bgImage.setSize(Gdx.graphics.getWidth() / Data.instance.scale, 80);
		text_bgImage.getColor().a = 0.5f;
		text_bgImage.setPosition(240 - text_bgImage.getWidth() / 2, 700 - text_bgImage.getHeight());
		ui_stage.addActor(text_bgImage);
		
		/** 引导文本 **/
		guideStrings = new String[2];
		guideStrings[0] = "Tap a pair of two identical" + "\n" + "tiles to remove them.";
		guideStrings[1] = "Match any tile that has" + "\n" + "at least one unblocked side.";
		
		LabelStyle labelStyle4 = new LabelStyle();
		labelStyle4.font = Assets.instance.font_beige_48;
		guideLabel = new Label(guideStrings[0], labelStyle4);
		
		guideLabel.setFontScale(0.5f);
		guideLabel.setAlignment(Align.center);
		guideLabel.setPosition(text_bgImage.getX() + text_bgImage.getWidth() / 2 - guideLabel.getWidth() / 2, text_bgImage.getY() + text_bgImage.getHeight() / 2 - guideLabel.getHeight() / 2);
		ui_stage.addActor(guideLabel);
		
		// The tutorial hides the info row and item bar and highlights the first pair at once.
		// removeMahjong advances the text after each match.
		if (isGuide) {
			infoGroup.setVisible(false);
			itemsGroup.setVisible(false);
			hint();
		} else {
			guideLabel.setVisible(false);
			text_bgImage.setVisible(false);
		}
		
		/** init Groups **/
		gameGroup = new GameGroup(this);
		// Every popup is centred horizontally on x = 240 and added to ui_stage; showGroup and
		// switchGroup bring them up later.
		gameGroup.setPosition(240 - gameGroup.getWidth() / 2, 435 - gameGroup.getHeight() / 2);
		ui_stage.addActor(gameGroup);
		
		victoryGroup = new VictoryGroup(this, conditions);
		victoryGroup.setPosition(240 - victoryGroup.getWidth() / 2, 450 - victoryGroup.getHeight() / 2);
		ui_stage.addActor(victoryGroup);
		
		fireworksSpine = new ShowSpineActor(myGame.polygonBatch, Assets.instance.gameSpine.fireworksData);
		fireworksSpine.setPosition(0, 0);
		ui_stage.addActor(fireworksSpine);
		
		victory_starSpine = new ShowSpineActor(myGame.polygonBatch, Assets.instance.gameSpine.victoryStarData);
		victory_starSpine.setPosition(victoryGroup.getX() + victoryGroup.getWidth() / 2 + 5, victoryGroup.getTop() - 97);
		ui_stage.addActor(victory_starSpine);
		
		dailyVictoryGroup = new DailyVictoryGroup(this);
		dailyVictoryGroup.setPosition(240 - dailyVictoryGroup.getWidth() / 2, 450 - dailyVictoryGroup.getHeight() / 2);
		ui_stage.addActor(dailyVictoryGroup);
		
		htpGroup = new HtpGroup(this);
		htpGroup.setPosition(240 - htpGroup.getWidth() / 2, 450 - htpGroup.getHeight() / 2);
		ui_stage.addActor(htpGroup);
		
		settingGroup = new SettingGroup(this);
		settingGroup.setPosition(240 - settingGroup.getWidth() / 2, 450 - settingGroup.getHeight() / 2);
		ui_stage.addActor(settingGroup);
		
		creditsGroup = new CreditsGroup(this);
		creditsGroup.setPosition(240 - creditsGroup.getWidth() / 2, 450 - creditsGroup.getHeight() / 2);
		ui_stage.addActor(creditsGroup);
		
		changeDropGroup = new ChangeDropGroup(this);
		changeDropGroup.setPosition(240 - changeDropGroup.getWidth() / 2, 450 - changeDropGroup.getHeight() / 2);
		ui_stage.addActor(changeDropGroup);
		
		reviveGroup = new ReviveGroup(this);
		reviveGroup.setPosition(240 - reviveGroup.getWidth() / 2, 450 - reviveGroup.getHeight() / 2);
		ui_stage.addActor(reviveGroup);
		
		failedGroup = new FailedGroup(this);
		failedGroup.setPosition(240 - failedGroup.getWidth() / 2, 450 - failedGroup.getHeight() / 2);
		ui_stage.addActor(failedGroup);
		
		exitGroup = new ExitGroup(this);
		exitGroup.setPosition(240 - exitGroup.getWidth() / 2, 450 - exitGroup.getHeight() / 2);
		ui_stage.addActor(exitGroup);
		
		newChallengeGroup = new NewChallengeGroup(this);
		newChallengeGroup.setPosition(240 - newChallengeGroup.getWidth() / 2, 450 - newChallengeGroup.getHeight() / 2);
		ui_stage.addActor(newChallengeGroup);
		
		noNetworkGroup = new NoNetworkGroup(this);
		noNetworkGroup.setPosition(240 - noNetworkGroup.getWidth() / 2, 450 - noNetworkGroup.getHeight() / 2);
		ui_stage.addActor(noNetworkGroup);
		
		rateGroup = new RateGroup(this);
		rateGroup.setPosition(240 - rateGroup.getWidth() / 2, 450 - rateGroup.getHeight() / 2);
		ui_stage.addActor(rateGroup);
		
		videoNotReadyGroup = new VideoNotReadyGroup(this);
		videoNotReadyGroup.setPosition(240 - videoNotReadyGroup.getWidth() / 2, 450 - videoNotReadyGroup.getHeight() / 2);
		ui_stage.addActor(videoNotReadyGroup);
		
		noGiftGroup = new NoGiftGroup(this);
		noGiftGroup.setPosition(240 - noGiftGroup.getWidth() / 2, 450 - noGiftGroup.getHeight() / 2);
		ui_stage.addActor(noGiftGroup);
		
		noHintGroup = new NoHintGroup(this);
		noHintGroup.setPosition(240 - noHintGroup.getWidth() / 2, 450 - noHintGroup.getHeight() / 2);
		ui_stage.addActor(noHintGroup);
		
		gainHintGroup = new GainHintGroup(this);
		gainHintGroup.setPosition(240 - gainHintGroup.getWidth() / 2, 450 - gainHintGroup.getHeight() / 2);
		ui_stage.addActor(gainHintGroup);
		
		// Only normal levels have a hint gift; normalVictory is the only place that shows it.
		if(!isDaily){
			hintGiftGroup = new HintGiftGroup(this, level);
			hintGiftGroup.setPosition(240 - hintGiftGroup.getWidth() / 2, 200);
			ui_stage.addActor(hintGiftGroup);
		}
		
		statisticsGroup = new StatisticsGroup(this);
		statisticsGroup.setPosition(240 - statisticsGroup.getWidth() / 2, 450 - statisticsGroup.getHeight() / 2);
		ui_stage.addActor(statisticsGroup);
		
		resetGroup = new ResetGroup(statisticsGroup);
		resetGroup.setPosition(240 - resetGroup.getWidth() / 2, 450 - resetGroup.getHeight() / 2);
		ui_stage.addActor(resetGroup);
		
		changeFrontGroup = new ChangeFrontGroup(this);
		changeFrontGroup.setPosition(240 - changeFrontGroup.getWidth() / 2, 450 - changeFrontGroup.getHeight() / 2);
		ui_stage.addActor(changeFrontGroup);
		
		// Removed pairs are rebuilt only now, because initRemove places them on
		// remove_mahjong_panel inside uiGroup, and both are created above.
		if (Data.instance.isRestore.is()) {
			initRemove();
		}

		/** initial audio **/
		AudioManager.instance.play(Assets.instance._publicAudio.menu_bgm);
		
		/** chayeTime **/
		if (Data.instance.isFirstIn && !isGuide && Data.instance.getVictoryNum() > 3)
			PlatformManager.instance.chaYe();

		/** record isFirstIn **/
		Data.instance.isFirstIn = false;
		
		/** showDailyNew **/
		Calendar calendar = Data.instance.getLoginCalendar();
		// Daily ids fold the year as DailyScreen does: September to December to 2018, January to
		// August to 2019.
		int dailyYear = calendar.get(Calendar.YEAR);
		while (dailyYear > 2019 || dailyYear >= 2019 && calendar.get(Calendar.MONTH) + 1 >= 9) {
			dailyYear--;
		}
		// The badge shows when online, when today's daily is not finished and when this screen is
		// not already playing it. The compared id is built like a Daily.csv row number: folded
		// year, then two-digit month and day.
		if (PlatformManager.instance.isNetwork() 
				&& !Data.instance.isDailyComplete(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DATE))
				&& level != Integer.valueOf(dailyYear + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + String.format("%02d", calendar.get(Calendar.DATE))))
			dailyNewImage.setVisible(true);
		
		/** record trigger game **/
		if (!Data.instance.isRestore.is()) {
			/** record level start **/
			FlurryManager.instance.log(FlurryManager.LEVEL, "level_start_" + (isDaily ? "daily" : "normal"), "" + level);
			
			/** record level firstplay **/
			if (!Data.instance.getFlurryPrefs().getBoolean("first_in_" + level, false)) {
				// Each level logs its first-play event once, tracked by a boolean kept in
				// getFlurryPrefs.
				Data.instance.getFlurryPrefs().putBoolean("first_in_" + level, true);
				Data.instance.getFlurryPrefs().flush();
				FlurryManager.instance.log(FlurryManager.LEVEL, "level_firstPlay_" + (isDaily ? "daily" : "normal"), "" + level);
			}
			
			/** record daily play **/
			if(isDaily)
				FlurryManager.instance.log(FlurryManager.DAILY, "daily_play", "total");
		}
	}

	@Override
	public void pause() {
		super.pause();
		// Saved here, on the thread that changes the board, so the save never sees it half-changed.
		if (Data.instance.isRestore.is()) {
			saveData();
		}
		// Only a started game is marked paused. render then stops the clock until a tap calls
		// gameContinue.
		if (isGameStart) isGamePaused = true;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Each tile owns a shader program, and show() builds new tiles. A tile is on the board,
		// removed, or on its way back from an undo.
		if (mahjongArray != null) {
			for (MahjongImage mahjong : mahjongArray)
				mahjong.dispose();
			for (MahjongImage mahjong : removeArray)
				mahjong.dispose();
			for (MahjongImage mahjong : waitToAddArray)
				mahjong.dispose();
		}
	}

	/**
	 * Advances the clock and redraws it as minutes and seconds, so 125.4 s shows 02:05.
	 */
	private void update(float deltaTime) {
        time += deltaTime;
        timeLabel.setText(String.format("%02d", (int) ((time % 3600) / 60)) + ":" + String.format("%02d", (int) (time % 60)));
        
        // Once time reaches the limit, judgeCondition drops the time star; on daily levels it
        // returns without change.
        if (time >= condition_time)
        	judgeCondition();
        
        update_scale_time += deltaTime;
        // The refit waits until a second has passed since the last click on the board, and runs
        // once each time it is armed.
        if (update_scale_time >= 1 && canUpdateScale) {
			canUpdateScale = false;
			updateGroupScale(false);
		}
	}
	
	/**
	 * Loads a fresh board's cells for the level from three asset files in data/txt. Normal levels
	 * find them through Data's folder and file names; daily levels through the Daily.csv columns.
	 */
	private void readTxt(int level) {
		// A restored game already filled these arrays in restoreTxt.
		if (Data.instance.isRestore.is())
			return;
		
		System.err.println("read 3");

		layerArray.clear();
		xArray.clear();
		yArray.clear();
		
		if(!isDaily){
			String highDir = Data.instance.getFolderName(level) + "/" + Data.instance.getFileName(level);
			String string = Gdx.files.internal("data/txt/" + highDir + "_position_layer.txt").readString();
			// Each file holds one bracketed list such as [0, 0, 1]. The outer characters are cut
			// off and the rest is split on ", "; a file of any other shape makes Integer.valueOf
			// throw.
			String[] string_split = string.substring(1, string.length() - 1).split(", ");
			for (int i = 0; i < string_split.length; i++) {
				layerArray.add(Integer.valueOf(string_split[i]));
			}

			String string2 = Gdx.files.internal("data/txt/" + highDir + "_position_x.txt").readString();
			String[] string2_split = string2.substring(1, string2.length() - 1).split(", ");
			for (int i = 0; i < string2_split.length; i++) {
				xArray.add(Integer.valueOf(string2_split[i]));
			}

			String string3 = Gdx.files.internal("data/txt/" + highDir + "_position_y.txt").readString();
			String[] string3_split = string3.substring(1, string3.length() - 1).split(", ");
			for (int i = 0; i < string3_split.length; i++) {
				yArray.add(Integer.valueOf(string3_split[i]));
			}
		}else{
			String highDir = folder_name + "/" + file_name;
			// Drops the last character of file_name, which is the final column of its CSV row.
			String highDir_ = highDir.substring(0, highDir.length() - 1);
			String string = Gdx.files.internal("data/txt/" + highDir_ + "_position_layer.txt").readString();
			String[] string_split = string.substring(1, string.length() - 1).split(", ");
			for (int i = 0; i < string_split.length; i++) {
				layerArray.add(Integer.valueOf(string_split[i]));
			}

			String string2= Gdx.files.internal("data/txt/" + highDir_ + "_position_x.txt").readString();
			String[] string2_split = string2.substring(1, string2.length() - 1).split(", ");
			for (int i = 0; i < string2_split.length; i++) {
				xArray.add(Integer.valueOf(string2_split[i]));
			}

			String string3 = Gdx.files.internal("data/txt/" + highDir_ + "_position_y.txt").readString();
			String[] string3_split = string3.substring(1, string3.length() - 1).split(", ");
			for (int i = 0; i < string3_split.length; i++) {
				yArray.add(Integer.valueOf(string3_split[i]));
			}
		}
	}
	
	private void restoreTxt() {
		System.err.println("read 1");
		ObjectInputStream objectInputStream = null;
		try {
			// Reads serialized tiles until the null that saveData writes after the last one. Only
			// layer, x, y and suit are kept; initLevel and initRemove build new tiles from them.
			objectInputStream = new ObjectInputStream(new FileInputStream(Gdx.files.local("restore/restore.txt").file()));
			while (true) {
				MahjongImage mahjongImage = (MahjongImage) objectInputStream.readObject();
				if (mahjongImage == null)
					break;
				layerArray.add(mahjongImage.layer);
				xArray.add(mahjongImage.x);
				yArray.add(mahjongImage.y);
				suitArray.add(mahjongImage.getSuit());
			}
			objectInputStream.close();

			objectInputStream = new ObjectInputStream(new FileInputStream(Gdx.files.local("restore/remove.txt").file()));
			while (true) {
				MahjongImage mahjongImage = (MahjongImage) objectInputStream.readObject();
				if (mahjongImage == null)
					break;
				remove_layerArray.add(mahjongImage.layer);
				remove_xArray.add(mahjongImage.x);
				remove_yArray.add(mahjongImage.y);
				remove_suitArray.add(mahjongImage.getSuit());
			}
			objectInputStream.close();
		} catch (IOException e) {
			System.err.println(e);
			// The first failed read falls back to the text lists in preRstore. Once restoreOld is
			// set, a failure just drops the restore and the level starts fresh.
			if (!Data.instance.restoreOld.is())
				preRstore();
			else
				Data.instance.isRestore.set(false);
		} catch (ClassNotFoundException e) {
			System.err.println(e);
			if (!Data.instance.restoreOld.is())
				preRstore();
			else
				Data.instance.isRestore.set(false);
		} finally {
			Data.instance.restoreOld.set(true);
			// Closes the stream a failed read left open.
			if (objectInputStream != null)
				try { objectInputStream.close(); } catch (IOException e) {}
		}
	}

	/**
	 * Fallback reader for a save stored as bracketed text lists under restore/: eight files, four
	 * for board tiles and four for removed ones. Every array is cleared first, so nothing from the
	 * failed object read remains.
	 */
	private void preRstore() {
		System.err.println("read 2");
		try {
			layerArray.clear();
			xArray.clear();
			yArray.clear();
			suitArray.clear();
			remove_layerArray.clear();
			remove_xArray.clear();
			remove_yArray.clear();
			remove_suitArray.clear();
			
			String string = Gdx.files.local("restore/restore_layer.txt").readString();
			String[] string_split = string.substring(1, string.length() - 1).split(", ");
			for (int i = 0; i < string_split.length; i++) {
				layerArray.add(Integer.valueOf(string_split[i]));
			}

			String string2 = Gdx.files.local("restore/restore_x.txt").readString();
			String[] string2_split = string2.substring(1, string2.length() - 1).split(", ");
			for (int i = 0; i < string2_split.length; i++) {
				xArray.add(Integer.valueOf(string2_split[i]));
			}

			String string3 = Gdx.files.local("restore/restore_y.txt").readString();
			String[] string3_split = string3.substring(1, string3.length() - 1).split(", ");
			for (int i = 0; i < string3_split.length; i++) {
				yArray.add(Integer.valueOf(string3_split[i]));
			}
			
			String string4 = Gdx.files.local("restore/restore_suit.txt").readString();
			String[] string4_split = string4.substring(1, string4.length() - 1).split(", ");
			for (int i = 0; i < string4_split.length; i++) {
				suitArray.add(Integer.valueOf(string4_split[i]));
			}
			
			String string5 = Gdx.files.local("restore/restore_remove_layer.txt").readString();
			String[] string5_split = string5.substring(1, string5.length() - 1).split(", ");
			for (int i = 0; i < string5_split.length; i++) {
				// An empty list "[]" splits into one empty string, which is skipped, so having no
				// removed pairs is valid.
				if(!string5_split[i].isEmpty()) remove_layerArray.add(Integer.valueOf(string5_split[i]));
			}
			
			String string6 = Gdx.files.local("restore/restore_remove_x.txt").readString();
			String[] string6_split = string6.substring(1, string6.length() - 1).split(", ");
			for (int i = 0; i < string6_split.length; i++) {
				if(!string6_split[i].isEmpty()) remove_xArray.add(Integer.valueOf(string6_split[i]));
			}
			
			String string7 = Gdx.files.local("restore/restore_remove_y.txt").readString();
			String[] string7_split = string7.substring(1, string7.length() - 1).split(", ");
			for (int i = 0; i < string7_split.length; i++) {
				if(!string7_split[i].isEmpty()) remove_yArray.add(Integer.valueOf(string7_split[i]));
			}
			
			String string8 = Gdx.files.local("restore/restore_remove_suit.txt").readString();
			String[] string8_split = string8.substring(1, string8.length() - 1).split(", ");
			for (int i = 0; i < string8_split.length; i++) {
				if(!string8_split[i].isEmpty()) remove_suitArray.add(Integer.valueOf(string8_split[i]));
			}
		} catch (Exception e) {
			// Any failure, such as a missing file or a bad number, abandons the restore, and the
			// level starts fresh.
			Data.instance.isRestore.set(false);
		}
	}

	/** 初始地图 **/
	private void initLevel() {
		System.out.println("layer size:" + layerArray.size);
		mahjongs = new MahjongImage[layerArray.size];
		for (int index = 0; index < layerArray.size; index++) {
			mahjongs[index] = new MahjongImage(layerArray.get(index), xArray.get(index), yArray.get(index), myGame.polygonBatch);
			MahjongImage mahjong = mahjongs[index];
			mahjongArray.add(mahjong);
			// Restored tiles take their saved suit here. Fresh boards get suits later, from
			// shuffle or initGuideSuit.
			if (Data.instance.isRestore.is()) {
					mahjong.setSuit(suitArray.get(index));
			}
			if (index > 0) {
				// Checks each new tile against every tile added before it; the tile itself is also
				// in the list but matches neither test. A same-layer tile two half-steps away in
				// x, with rows within one, blocks it and is blocked by it. An earlier tile one or
				// more layers lower that overlaps within one step gets the new tile in its limit
				// list. The files must list covering tiles after the tiles they cover.
				for (MahjongImage mahjongOther : mahjongArray) {
					int deltaLayer = mahjong.layer - mahjongOther.layer;
					int deltaX = Math.abs(mahjong.x - mahjongOther.x);
					int deltaY = Math.abs(mahjong.y - mahjongOther.y);
					if (deltaLayer == 0 && deltaX == 2 && deltaY <= 1) {
						mahjongOther.addLimit(mahjong);
						mahjong.addBeLimited(mahjongOther);
						mahjong.addLimit(mahjongOther);
						mahjongOther.addBeLimited(mahjong);
					} else if (deltaLayer >= 1 && deltaX <= 1 && deltaY <= 1) {
						mahjongOther.addLimit(mahjong);
						mahjong.addBeLimited(mahjongOther);
					}
				}
			}
		}
		
		// Collects the tiles that start free, as judged by isLight.
		lightMahjongArray = new Array<MahjongImage>();
		for (MahjongImage mahjong : mahjongArray) {
			if (mahjong.isLight())
				lightMahjongArray.add(mahjong);
		}
		
		// Compares layers only, so the free tiles of the highest layer end up at the end of the
		// sorted list, where judgeRationality, judgeShuffle and shuffle start.
		lightComparator = new Comparator<MahjongImage>() {
			@Override
			public int compare(MahjongImage a, MahjongImage b) {
				if (a.layer == b.layer)
					return 0;
				else
					return a.layer - b.layer;
			}
		};
		
		for (MahjongImage mahjong : mahjongArray) {
			// Turns a grid cell into board pixels. Each half-step moves the tile by half of (tile
			// size minus gap), and lower layers are shifted right and down by their OFFSET steps.
			// y is flipped because a higher row number means lower on screen.
			mahjong.setPosition(mahjong.x * (mahjong.getWidth() - GAP_X) / 2 + (LAYER_MAX - 1 - mahjong.layer) * OFFSET_X, mahjongGroup.getHeight() - mahjong.getHeight() - mahjong.y * (mahjong.getHeight() - GAP_Y) / 2 - (LAYER_MAX - 1 - mahjong.layer) * OFFSET_Y);
			// With lightSwitch on, blocked tiles are tinted grey. removeMahjong, undo and
			// freeTiles keep the tint in step as tiles are freed or covered.
			if (!mahjong.isLight() && Data.instance.lightSwitch.is())
				mahjong.setColor(0.5f, 0.5f, 0.5f, 1);
			mahjongGroup.addActor(mahjong);
			// One listener per tile handles selection. The first tap on a free tile selects it and
			// tapping it again drops it. A second free tile of the same suit removes the pair, and
			// one of another suit takes over the selection. Tapping a blocked tile shakes it and
			// the tiles blocking it.
			mahjong.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Removed tiles, and tiles still flying back, are disabled, so taps on them do
					// nothing.
					if (mahjong.getTouchable() == Touchable.enabled) {
						// The first tap starts a clock that was held; later taps resume a paused
						// game.
						if (!isGameStart) {
							isGameStart = true;
							hintShake();
						} else {
							gameContinue();
						}
						if (mahjong.isLight()) {
							if (firstMahjong == null) {
								firstMahjong = mahjong;
								firstMahjong.beSelected();
								clickSpine.setPosition(firstMahjong.getX() - 3, firstMahjong.getY());
								clickSpine.toFront();
								clickSpine.setVisible(true);
								clickSpine.show("animation", false);
							} else {
								if (firstMahjong == mahjong) {
									firstMahjong.deselect();
									firstMahjong = null;
									clickSpine.setVisible(false);
									clickSpine.stop();
								} else {
									secondMahjong = mahjong;
									if (firstMahjong.getSuit() == secondMahjong.getSuit()) {
										firstMahjong.deselect();
										if (hintImage1 != null) hintImage1.cancel_hint();
										if (hintImage2 != null) hintImage2.cancel_hint();
										clickSpine.setVisible(false);
										clickSpine.stop();
										removeMahjong();
									} else {
										firstMahjong.deselect();
										firstMahjong = secondMahjong;
										secondMahjong = null;
										firstMahjong.beSelected();
										clickSpine.setPosition(firstMahjong.getX() - 3, firstMahjong.getY());
										clickSpine.toFront();
										clickSpine.setVisible(true);
										clickSpine.show("animation", false);
									}
								}
							}
							// The selection sound is skipped only when both isAndroid and
							// isSpPhone are true.
							if (!PlatformManager.instance.isAndroid() || !PlatformManager.instance.isSpPhone()) AudioManager.instance.play(Assets.instance.gameAudio.selected);
						} else {
							shake(mahjong);
							switchBar();
							if (!PlatformManager.instance.isAndroid() || !PlatformManager.instance.isSpPhone()) AudioManager.instance.play(Assets.instance.gameAudio.selected_fail);
						}
					}
				}
			});
		}
		
		// Fits the board before the off-screen offset below, so the bounding box and center_x come
		// from the real layout.
		updateGroupScale(false);
		
		// Parks each tile 600 px off-screen on its side of center_x for shiftIn to bring back. The
		// tutorial and restored boards stay where they are.
		if (!Data.instance.isRestore.is() && !isGuide) {
			for (MahjongImage mahjong : mahjongArray) {
				if (mahjong.getX() + mahjong.getWidth() / 2 < center_x)
					mahjong.setX(mahjong.getX() - 600);
				else
					mahjong.setX(mahjong.getX() + 600);
			}
		}
	}
	
	/**
	 * Rebuilds the saved removed tiles as disabled tiles, two per panel group, and leaves them out
	 * of mahjongArray. undo later moves them back to the board.
	 */
	private void initRemove() {
		for (int i = 0; i < remove_layerArray.size; i++) {
			MahjongImage mahjongImage = new MahjongImage(remove_layerArray.get(i), remove_xArray.get(i), remove_yArray.get(i), myGame.polygonBatch);
			mahjongImage.setSuit(remove_suitArray.get(i));
			removeArray.add(mahjongImage);
			mahjongImage.setTouchable(Touchable.disabled);
			// The same handler as in initLevel. It only takes effect after undo returns the tile
			// to the board, because the tile stays disabled until its return move ends.
			mahjongImage.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (mahjongImage.getTouchable() == Touchable.enabled) {
						if (!isGameStart) {
							isGameStart = true;
							hintShake();
						} else {
							gameContinue();
						}
						if (mahjongImage.isLight()) {
							if (firstMahjong == null) {
								firstMahjong = mahjongImage;
								firstMahjong.beSelected();
								clickSpine.setPosition(firstMahjong.getX() - 3, firstMahjong.getY());
								clickSpine.toFront();
								clickSpine.setVisible(true);
								clickSpine.show("animation", false);
							} else {
								if (firstMahjong == mahjongImage) {
									firstMahjong.deselect();
									firstMahjong = null;
									clickSpine.setVisible(false);
									clickSpine.stop();
								} else {
									secondMahjong = mahjongImage;
									if (firstMahjong.getSuit() == secondMahjong.getSuit()) {
										firstMahjong.deselect();
										if (hintImage1 != null) hintImage1.cancel_hint();
										if (hintImage2 != null) hintImage2.cancel_hint();
										clickSpine.setVisible(false);
										clickSpine.stop();
										removeMahjong();
									} else {
										firstMahjong.deselect();
										firstMahjong = secondMahjong;
										secondMahjong = null;
										firstMahjong.beSelected();
										clickSpine.setPosition(firstMahjong.getX() - 3, firstMahjong.getY());
										clickSpine.toFront();
										clickSpine.setVisible(true);
										clickSpine.show("animation", false);
									}
								}
							}
							if (!PlatformManager.instance.isAndroid() || !PlatformManager.instance.isSpPhone()) AudioManager.instance.play(Assets.instance.gameAudio.selected);
						} else {
							shake(mahjongImage);
							switchBar();
							if (!PlatformManager.instance.isAndroid() || !PlatformManager.instance.isSpPhone()) AudioManager.instance.play(Assets.instance.gameAudio.selected_fail);
						}
					}
				}
			});
			// Every second saved tile completes a pair. peek() is the pair's later-saved tile and
			// get(size - 2) the earlier one; the names are reversed from removeMahjong's, so the
			// earlier-saved tile still lands on the left.
			if (i % 2 == 1) {
				MahjongImage remove_first =  removeArray.peek();
				MahjongImage remove_second = removeArray.get(removeArray.size - 2);
				Group removeGroup = new Group();
				removeGroup.setSize(remove_second.getWidth() * 2 - GAP_X, remove_second.getHeight());
				removeGroup.setOrigin(removeGroup.getWidth() / 2, removeGroup.getHeight() / 2);
				// mahjongGroup still has the 0.6 scale set in show() here, because initLevel's fit
				// is an action that stage.act has not run yet. 0.6 is also the size removeMahjong
				// shrinks pairs to on the panel.
				removeGroup.setScale(mahjongGroup.getScaleX());
				removeGroup.setPosition(remove_mahjong_panel.getX() + remove_mahjong_panel.getWidth() / 2 - removeGroup.getWidth() / 2,
						remove_mahjong_panel.getY() + remove_mahjong_panel.getHeight() / 2 - removeGroup.getHeight() / 2);
				uiGroup.addActor(removeGroup);
				// Only the last saved pair stays visible on the panel; earlier groups stay hidden
				// until undo reveals them.
				if (i < remove_layerArray.size - 2) 
					removeGroup.setVisible(false);
				remove_second.setPosition(0, 0);
				removeGroup.addActor(remove_second);
				remove_first.setPosition(remove_second.getRight() - GAP_X, remove_second.getY());
				removeGroup.addActor(remove_first);
			}
		}
	}
	
	/**
	 * Plays a reshuffle as an animation with input switched off. At game start it only plays the
	 * start sound, because initLevel already parked the tiles off-screen. Mid-game it records the
	 * suits in play and slides the tiles out, top layer first. When the first tile, the last to
	 * leave, has finished, shuffle reassigns suits and shiftIn brings the tiles back.
	 */
	private void shiftOut(float center_x) {
		Gdx.input.setInputProcessor(null);
		canUpdateScale = false;
		if (isGameStart) {
			recordSuit();
			// Schedules one shuffle sound per layer on the top tile, 0.2 s apart, to match the
			// staggered exits.
			for (int i = 0; i < mahjongArray.peek().layer + 1; i++) {
				mahjongArray.peek().addAction(Actions.sequence(Actions.delay(i * 0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						AudioManager.instance.play(Assets.instance.gameAudio.shuffle);
					}
				})));
			}
			// A tile waits 0.2 s for each layer between it and the top layer, then moves 600 px
			// outward in 0.3 s. With a top layer of 3, layer 0 leaves after 0.6 s.
			for (MahjongImage mahjong : mahjongArray) {
				if (mahjong.getX() + mahjong.getWidth() / 2 < center_x)
					mahjong.addAction(Actions.sequence(Actions.delay((mahjongArray.peek().layer - mahjong.layer) * 0.2f), Actions.moveBy(-600, 0, 0.3f)));
				else 
					mahjong.addAction(Actions.sequence(Actions.delay((mahjongArray.peek().layer - mahjong.layer) * 0.2f), Actions.moveBy(600, 0, 0.3f)));
			}
		} else {
			AudioManager.instance.play(Assets.instance.gameAudio.begin);
		}
		// Actions.after waits for every action the first tile has at this moment. That tile is on
		// the lowest layer, so its exit finishes last; with no actions (a fresh start) the run
		// happens on the next act.
		mahjongArray.first().addAction(Actions.after(Actions.run(new Runnable() {
			@Override
			public void run() {
				shuffle();
				shiftIn(center_x);
			}
		})));
	}
	
	private void shiftIn(float center_x) {
		for (int i = 0; i < mahjongArray.peek().layer + 1; i++) {
			mahjongArray.peek().addAction(Actions.sequence(Actions.delay((i * 0.2f) + 0.2f), Actions.run(new Runnable() {
				@Override
				public void run() {
					AudioManager.instance.play(Assets.instance.gameAudio.shuffle);
				}
			})));
		}
		// Lower layers arrive first, each layer 0.2 s after the one below, and each tile moves
		// back toward center_x by the 600 px it went out.
		for (MahjongImage mahjong : mahjongArray) {
			if (mahjong.getX() + mahjong.getWidth() / 2 < center_x) 
				mahjong.addAction(Actions.sequence(Actions.delay(mahjong.layer * 0.2f), Actions.moveBy(600, 0, 0.3f)));
			else 
				mahjong.addAction(Actions.sequence(Actions.delay(mahjong.layer * 0.2f), Actions.moveBy(-600, 0, 0.3f)));
		}
		// The last tile is on the top layer, so it lands last. Only then is input restored and
		// isRestore set, which allows pause() to save the board.
		mahjongArray.peek().addAction(Actions.after(Actions.run(new Runnable() {
			@Override
			public void run() {
				Data.instance.isRestore.set(true);
				Gdx.input.setInputProcessor(getInputProcessor());
			}
		})));
	}
	
	/**
	 * Removes the matched pair from play in the graph and the board list at once; the flight to
	 * the panel is only animation queued on the two tiles.
	 */
	private void removeMahjong() {
		MahjongImage remove_first;
		MahjongImage remove_second;
		
		// The left tile becomes remove_first. When both have the same x, the upper one does, so
		// the panel always shows the pair in this order.
		if (firstMahjong.getX() < secondMahjong.getX()) {
			remove_first = firstMahjong;
			remove_second = secondMahjong;
		} else if (firstMahjong.getX() > secondMahjong.getX()) {
			remove_first = secondMahjong;
			remove_second = firstMahjong;
		} else {
			if (firstMahjong.getY() > secondMahjong.getY()) {
				remove_first = firstMahjong;
				remove_second = secondMahjong;
			} else {
				remove_first = secondMahjong;
				remove_second = firstMahjong;
			}
		}
		firstMahjong = null;
		secondMahjong = null;
		
		// Each tile this one blocked drops it from both its lists, so isLight can report those
		// tiles as free.
		for (MahjongImage mahjong : remove_first.getBeLimitedArray()) {
			mahjong.deletLimit(remove_first);
			mahjong.deleteBeLimited(remove_first);
		}
		for (MahjongImage mahjong : remove_second.getBeLimitedArray()) {
			mahjong.deletLimit(remove_second);
			mahjong.deleteBeLimited(remove_second);
		}
		mahjongArray.removeValue(remove_first, false);
		mahjongArray.removeValue(remove_second, false);
		// Disabled at once so the flying tiles ignore taps; undo re-enables them when they land
		// back on the board.
		remove_first.setTouchable(Touchable.disabled);
		remove_second.setTouchable(Touchable.disabled);
		
		removeArray.add(remove_first);
		removeArray.add(remove_second);
		
		final Group previous_remove_group;
		// The tile at size - 3 is the second tile of the previous pair. Its panel group is hidden
		// when this pair arrives.
		if (removeArray.size > 2) {
			previous_remove_group = removeArray.get(removeArray.size - 3).getParent();
		} else {
			previous_remove_group = null;
		}
		
		final MahjongImage tempMahjong1 = remove_first;
		final MahjongImage tempMahjong2 = remove_second;
		final Group previousGroup = previous_remove_group;
		
		remove_first.toFront();
		remove_second.toFront();
		// Sets how far the tiles pull apart before meeting. Tiles 300 px apart on one row give
		// max(0, 10) + 60 = 70; tiles stacked 200 px apart give max(10, 40) + 60 = 100, which is
		// also the cap.
		float distance = Math.min(100, Math.max(Math.abs(remove_second.getY() - remove_first.getY()) * 0.05f, 40 - Math.abs(remove_second.getX() - remove_first.getX()) * 0.1f) + 60);
		System.out.println("distance: " + distance);
		float x = (remove_first.getX() + remove_second.getX()) / 2;
		float y = (remove_first.getY() + remove_second.getY()) / 2;
		// The left tile pulls 'distance' further left for 0.2 s, then snaps in for 0.1 s so it
		// ends half of (tile width minus GAP_X) left of the midpoint; the right tile mirrors it.
		// Both drift to the midpoint's y over 0.3 s, so they meet overlapping by GAP_X. The move
		// sizes come from the positions at this moment.
		remove_first.addAction(Actions.parallel(
				Actions.sequence(
						Actions.moveBy(-distance, 0, 0.2f, Interpolation.pow2Out), 
						Actions.moveBy(x - (remove_first.getWidth() - GAP_X) / 2 - (remove_first.getX() - distance), 0, 0.1f, Interpolation.pow2In)), 
				Actions.moveBy(0, y - remove_first.getY(), 0.3f, Interpolation.pow2In)));
		remove_second.addAction(Actions.parallel(
				Actions.sequence(
						Actions.moveBy(distance, 0, 0.2f, Interpolation.pow2Out), 
						Actions.moveBy(x + (remove_first.getWidth() - GAP_X) / 2 - (remove_second.getX() + distance), 0, 0.1f, Interpolation.pow2In)), 
				Actions.moveBy(0, y - remove_second.getY(), 0.3f, Interpolation.pow2In)));
		
		// Runs once remove_second's flight has finished, and moves the pair out of the board into
		// a panel group.
		remove_second.addAction(Actions.after(Actions.run(new Runnable() {
			@Override
			public void run() {
				AudioManager.instance.play(Assets.instance.gameAudio.eliminate);
				
				final Group removeGroup = new Group();
				removeGroup.setSize(tempMahjong1.getWidth() * 2 - GAP_X, tempMahjong1.getHeight());
				removeGroup.setOrigin(removeGroup.getWidth() / 2, removeGroup.getHeight() / 2);
				removeGroup.setScale(mahjongGroup.getScaleX());
				float groupX = tempMahjong1.getX() + removeGroup.getWidth() / 2;
				float groupY = tempMahjong1.getY() + removeGroup.getHeight() / 2;
				// groupX, groupY is the pair's centre in board coordinates. Scaling its offset
				// from mahjongGroup's origin by the board scale gives where it appears in
				// mahjongGroup's parent. removeGroup gets the same scale and is centred there, so
				// the tiles do not jump when moved into uiGroup.
				removeGroup.setPosition(mahjongGroup.getX() + mahjongGroup.getOriginX() - (mahjongGroup.getScaleX() * (mahjongGroup.getOriginX() - groupX)) - removeGroup.getWidth() / 2, mahjongGroup.getY() + mahjongGroup.getOriginY() - (mahjongGroup.getScaleY() * (mahjongGroup.getOriginY() - groupY)) - removeGroup.getHeight() / 2);
				uiGroup.addActor(removeGroup);
				
				tempMahjong1.setPosition(0, 0);
				removeGroup.addActor(tempMahjong1);
				tempMahjong2.setPosition(tempMahjong1.getRight() - GAP_X, tempMahjong1.getY());
				removeGroup.addActor(tempMahjong2);

				// A fixed copy of removeGroup's frame that stays where the pair met, so the impact
				// effect plays there while removeGroup flies away.
				Group effert_group = new Group();
				effert_group.setPosition(removeGroup.getX(), removeGroup.getY());
				effert_group.setSize(removeGroup.getWidth(), removeGroup.getHeight());
				effert_group.setOrigin(removeGroup.getOriginX(), removeGroup.getOriginY());
				effert_group.setScale(removeGroup.getScaleX());
				uiGroup.addActor(effert_group);

				ShowSpineActor impactSpine = new ShowSpineActor(myGame.polygonBatch, Assets.instance.gameSpine.impactData);
				impactSpine.setPosition(effert_group.getWidth() / 2 - 3, effert_group.getHeight() / 2 + 6.5f);
				effert_group.addActor(impactSpine);
				impactSpine.show("animation", false);
				
				final ShowParticleActor trailerParticle = new ShowParticleActor(Gdx.files.internal("data/particle/lizi9.11"), Assets.instance.game.atlas);
				trailerParticle.setOffSet(removeGroup.getWidth() / 2, removeGroup.getHeight() / 2 - 10);
				// The trail follows removeGroup. It starts after 0.2 s, when the flight begins,
				// and stops 0.5 s later.
				trailerParticle.bindTarget(removeGroup);
				uiGroup.addActor(trailerParticle);
				
				trailerParticle.addAction(Actions.sequence(
						Actions.delay(0.2f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								trailerParticle.start();
							}
						}),
						Actions.delay(0.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								trailerParticle.stop();
							}
						})));

				// After 0.2 s the pair flies to the centre of the panel and shrinks to 0.6 over
				// 0.7 s, then hides the previous pair.
				removeGroup.addAction(Actions.sequence(
						Actions.delay(0.2f, 
								Actions.parallel(
										Actions.moveTo(remove_mahjong_panel.getX() + remove_mahjong_panel.getWidth() / 2 - removeGroup.getWidth() / 2, remove_mahjong_panel.getY() + remove_mahjong_panel.getHeight() / 2 - removeGroup.getHeight() / 2, 0.7f, Interpolation.pow2Out),
										Actions.scaleTo(0.6f, 0.6f, 0.7f, Interpolation.pow2Out))),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// If the previous pair's own flight has not moved it out of the
								// board yet, its parent is still mahjongGroup, and hiding that
								// would hide the whole board.
								if (previousGroup == null || previousGroup.equals(mahjongGroup))
									return;
								previousGroup.setVisible(false);
							}
						})));
			}
		})));
		
		// Tiles freed by this removal lose the grey tint; blocked tiles keep theirs.
		for (MahjongImage mahjong : mahjongArray)
			if (mahjong.isLight())
				mahjong.setColor(1, 1, 1, 1);
		
		// With tiles left, a refit is armed when fitSwitch is on. A board where judgeRationality
		// finds no free pair of one suit is marked unsaveable and turned to stone.
		// judgeRationality also refreshes hintImage1 and hintImage2 as a side effect.
		if (mahjongArray.size > 0) {
			if (Data.instance.fitSwitch.is())
				canUpdateScale = true;
			if (!judgeRationality()) {
				Data.instance.isRestore.set(false);
				stone();
			}
		} else {
			// The board is empty: the level ends, the save flag clears so pause will not store an
			// empty board, input stops, and victory runs 1.5 s later.
			isGameFinish = true;
			Data.instance.isRestore.set(false);
			Gdx.input.setInputProcessor(null);
			stage.addAction(Actions.sequence(
					Actions.delay(1.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							victory();
						}
					})));
		}
		
		// Tutorial step 1 fades in the second text and highlights the next pair; the next match
		// fades the text and its strip away.
		if (isGuide) {
			guide_step++;
			guideLabel.addAction(Actions.fadeOut(0.5f));
			if (guide_step == 1) {
				guideLabel.addAction(Actions.after(Actions.sequence(
						Actions.run(new Runnable() {
							@Override
							public void run() {
								guideLabel.setText(guideStrings[1]);
							}
						}), 
						Actions.fadeIn(0.5f))));
				hint();
			} else {
				guideLabel.addAction(Actions.after(Actions.visible(false)));
				text_bgImage.addAction(Actions.sequence(
						Actions.fadeOut(0.5f),
						Actions.visible(false)));
			}
		}

		// Restarts the idle hint wiggle so it waits its full delay again.
		hintShake();
	}
	
	/**
	 * Wiggles the tile and every tile blocking it. A tile with running actions is skipped, so
	 * wiggles never pile up. Transform is switched on only for the rotation and then put back.
	 */
	private void shake(MahjongImage mahjong) {
		if (mahjong.getActions().size == 0) {
			final boolean temp = mahjong.isTransform();
			mahjong.setTransform(true);
			mahjong.addAction(Actions.sequence(
					Actions.rotateTo(10, 0.1f), 
					Actions.rotateTo(-10, 0.2f), 
					Actions.rotateTo(0, 0.2f, Interpolation.swingOut),
					Actions.run(new Runnable() {
				@Override
				public void run() {
					mahjong.setTransform(temp);
				}
			})));
		}
		for (MahjongImage mahjongOther : mahjong.getLimitArray()) {
			if (mahjongOther.getActions().size == 0) {
				final boolean temp = mahjongOther.isTransform();
				mahjongOther.setTransform(true);
				mahjongOther.addAction(Actions.sequence(
						Actions.rotateTo(10, 0.1f), 
						Actions.rotateTo(-10, 0.2f), 
						Actions.rotateTo(0, 0.2f, Interpolation.swingOut),
						Actions.run(new Runnable() {
					@Override
					public void run() {
						mahjongOther.setTransform(temp);
					}
				})));
			}
		}
	}
	
	/**
	 * Fits the remaining tiles into the play area. It measures their bounding box in board
	 * coordinates, picks a scale no larger than 1 that fits 432 by 600, and moves the group so the
	 * box centre lands on (240, 420).
	 */
	private void updateGroupScale(boolean is28) {
		float minX = -1;
		float maxX = -1;
		float maxY = -1;
		float minY = -1;
		for (int i = 0; i < mahjongArray.size; i++) {
			if (minX == -1)
				minX = mahjongArray.get(i).getX();
			if (maxX == -1)
				maxX = mahjongArray.get(i).getRight();
			if (maxY == -1)
				maxY = mahjongArray.get(i).getTop();
			if (minY == -1)
				minY = mahjongArray.get(i).getY();
			
			if (mahjongArray.get(i).getX() < minX)
				minX = mahjongArray.get(i).getX();
			
			if (mahjongArray.get(i).getRight() > maxX)
				maxX = mahjongArray.get(i).getRight();
			
			if (mahjongArray.get(i).getTop() > maxY)
				maxY = mahjongArray.get(i).getTop();
			
			if (mahjongArray.get(i).getY() < minY)
				minY = mahjongArray.get(i).getY();
		}
		float width = maxX - minX;
		float height = maxY - minY;
		mahjongRange.setSize(width, height);
		mahjongRange.setPosition(minX, minY);
		float duration = isGameStart ? 1.5f : 0f;
		float centerX = minX + width / 2, centerY = minY + height / 2;
		// A box 720 wide and 500 tall gives min(1, 0.6, 1.2) = 0.6.
		float scale = Math.min(Math.min(1, 432 / width), 600 / height);
		// redX, redY is where the box centre lands once the group is scaled about its origin;
		// moving the group to 240 - redX, 420 - redY puts that centre on (240, 420).
		float redX = mahjongGroup.getOriginX() + (centerX - mahjongGroup.getOriginX()) * scale;
		float redY = mahjongGroup.getOriginY() + (centerY - mahjongGroup.getOriginY()) * scale;
		float x = 240 - redX;
		float y = 420 - redY;
		float distanceMoved = Math.abs(x - mahjongGroup.getX()) + Math.abs(y - mahjongGroup.getY());
		float deltaScale = Math.abs(scale - mahjongGroup.getScaleX());
		// Animates only when the fit is worth it: always before the game starts, otherwise on a
		// scale change of at least 0.05 or a combined move of at least 100 px (80 after undo), and
		// not while another fit is running. Before the start the duration is 0, so the fit applies
		// on the next act.
		if ((!isGameStart || deltaScale >= 0.05 || distanceMoved >= (is28 ? 80 : 100)) && mahjongGroup.getActions().size == 0) {
			mahjongGroup.addAction(Actions.parallel(Actions.scaleTo(scale, scale, duration, Interpolation.pow2), Actions.moveTo(x, y, duration, Interpolation.pow2)));
		}
		// center_x is updated even when no animation is queued.
		center_x = centerX;
	}
	
	/**
	 * Returns whether some two free tiles share a suit, and stores a random such pair in
	 * hintImage1 and hintImage2.
	 */
	private boolean judgeRationality() {
		lightMahjongArray.clear();
		for (MahjongImage mahjong : mahjongArray)
			if (mahjong.isLight())
				lightMahjongArray.add(mahjong);
		
		// Indexed by suit id, so every suit must be below mahjong_suit.length.
		boolean[] suit = new boolean[Assets.instance.game.mahjong_suit.length];
		Array<Integer> suitArray = new Array<Integer>();
		lightMahjongArray.sort(lightComparator);
		// Walks from the top layer down. A suit seen a second time among the free tiles goes into
		// this local suitArray (which shadows the field), once. Free suits 4, 7, 4, 9, 7 give {4,
		// 7}.
		for (int i = lightMahjongArray.size - 1; i >= 0; i--) {
			if (!suit[lightMahjongArray.get(i).getSuit()]) {
				suit[lightMahjongArray.get(i).getSuit()] = true;
			} else {
				if (!suitArray.contains(lightMahjongArray.get(i).getSuit(), true)) {
					suitArray.add(lightMahjongArray.get(i).getSuit());
				}
			}
		}
		
		// Picks a random matchable suit, then two different random free tiles of that suit.
		if (suitArray.size > 0) {
			int suitNum = suitArray.get(MathUtils.random(0, suitArray.size - 1));
			Array<MahjongImage> suitArray_2 = new Array<MahjongImage>();
			for (int i = lightMahjongArray.size - 1; i >= 0; i--) {
				if (lightMahjongArray.get(i).getSuit() == suitNum) {
					suitArray_2.add(lightMahjongArray.get(i));
				}
			}

			hintImage1 = suitArray_2.get(MathUtils.random(0, suitArray_2.size - 1));
			suitArray_2.removeValue(hintImage1, false);
			hintImage2 = suitArray_2.get(MathUtils.random(0, suitArray_2.size - 1));
			suitArray_2.removeValue(hintImage2, false);
		} else {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Tells stone whether a reshuffle could still clear the board. It ignores suits and only asks
	 * whether the blocking graph can be emptied two free tiles at a time.
	 */
	public boolean judgeShuffle() {
		lightMahjongArray.clear();
		for (MahjongImage mahjong : mahjongArray) {
			if (mahjong.isLight())
				lightMahjongArray.add(mahjong);
			mahjong.saveArray();
		}
		// Each round takes two free tiles, unlinks them from the tiles they block and adds any
		// tile that becomes free. It fails as soon as a single free tile is left alone, and
		// succeeds when the free list empties; restoreArray puts the saved relations back before
		// it returns true.
		while (true) {
			if (lightMahjongArray.size > 0) {
				lightMahjongArray.sort(lightComparator);
				if (lightMahjongArray.size > 1) {
					MahjongImage temp_mahjong1;
					MahjongImage temp_mahjong2;
					if (lightMahjongArray.size <= 2) {
						temp_mahjong1 = lightMahjongArray.peek();
						temp_mahjong2 = lightMahjongArray.get(lightMahjongArray.size - 2);
					} else {
						// If the top two free tiles share a layer, two tiles are drawn at random
						// from every free tile on that layer. Otherwise the top tile is paired
						// with a random tile from the next layer down. tempArray gathers the top
						// tile, the second tile, and earlier tiles on the second tile's layer.
						int temp_layer = lightMahjongArray.get(lightMahjongArray.size - 2).layer; 
						Array<MahjongImage> tempArray = new Array<MahjongImage>();
						tempArray.add(lightMahjongArray.peek());
						tempArray.add(lightMahjongArray.get(lightMahjongArray.size - 2));
						for (int i = lightMahjongArray.size - 3; i >= 0; i--) {
							if (lightMahjongArray.get(i).layer == temp_layer) 
								tempArray.add(lightMahjongArray.get(i));
							else 
								break;
						}
						if (lightMahjongArray.get(lightMahjongArray.size - 2).layer == lightMahjongArray.peek().layer) {
							temp_mahjong1 = tempArray.get(MathUtils.random(0, tempArray.size - 1));
							tempArray.removeValue(temp_mahjong1, false);
							temp_mahjong2 = tempArray.get(MathUtils.random(0, tempArray.size - 1));
							tempArray.removeValue(temp_mahjong2, false);
						} else {
							temp_mahjong1 = lightMahjongArray.peek();
							tempArray.removeValue(temp_mahjong1, false);
							temp_mahjong2 = tempArray.get(MathUtils.random(0, tempArray.size - 1));
							tempArray.removeValue(temp_mahjong2, false);
						}
					}
					for (MahjongImage beLimit_mahjong : temp_mahjong1.getBeLimitedArray()) {
						beLimit_mahjong.deletLimit(temp_mahjong1);
						beLimit_mahjong.deleteBeLimited(temp_mahjong1);
						if (beLimit_mahjong.isLight() && !lightMahjongArray.contains(beLimit_mahjong, false))
							lightMahjongArray.add(beLimit_mahjong);
					}
					for (MahjongImage beLimit_mahjong : temp_mahjong2.getBeLimitedArray()) {
						beLimit_mahjong.deletLimit(temp_mahjong2);
						beLimit_mahjong.deleteBeLimited(temp_mahjong2);
						if (beLimit_mahjong.isLight() && !lightMahjongArray.contains(beLimit_mahjong, false))
							lightMahjongArray.add(beLimit_mahjong);
					}
					lightMahjongArray.removeValue(temp_mahjong1, false);
					lightMahjongArray.removeValue(temp_mahjong2, false);
				} else {
					// One free tile and no partner: this pairing order cannot clear the board.
					return false;
				}
			} else {
				break;
			}
		}
		for (MahjongImage mahjong : mahjongArray) {
			mahjong.restoreArray();
		}
		return true;
	}
	
	/**
	 * Replaces any earlier hint with a fresh pair from judgeRationality and highlights both. It
	 * relies on a pair being found, because hintImage1 and hintImage2 are used below without a
	 * null check.
	 */
	private void hint() {
		AudioManager.instance.play(Assets.instance.gameAudio.hint);
		
		if (hintImage1 != null) {
			hintImage1.cancel_hint();
			hintImage1 = null;
		}
		if (hintImage2 != null) {
			hintImage2.cancel_hint();
			hintImage2 = null;
		}
		judgeRationality();
		// If either hinted tile is the current selection, the selection is dropped.
		if (hintImage1 == firstMahjong) {
			firstMahjong.deselect();
			firstMahjong = null;
		}
		if (hintImage2 == firstMahjong) {
			firstMahjong.deselect();
			firstMahjong = null;
		}
		hintImage1.hint();
		hintImage2.hint();
	}
	
	/**
	 * Returns the last removed pair to the board, from the panel or straight from mid-flight, and
	 * rebuilds its links in the blocking graph.
	 */
	private void undo() {
		if (hintImage1 != null) {
			hintImage1.cancel_hint();
			hintImage1 = null;
		}
		if (hintImage2 != null) {
			hintImage2.cancel_hint();
			hintImage2 = null;
		}
		if (firstMahjong != null) {
			firstMahjong.deselect();
			firstMahjong = null;
		}
		// Nothing to undo: the hint and the selection have still been cleared.
		if (removeArray.size == 0) return;
		
		canUpdateScale = false;
		// Stops any running fit so the return targets, computed from the board's current position
		// and scale, stay valid.
		mahjongGroup.clearActions();
		
		// Pops the pair's second-pushed tile first, then the first.
		for (int count = 0; count < 2; count++) {
			final MahjongImage restore_mahjongImage = removeArray.pop();
			waitToAddArray.add(restore_mahjongImage);
			
			// A tile with no beLimited entries, as rebuilt by initRemove, gets its relations
			// rebuilt from geometry against the board and the other tiles waiting to return. It
			// uses initLevel's side test and a test for tiles exactly one layer below.
			if(restore_mahjongImage.getBeLimitedArray().size == 0){
				for (MahjongImage s_mahjongImage : mahjongArray) {
					int deltaLayer = restore_mahjongImage.layer - s_mahjongImage.layer;
					int deltaX = Math.abs(restore_mahjongImage.x - s_mahjongImage.x);
					int deltaY = Math.abs(restore_mahjongImage.y - s_mahjongImage.y);
					if (deltaLayer == 0 && deltaX == 2 && deltaY <= 1) {
						s_mahjongImage.addLimit(restore_mahjongImage);
						restore_mahjongImage.addBeLimited(s_mahjongImage);
						restore_mahjongImage.addLimit(s_mahjongImage);
						s_mahjongImage.addBeLimited(restore_mahjongImage);
					} else if (deltaLayer == 1 && deltaX <= 1 && deltaY <= 1) {
						s_mahjongImage.addLimit(restore_mahjongImage);
						restore_mahjongImage.addBeLimited(s_mahjongImage);
					}
				}

				for (MahjongImage w_mahjongImage : waitToAddArray) {
					int deltaLayer = restore_mahjongImage.layer - w_mahjongImage.layer;
					int deltaX = Math.abs(restore_mahjongImage.x - w_mahjongImage.x);
					int deltaY = Math.abs(restore_mahjongImage.y - w_mahjongImage.y);
					if (deltaLayer == 0 && deltaX == 2 && deltaY <= 1) {
						w_mahjongImage.addLimit(restore_mahjongImage);
						restore_mahjongImage.addBeLimited(w_mahjongImage);
						restore_mahjongImage.addLimit(w_mahjongImage);
						w_mahjongImage.addBeLimited(restore_mahjongImage);
					} else if (deltaLayer == 1 && deltaX <= 1 && deltaY <= 1) {
						w_mahjongImage.addLimit(restore_mahjongImage);
						restore_mahjongImage.addBeLimited(w_mahjongImage);
					}
				}

			}
			
			// Every tile this one blocks takes it back into its limit list (side neighbours also
			// into beLimited) and is greyed if it is no longer free.
			for (MahjongImage beLimit_mahjong : restore_mahjongImage.getBeLimitedArray()) {
				int deltaLayer = restore_mahjongImage.layer - beLimit_mahjong.layer;
				int deltaX = Math.abs(restore_mahjongImage.x - beLimit_mahjong.x);
				int deltaY = Math.abs(restore_mahjongImage.y - beLimit_mahjong.y);
				if (deltaLayer == 0 && deltaX == 2 && deltaY <= 1) {
					beLimit_mahjong.addLimit(restore_mahjongImage);
					beLimit_mahjong.addBeLimited(restore_mahjongImage);
				} else if (deltaLayer == 1 && deltaX <= 1 && deltaY <= 1) {
					beLimit_mahjong.addLimit(restore_mahjongImage);
				}
				if (!beLimit_mahjong.isLight() && Data.instance.lightSwitch.is())
					beLimit_mahjong.setColor(0.5f, 0.5f, 0.5f, 1);
			}
			
			final Group previous_removeGroup = restore_mahjongImage.getParent();
			// Once the pair's second tile is popped, the pair below it on the panel is shown
			// again, unless that pair is still inside mahjongGroup mid-flight.
			if (count == 1 && removeArray.size > 0) {
				Group now_removeGroup = removeArray.peek().getParent();
				if (!now_removeGroup.equals(mahjongGroup)) {
					now_removeGroup.setVisible(true);
				}
			}
			
			// A tile whose flight has not yet moved it out of the board is still a board child.
			// Its actions are cleared, which drops the panel step queued on the pair's second
			// tile, and it glides home in board coordinates, joining mahjongArray at once.
			if (previous_removeGroup.equals(mahjongGroup)) {
				waitToAddArray.removeValue(restore_mahjongImage, false);
				mahjongArray.add(restore_mahjongImage);
				
				restore_mahjongImage.clearActions();
				restore_mahjongImage.addAction(Actions.sequence(Actions.moveTo(
						restore_mahjongImage.x * (restore_mahjongImage.getWidth() - GAP_X) / 2 + (LAYER_MAX - 1 - restore_mahjongImage.layer) * OFFSET_X,
						mahjongGroup.getHeight() - restore_mahjongImage.getHeight() - restore_mahjongImage.y * (restore_mahjongImage.getHeight() - GAP_Y) / 2 - (LAYER_MAX - 1 - restore_mahjongImage.layer) * OFFSET_Y, 0.5f), 
						Actions.touchable(Touchable.enabled),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// When the count is even again, both tiles of the pair are back.
								// The board is refitted with the lower 80 px threshold, and every
								// tile is re-added in mahjongComparator order so the returned
								// tiles draw at their proper depth.
								if (mahjongArray.size % 2 == 0) {
									updateGroupScale(true);
									mahjongArray.sort(mahjongComparator);
									for (MahjongImage mahjong : mahjongArray) {
										mahjong.remove();
										mahjongGroup.addActor(mahjong);
									}
								}
							}
						})));
			} else {
				// x, y is the tile's home in board coordinates. temp_x, temp_y map it through the
				// board's origin and scale into uiGroup coordinates, and the moveTo maps that into
				// the panel group's local space. It divides by the board scale because the group
				// is rescaled to that scale below.
				final float x = restore_mahjongImage.x * (restore_mahjongImage.getWidth() - GAP_X) / 2 + (LAYER_MAX - 1 - restore_mahjongImage.layer) * OFFSET_X;
				final float y = mahjongGroup.getHeight() - restore_mahjongImage.getHeight() - restore_mahjongImage.y * (restore_mahjongImage.getHeight() - GAP_Y) / 2 - (LAYER_MAX - 1 - restore_mahjongImage.layer) * OFFSET_Y;
				float temp_x = mahjongGroup.getX() + (x - mahjongGroup.getOriginX()) * mahjongGroup.getScaleX() + mahjongGroup.getOriginX();
				float temp_y = mahjongGroup.getY() + (y - mahjongGroup.getOriginY()) * mahjongGroup.getScaleY() + mahjongGroup.getOriginY();
				restore_mahjongImage.addAction(Actions.sequence(
						Actions.moveTo((temp_x - previous_removeGroup.getOriginX() - previous_removeGroup.getX()) / mahjongGroup.getScaleX() + previous_removeGroup.getOriginX(),
								(temp_y - previous_removeGroup.getOriginY() - previous_removeGroup.getY()) / mahjongGroup.getScaleY() + previous_removeGroup.getOriginY(), 0.5f), 
						Actions.touchable(Touchable.enabled),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								waitToAddArray.removeValue(restore_mahjongImage, false);
								mahjongArray.add(restore_mahjongImage);
								
								restore_mahjongImage.setPosition(x, y);
								mahjongGroup.addActor(restore_mahjongImage);
								
								if (mahjongArray.size % 2 == 0) {
									updateGroupScale(true);
									mahjongArray.sort(mahjongComparator);
									for (MahjongImage mahjong : mahjongArray) {
										mahjong.remove();
										mahjongGroup.addActor(mahjong);
									}
								}
							}
						})));
				// Once per pair, the panel group grows back to the board's scale over the same 0.5
				// s, so the tiles inside reach board size as they land.
				if (count % 2 == 1) {
					previous_removeGroup.clearActions();
					previous_removeGroup.addAction(Actions.scaleTo(mahjongGroup.getScaleX(), mahjongGroup.getScaleY(), 0.5f));
				}
			}
		}
	}
	
	/**
	 * Assigns fresh suits so that the board can be cleared. It simulates removal in pairs, as
	 * judgeShuffle does, and gives each pair the same suit from selectSuitNum.
	 */
	private void shuffle() {
		if (hintImage1 != null) {
			hintImage1.cancel_hint();
			hintImage1 = null;
		}
		if (hintImage2 != null) {
			hintImage2.cancel_hint();
			hintImage2 = null;
		}
		if (firstMahjong != null) {
			firstMahjong.deselect();
			firstMahjong = null;
		}

		lightMahjongArray.clear();
		for (MahjongImage mahjong : mahjongArray) {
			if (mahjong.isLight())
				lightMahjongArray.add(mahjong);
			// changeNormal is applied to every tile on the board.
			mahjong.changeNormal();
		}
		
		// True when the whole board had exactly one free tile; that case needs a tile moved to
		// make a pair.
		boolean is_oneMahjong = lightMahjongArray.size == 1;
		
		for (MahjongImage mahjong : mahjongArray) {
			mahjong.saveArray();
		}
		while (true) {
			if (lightMahjongArray.size != 0) {
				lightMahjongArray.sort(lightComparator);
				MahjongImage temp_mahjong1;
				MahjongImage temp_mahjong2;
				// With a single free tile in hand, the partner is found after the tiles it blocked
				// are freed.
				if (lightMahjongArray.size <= 1) {
					temp_mahjong1 = lightMahjongArray.peek();
					temp_mahjong2 = null;
				} else if (lightMahjongArray.size <= 2) {
					temp_mahjong1 = lightMahjongArray.peek();
					temp_mahjong2 = lightMahjongArray.get(lightMahjongArray.size - 2);
				} else {
					int temp_layer = lightMahjongArray.get(lightMahjongArray.size - 2).layer; 
					Array<MahjongImage> tempArray = new Array<MahjongImage>();
					tempArray.add(lightMahjongArray.peek());
					tempArray.add(lightMahjongArray.get(lightMahjongArray.size - 2));
					for (int i = lightMahjongArray.size - 3; i >= 0; i--) {
						if (lightMahjongArray.get(i).layer == temp_layer) 
							tempArray.add(lightMahjongArray.get(i));
						else 
							break;
					}
					if (lightMahjongArray.get(lightMahjongArray.size - 2).layer == lightMahjongArray.peek().layer) {
						temp_mahjong1 = tempArray.get(MathUtils.random(0, tempArray.size - 1));
						tempArray.removeValue(temp_mahjong1, false);
						temp_mahjong2 = tempArray.get(MathUtils.random(0, tempArray.size - 1));
						tempArray.removeValue(temp_mahjong2, false);
					} else {
						temp_mahjong1 = lightMahjongArray.peek();
						tempArray.removeValue(temp_mahjong1, false);
						temp_mahjong2 = tempArray.get(MathUtils.random(0, tempArray.size - 1));
						tempArray.removeValue(temp_mahjong2, false);
					}
				}
				for (MahjongImage beLimit_mahjong : temp_mahjong1.getBeLimitedArray()) {
					beLimit_mahjong.deletLimit(temp_mahjong1);
					beLimit_mahjong.deleteBeLimited(temp_mahjong1);
					if (beLimit_mahjong.isLight() && !lightMahjongArray.contains(beLimit_mahjong, false))
						lightMahjongArray.add(beLimit_mahjong);
				}
				// The partner is lightMahjongArray.get(size - 2) after the freed tiles are added
				// and the list is re-sorted.
				if (temp_mahjong2 == null) {
					lightMahjongArray.sort(lightComparator);
					temp_mahjong2 = lightMahjongArray.get(lightMahjongArray.size - 2);
					// When the whole board had a single free tile, that tile is moved beside its
					// partner: two half-steps right, or left when that would reach x = 24, on the
					// partner's row and layer. It is then pushed 600 px off-screen so shiftIn
					// slides it back with the rest.
					if (is_oneMahjong) {
						temp_mahjong2.setColor(1, 1, 1, 1);
						if (temp_mahjong2.x + 2 < 12 * 2) {
							temp_mahjong1.x = temp_mahjong2.x + 2;
						} else {
							temp_mahjong1.x = temp_mahjong2.x - 2;
						}
						temp_mahjong1.y = temp_mahjong2.y;
						temp_mahjong1.layer = temp_mahjong2.layer;
						temp_mahjong1.setPosition(temp_mahjong1.x * (temp_mahjong1.getWidth() - GAP_X) / 2 + (LAYER_MAX - 1 - temp_mahjong1.layer) * OFFSET_X,
								mahjongGroup.getHeight() - temp_mahjong1.getHeight() - temp_mahjong1.y * (temp_mahjong1.getHeight() - GAP_Y) / 2 - (LAYER_MAX - 1 - temp_mahjong1.layer) * OFFSET_Y);
						if (temp_mahjong1.getX() + temp_mahjong1.getWidth() / 2 < center_x)
							temp_mahjong1.addAction(Actions.moveBy(-600, 0));
						else
							temp_mahjong1.addAction(Actions.moveBy(600, 0));
					}
				}
				for (MahjongImage beLimit_mahjong : temp_mahjong2.getBeLimitedArray()) {
					beLimit_mahjong.deletLimit(temp_mahjong2);
					beLimit_mahjong.deleteBeLimited(temp_mahjong2);
					if (beLimit_mahjong.isLight() && !lightMahjongArray.contains(beLimit_mahjong, false))
						lightMahjongArray.add(beLimit_mahjong);
				}
				// Both tiles of each pair freed in turn by this simulation get the same suit.
				int suitNum = selectSuitNum();
				temp_mahjong1.setSuit(suitNum);
				temp_mahjong2.setSuit(suitNum);
				lightMahjongArray.removeValue(temp_mahjong1, false);
				lightMahjongArray.removeValue(temp_mahjong2, false);
			} else {
				break;
			}
		}
		// The saved relations are put back only when no tile was moved; after a move, the lists
		// stay as the pairing loop left them.
		if (!is_oneMahjong) {
			for (MahjongImage mahjong : mahjongArray) {
				mahjong.restoreArray();
			}
		}
	}
	
	/**
	 * Shows the dead end: input off, tiles turn to stone row by row, then the lose sound plays and
	 * either the revive popup or the failed popup opens.
	 */
	private void stone() {
		Gdx.input.setInputProcessor(null);
		for (final MahjongImage mahjong : mahjongArray) {
			// Row y turns after 1 + 0.05 * y seconds, so row 0 turns at 1.0 s and row 10 at 1.5 s.
			mahjong.addAction(Actions.sequence(
					Actions.delay((float) mahjong.y * 0.05f + 1.0f),
					Actions.run(new Runnable() {
						 @Override
						 public void run() {
							 mahjong.changeStone();
						 }
					 })));
		}
		
		// After the first tile turns, the music pauses and the lose sound plays.
		mahjongArray.first().addAction(Actions.after(Actions.run(new Runnable() {
			@Override
			public void run() {
				AudioManager.instance.pause();
				AudioManager.instance.play(Assets.instance.gameAudio.lose);
			}
		})));
		mahjongArray.peek().addAction(Actions.after(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
			@Override
			public void run() {
				// Revive is offered when a reshuffle could still clear the board: when
				// judgeShuffle's pairing test passes, or on a two-tile board, which shuffle's
				// single-free-tile branch can lay side by side.
				if (mahjongArray.size == 2 || judgeShuffle()) {
					showGroup(reviveGroup);
				} else {
					showFailed();
				}
			}
		}))));
	}
	
	/**
	 * Wiggles the hint button in an endless loop: a 7.5 s rest, then swings of ±17 degrees lasting
	 * 0.5 s. It is cleared when settings or the game menu opens.
	 */
	private void hintShake() {
		hintButtonGroup.clearActions();
		hintButtonGroup.addAction(
				Actions.forever(Actions.sequence(
						Actions.rotateTo(0, 0), Actions.delay(7.5f),
						Actions.rotateTo(-17, 0.05f),
						Actions.rotateTo(17, 0.1f),
						Actions.rotateTo(-17, 0.1f),
						Actions.rotateTo(17, 0.1f),
						Actions.rotateTo(-17, 0.1f),
						Actions.rotateTo(0, 0.05f))));
	}
	
	private int selectSuitNum() {
		Array<Integer> temp_a = new Array<Integer>();
		temp_a.add(0);
		temp_a.add(1);
		temp_a.add(2);
		temp_a.add(3);
		temp_a.add(4);
		temp_a.add(5);
		temp_a.add(6);
		temp_a.add(7);
		temp_a.add(8);
		temp_a.add(27);
		temp_a.add(28);
		temp_a.add(29);
		temp_a.add(30);
		temp_a.add(31);
		temp_a.add(32);
		int temp1 = temp_a.removeIndex(MathUtils.random(0, temp_a.size - 1));
		int temp2 = temp_a.removeIndex(MathUtils.random(0, temp_a.size - 1));
		int temp3 = temp_a.removeIndex(MathUtils.random(0, temp_a.size - 1));
		// Boards of up to 152 tiles draw from all but the last four suit ids; larger boards draw
		// from every id.
		int count = mahjongArray.size <= 152 ? Assets.instance.game.mahjong_suit.length - 4 : Assets.instance.game.mahjong_suit.length;

		// An empty pool is refilled with 0 to count - 1. On a fresh board each pair therefore gets
		// a distinct suit until the pool runs out, and later pairs draw from a new pool. A pool
		// left by recordSuit is used up first.
		if (suitNumArray.size <= 0) {
			for (int i = 0; i < count; i++) {
				suitNumArray.add(i);
			}
		}
		// MathUtils.random(n) includes n, so the index covers the whole pool.
		return suitNumArray.removeIndex(MathUtils.random(suitNumArray.size - 1));
	}
	
	/**
	 * Keeps a mid-game reshuffle to the suits still in play. Board suits 5, 2, 5, 2, 9, 9 sort to
	 * 2, 2, 5, 5, 9, 9, and every second entry gives the pool 2, 5, 9. This relies on each suit
	 * appearing an even number of times.
	 */
	private void recordSuit() {
		Array<Integer> temp_a = new Array<Integer>();
		for (MahjongImage mahjong : mahjongArray) {
			temp_a.add(mahjong.getSuit());
		}
		temp_a.sort();
		suitNumArray.clear();
		for (int i = 0; i < temp_a.size; i = i + 2) {
			suitNumArray.add(temp_a.get(i));
		}
	}
	
	/**
	 * Normal levels only: any item used gives 1 star; no items gives 2, or 3 while still under the
	 * time limit. So 130 s played against a 120 s limit with no items gives 2.
	 */
	private void judgeCondition() {
		if (!isDaily) {
			int temp = 1;
			if (use_items_num == 0) {
				temp = 2;
				if (time < condition_time)
					temp = 3;
			}
			changeCondition(temp);
		}
	}
	
	/**
	 * Updates the text and animates only the stars that changed. Going from 3 to 1 replays
	 * animation on stars[2] and stars[1]; going from 1 to 3 plays animation2 on stars[1] and
	 * stars[2].
	 */
	private void changeCondition(int condition_num) {
		if (this.condition_num != condition_num) {
			if (condition_num <= 1) {
				conditionLabel.setText(conditions[2]);
			} else if (condition_num <= 2) {
				conditionLabel.setText(conditions[1]);
			} else {
				conditionLabel.setText(conditions[0]);
			}
			if (this.condition_num > condition_num) {
				for (int i = 0; i < this.condition_num - condition_num; i++) {
					condition_stars[this.condition_num - i - 1].reset();
					condition_stars[this.condition_num - i - 1].show("animation", false);
				}
			} else {
				for (int i = 0; i < condition_num - this.condition_num; i++) {
					condition_stars[this.condition_num + i].reset();
					condition_stars[this.condition_num + i].show("animation2", false);
				}
			}
			this.condition_num = condition_num;
		}
	}
	
	/**
	 * Starts or resumes the clock, as a tile tap does.
	 */
	private void useItems(final Runnable runnable) {
		if (!isGameStart) {
			isGameStart = true;
			hintShake();
		} else {
			gameContinue();
		}
		// With no tiles left, the item is neither counted nor run. Otherwise the use costs stars
		// at once, and the action runs through postRunnable on the next frame.
		if (mahjongArray.size > 0) {
			use_items_num++;
			judgeCondition();
			
			Gdx.app.postRunnable(runnable);
		}
	}
	
	/**
	 * Shows the matching victory popup, brings the item bar back if needed, updates the win
	 * statistics and logs the win.
	 */
	private void victory() {
		if (!isDaily) {
			normalVictory();
		} else {
			dailyVictory();
		}
		if (!PlatformManager.instance.isBannerVisible()) 
			switchBar();
		Data.instance.addVictoryNum();
		Data.instance.addStatPlayedNum();
		Data.instance.addStatWonNum();
		/** record level win **/
		FlurryManager.instance.log(FlurryManager.LEVEL, "level_win_" + (isDaily ? "daily" : "normal"), "" + level);
		
		/** record level firstwin **/
		if (!Data.instance.getFlurryPrefs().getBoolean("first_win_" + level, false)) {
			Data.instance.getFlurryPrefs().putBoolean("first_win_" + level, true);
			Data.instance.getFlurryPrefs().flush();
			FlurryManager.instance.log(FlurryManager.LEVEL, "level_firstWin_" + (isDaily ? "daily" : "normal"), "" + level);
		}
		
		/** record fronts **/
		String fronts = "classic";
		// Maps getCurFront ids 1 to 6 to log names; any other id logs as classic.
		switch (Data.instance.getCurFront()) 
		{
		case 4: fronts = "farm"; break;
		case 1: fronts = "flowers"; break;
		case 2: fronts = "egypt"; break;
		case 3: fronts = "sweets"; break;
		case 5: fronts = "poker"; break;
		case 6: fronts = "christmas"; break;
		}
		FlurryManager.instance.log(FlurryManager.VIEW, "fronts", fronts);
	}
	
	/**
	 * Shows the star result for a normal level and moves getNextLevel forward when this level was
	 * the next one to play.
	 */
	private void normalVictory() {
		showGroup(victoryGroup);
		
		fireworksSpine.toFront();
		victoryGroup.toFront();
		// Once victoryGroup's own actions finish, the popup stops taking touches until gainHint
		// re-enables it. Fireworks loop, and the star spine plays the clip named by the star count
		// plus 'a'.
		victoryGroup.addAction(Actions.after(Actions.run(new Runnable() {
			@Override
			public void run() {
				victoryGroup.setTouchable(Touchable.disabled);
				fireworksSpine.show("animation", true);
				victory_starSpine.toFront();
				victory_starSpine.show(condition_num+ "a", false);
				victory_starSpine.complete(new Runnable() {
					@Override
					public void run() {
						// When the 'a' clip ends, the hint gift is shown once, followed by the
						// rate popup or, after more than three wins, chaYe with type FINISH; the
						// 'b' clip then loops.
						if(!hintGiftGroup.isVisible()){
							hintGiftGroup.show();
							if(Data.instance.canRate())
								showGroup(rateGroup);
							else if(Data.instance.getVictoryNum() > 3){
								PlatformManager.type = PlatformManager.FINISH;
								PlatformManager.instance.chaYe();
							}
						}
						victory_starSpine.show(condition_num + "b", true);
					}});
				// Queues one sound per earned star. Each Actions.after waits for the ones queued
				// before it, so the sounds play 0.25 s apart.
				for(int i = 0; i < condition_num; i++){
					final int index = i;
					victory_starSpine.addAction(Actions.after(Actions.sequence(
							Actions.run(new Runnable() {
								@Override
								public void run() {
									AudioManager.instance.play(Assets.instance.gameAudio.stars[index]);
								}
							}), 
							Actions.delay(0.25f))));
				}
				AudioManager.instance.play(Assets.instance.gameAudio.win);
			}
		})));
		// Runs right away, before the popup's own actions finish.
		victoryGroup.settlement(condition_num, time);
		
		// Only winning the next level moves progress, and never past the last level. It then skips
		// levels that already have stars: with next level 5, starred 6 and 7, and unstarred 8,
		// next becomes 8.
		if (level == Data.instance.getNextLevel()) {
			if (level < SelectScreen.CHAPTER_NUM * SelectLevelScreen.LEVEL_NUM - 1) {
				do {
					Data.instance.addNextLevel();
				} while (Data.instance.getStarNum(Data.instance.getNextLevel()) > 0);
			}
		}
		System.out.println(Data.instance.getNextLevel());
	}
	
	/**
	 * The daily version has no stars or gift: fireworks, then the rate popup or chaYe, and the win
	 * sound.
	 */
	private void dailyVictory() {
		showGroup(dailyVictoryGroup);
		
		fireworksSpine.toFront();
		dailyVictoryGroup.toFront();
		dailyVictoryGroup.addAction(Actions.after(Actions.run(new Runnable() {
			@Override
			public void run() {
				fireworksSpine.show("animation", true);
				if(Data.instance.canRate())
					showGroup(rateGroup);
				else if(Data.instance.getVictoryNum() > 3){
					PlatformManager.type = PlatformManager.FINISH;
					PlatformManager.instance.chaYe();
				}
				AudioManager.instance.play(Assets.instance.gameAudio.win);
			}
		})));
		dailyVictoryGroup.settlement(time);
	}
	
	/**
	 * Called from the victory flow. On a win it opens the gain-hint popup, and in every case it
	 * re-enables touches on victoryGroup.
	 */
	public void gainHint(boolean isVictory){
		if(isVictory){
			showGroup(gainHintGroup);
			// If the rate popup is open it stays on top: the two newest popup entries swap, rate
			// is raised, and the cover drops to just below it.
			if(rateGroup.isVisible()){
				if(groupsArray.size >= 2)
					groupsArray.swap(groupsArray.size - 1, groupsArray.size - 2);
				rateGroup.toFront();
				cover.setZIndex(groupsArray.peek().getZIndex() - 1);
			}
		}
		victoryGroup.setTouchable(Touchable.enabled);
	}
	
	/**
	 * Leaves for the screen the level came from: the select screen for normal levels, the daily
	 * screen for daily ones.
	 */
	public void quit() {
		if(!isDaily)
			myGame.setScreen(myGame.selectScreen, MyGame.SWITCH_1);
		else
			myGame.setScreen(myGame.dailyScreen, MyGame.SWITCH_1);
	}
	
	/**
	 * Asks for this level again on the same screen. setLevel clears isRestore, so show() rebuilds
	 * the board from the level files.
	 */
	public void replay() {
		myGame.gameScreen.setLevel(level);
		myGame.setScreen(myGame.gameScreen, MyGame.SWITCH_1);
	}
	
	public void exit() {
		showGroup(exitGroup);
	}

	/**
	 * Writes level, star count and time to Data, then writes each board tile and each removed
	 * tile, in order, to two object-stream files. Each list ends with null so restoreTxt knows
	 * where to stop. An IOException is printed and the rest of the save is skipped.
	 */
	private void saveData() {
		Data.instance.setRestoreLevel(level);
		Data.instance.setRestoreCondition(condition_num);
		Data.instance.setRestoreTime(time);
        ObjectOutputStream objectOutputStream = null;
        try {
        	Gdx.files.local("restore").mkdirs();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(Gdx.files.local("restore/restore.txt").file()));
            for (MahjongImage mahjongImage : mahjongArray) {
                objectOutputStream.writeObject(mahjongImage);
            }
            objectOutputStream.writeObject(null);
            objectOutputStream.close();

            objectOutputStream = new ObjectOutputStream(new FileOutputStream(Gdx.files.local("restore/remove.txt").file()));
            for (MahjongImage mahjongImage : removeArray) {
                objectOutputStream.writeObject(mahjongImage);
            }
            objectOutputStream.writeObject(null);
            objectOutputStream.close();
        } catch (IOException e) {
            System.err.println(e);
        } finally {
            // Closes the stream a failed write left open.
            if (objectOutputStream != null)
                try { objectOutputStream.close(); } catch (IOException e) {}
        }
        System.out.println("SAVE DATA");
	}
	
	private void switchBar() {
		switchBar(false);
	}
	
	/**
	 * Toggles between the item bar and what guangGaoTiao opens, but not during the tutorial.
	 * handleImmediately makes the slide instant.
	 */
	private void switchBar(boolean handleImmediately) {
		if (!isGuide) {
			float duration_hide;
			if (handleImmediately) 
				duration_hide = 0f;
			else 
				duration_hide = 0.3f;
			
			// Showing the bar: it jumps to 100 px below lower_boundary, slides up to 10 px above
			// it, and guangGaoTiao_close is called.
			if (!itemsState) {
				itemsState = !itemsState;
				itemsGroup.clearActions();
				itemsGroup.addAction(Actions.sequence(
						Actions.moveTo(0, Data.instance.lower_boundary - 100), 
						Actions.moveTo(0, Data.instance.lower_boundary + 10, duration_hide)));
				PlatformManager.instance.guangGaoTiao_close();
			} else {
				// The bar is hidden only when isBannerLoaded is true; otherwise the tap leaves it
				// up.
				if (itemsState && PlatformManager.instance.isBannerLoaded()) {
					itemsState = !itemsState;
					itemsGroup.clearActions();
					itemsGroup.addAction(Actions.sequence(
							Actions.moveTo(0, Data.instance.lower_boundary + 10), 
							Actions.moveTo(0, Data.instance.lower_boundary - 100, duration_hide)));
					PlatformManager.instance.guangGaoTiao();
				}
			}
		}
	}
	
	/**
	 * Gives tile i the suit s[i] from a fixed list, so the tutorial layout starts with the same
	 * pairs every time. The guide board must have no more than the list's 18 entries.
	 */
	private void initGuideSuit() {
		int[] s = {7, 27, 34, 32, 0, 17, 7, 34, 17, 0, 9, 27, 32, 18, 31, 9, 18, 31};
		for (int i = 0; i < mahjongArray.size; i++) {
			mahjongArray.get(i).setSuit(s[i]);
		}
	}
	
	@Override
	public void changeDrop() {
		background.setDrawable(new TextureRegionDrawable(Assets.instance._public.bg));
	}
	
	/**
	 * Refreshes the faces of tiles on the board and on the panel after the tile front changes.
	 */
	public void changeFront() {
		for (MahjongImage mahjongImage : mahjongArray) {
            mahjongImage.updateDrawable();
        }
        for (MahjongImage removeMahjongImage : removeArray) {
        	removeMahjongImage.updateDrawable();
        }
	}
	
	@Override
	public void showLocked(int drop_id) {
		noGiftGroup.setDrop(drop_id);
		showGroup(noGiftGroup);
	}

	/**
	 * Revive re-arms saving, resumes audio, closes the popup and reshuffles through shiftOut,
	 * keeping the suits still in play.
	 */
	@Override
	public void videoCallBack() {
		if (PlatformManager.video_type == PlatformManager.VIDEO_REVIVE) {
			Data.instance.isRestore.set(true);
			AudioManager.instance.play();
			closeGroup(false);
			shiftOut(center_x);
			FlurryManager.instance.log(FlurryManager.VIEW, "view_shuffle", "view_shuffle");
			FlurryManager.instance.log(FlurryManager.PLAY, "play_shuffle", "deadGame");
			FlurryManager.instance.log(FlurryManager.AD, "ad_video", "shufflesuccess");
		} else if(PlatformManager.video_type == PlatformManager.VIDEO_HINT) {
			// Closes the two top popups and credits one hint. It brings the item bar back at once
			// if it is hidden, and a second later plays the hint button's click and resizes the
			// count badge, as show() does.
			closeGroup(false);
			closeGroup(false);
			Data.instance.addHint();
			
			if (PlatformManager.instance.isBannerVisible())
				switchBar(true);
			hintButton.addAction(Actions.sequence(
					Actions.delay(1.0f), 
					Actions.run(new Runnable() {
						@Override
						public void run() {
							AudioManager.instance.play(Assets.instance.gameAudio.hint);
							hintButton.show("click", false);
							int integer = 0;
							int hint = Data.instance.getHint();
							hintNumLabel.setText("" + hint);
							while (true) {
								hint = hint / 10;
								if (hint > 0)
									integer++;
								else
									break;
							}
							
							hintNumBoard.setWidth(integer * 10 + 22);
							hintNumBoard.setX(hintButtonGroup.getWidth() - hintNumBoard.getWidth() / 2 - 6);
						}
					})));
			
			FlurryManager.instance.log(FlurryManager.AD, "ad_video", "hintsuccess");
		}
	}

	/**
	 * Reapplies lightSwitch to blocked tiles: grey when it is on, white when it is off.
	 */
	public void freeTiles() {
		for (MahjongImage mahjong : mahjongArray) {
			if (!mahjong.isLight()) {
				if (Data.instance.lightSwitch.is())
					mahjong.setColor(0.5f, 0.5f, 0.5f, 1);
				else
					mahjong.setColor(1, 1, 1, 1);
			}
		}
	}
	
	public void showInfo() {
		infoGroup.setVisible(Data.instance.showInfoSwitch.is());
	}
	
	public void showCredits() {
		switchGroup(creditsGroup, false);
	}
	
	public void showChangeDrop() {
		changeDropGroup.updateUI();
		switchGroup(changeDropGroup, false);
	}
	
	public void showChangeFront() {
		switchGroup(changeFrontGroup, false);
	}
	
	public void showHtp() {
		switchGroup(htpGroup, false);
	}
	
	public void showSettings() {
		switchGroup(settingGroup, false);
	}
	
	/**
	 * Ends the level as lost: update() stops, a played game is counted, the failed popup opens and
	 * the win streak resets.
	 */
	public void showFailed() {
		isGameFinish = true;
		Data.instance.addStatPlayedNum();
		switchGroup(failedGroup, true);
		FlurryManager.instance.log(FlurryManager.LEVEL, "level_fail_" + (isDaily ? "daily" : "normal"), "" + level);
		Data.instance.resetStatStreakNum();
	}
	
	public void showVideoNotReady() {
		showGroup(videoNotReadyGroup);
	}
	
	/**
	 * Resumes after a pause and restarts the hint wiggle; it does nothing when the game is not
	 * paused.
	 */
	public void gameContinue() {
		if (isGamePaused) {
			isGamePaused = false;
			hintShake();
		}
	}
	
	public void showStatistics() {
		statisticsGroup.updateText();
		switchGroup(statisticsGroup, false);
	}
	
	public void showFreeHint() {
		switchGroup(noHintGroup, false);
	}
	
	public void showReset() {
		switchGroup(resetGroup, false);
	}
	
	/**
	 * Takes effect on the next show(), which uses set_level instead of getNextLevel. isRestore is
	 * cleared so a saved board is not loaded instead.
	 */
	public void setLevel(int level) {
		this.set_level = level;
		Data.instance.isRestore.set(false);
	}
	
	public int getLevel() {
		return level;
	}
	
	/**
	 * ui_stage comes first, so popups and the bar get touches before the board. shiftIn reinstalls
	 * a fresh multiplexer from here.
	 */
	@Override
	public InputProcessor getInputProcessor() {
		return new InputMultiplexer(ui_stage, stage);
	}
	
	/**
	 * Reports ready only when both the game and the select assets have loaded.
	 */
	@Override
	public boolean loadingAssets() {
		return Assets.instance.loadingGame() && Assets.instance.loadingSelect();
	}
}
