/*
 * Builds and runs the daily-challenge calendar screen: show() lays out a one-month grid of 31 day
 * slots, a completion bar with a gift box, a panel for the selected day and popup dialogs, then
 * wires click listeners that share the calendars c, c_left and c_right and the selected day in
 * check_year, check_month and check_date. The month arrows move c by one month within the
 * c_left..c_right range and call updateLabel, which restyles and moves the same 31 slots instead
 * of rebuilding them. Tapping a day slot updates the selection panel. The play, replay and
 * video-ad paths all turn the selected date into a numeric level id, give it to the game screen
 * and switch to it. Popups live on ui_stage, which gets input first and is drawn last.
 */
package com.ixvelor.mahjong.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.AudioManager;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.FlurryManager;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong.PlatformManager;
import com.ixvelor.mahjong._interface.ChangeDropInterface;
import com.ixvelor.mahjong._interface.TitleInterface;
import com.ixvelor.mahjong.actor.ClippedImage;
import com.ixvelor.mahjong.actor.group.ChangeDropGroup;
import com.ixvelor.mahjong.actor.group.GiftGroup;
import com.ixvelor.mahjong.actor.group.NoGiftGroup;
import com.ixvelor.mahjong.actor.group.PopGroup;
import com.ixvelor.mahjong.actor.group.TitleGroup;
import com.ixvelor.mahjong.actor.group.VideoNotReadyGroup;
import com.ixvelor.mahjong.actor.spine.ShowSpineActor;
import com.ixvelor.mahjong.assets.Assets;

import java.util.Calendar;

public class DailyScreen extends UIScreen implements TitleInterface, ChangeDropInterface {
	/**
	 * Year of the first month shown; together with START_MONTH it is also the origin of the gift
	 * index, where the first month gets index 0.
	 */
	public static final int START_YEAR = 2018;
	/**
	 * Used as a zero-based Calendar month index (8 = September) for c_left and the gift index, and
	 * as START_MONTH - 1 (August) for the one-year limit in show().
	 */
	public static final int START_MONTH = 8;
	
	/**
	 * Indexed directly by Calendar.MONTH, which runs 0 to 11.
	 */
	private final String[] monthName = { "JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST",
			"SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER" };
	/**
	 * Indexed by DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1; entry i also becomes grid
	 * column i.
	 */
	private final String[] weekName = { "SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT" };
	

	/**
	 * c is the month on screen, and its DATE field doubles as a loop cursor, so after any layout
	 * pass it sits on the month's last day; c_left and c_right are the earliest and latest months
	 * the arrows may reach, and only their month is compared.
	 */
	private Calendar c, c_left, c_right;
	
	private Image background;
	private TitleGroup titleGroup;
	private ChangeDropGroup changeDropGroup;
	private GiftGroup giftGroup;
	private NoGiftGroup noGiftGroup;
	private VideoNotReadyGroup videoNotReadyGroup;
	
	private Label monthTextLabel;
	private Button monthLeftButton, monthRightButton;
	
	private Image daily_crown;
	private ClippedImage daily_progress_bar;
	private Label daily_progressLabel;
	private ShowSpineActor daily_giftSpine;
	
	/**
	 * Holds the board, weekday headers, day slots, crowns and the selection marker, so all of them
	 * are laid out relative to the board's corner.
	 */
	private Group monthGroup;
	private Image month_board;
	private Label[] month_weekLabel;
	/**
	 * Golden marks the selected or login day, grey marks future days and beige marks past days.
	 */
	private Label.LabelStyle curDayLabelStyle, futDayLabelStyle, passDayLabelStyle;
	private TextureRegionDrawable dayPassbyDrawable, dayCurrentDrawable;
	/**
	 * The 31 slot arrays have one entry per possible day number; entries past the month's length
	 * are kept but hidden.
	 */
	private Image[] month_dayBottom;
	private Image month_dayChecked;
	private Label[] month_dayLabel;
	private Image[] month_crown;
	/**
	 * The selected day; check_month is 1-based, unlike Calendar.MONTH, which is why the code adds
	 * 1 when storing and subtracts 1 when comparing.
	 */
	private int check_year, check_month, check_date;
	
	private Image month_state_bar, month_state_crown;
	private TextureRegionDrawable middleCrownDrawable, middleCrownShadowDrawable;
	private Label month_dateLabel, month_stateLabel;
	private TextButton month_playButton, month_replayButton;
	private ImageTextButton month_videoButton;

	public DailyScreen(MyGame myGame, SpriteBatch spriteBatch) {
		super(myGame, spriteBatch);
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
		// Back or Escape on the calendar stage leaves the screen through titleBack.
		stage.addListener(new InputListener(){
				@Override
				public boolean keyUp(InputEvent event, int keycode) {
					if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
						titleBack();
					}
					return super.keyUp(event, keycode);
				}});
		// Back or Escape closes only the topmost popup in groupsArray, and only while it accepts
		// touches.
		ui_stage.addListener(new InputListener(){
				@Override
				public boolean keyUp(InputEvent event, int keycode) {
					if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && groupsArray.size > 0) {
						PopGroup popGroup = groupsArray.peek();
						if (popGroup.getTouchable() == Touchable.enabled){
							popGroup.closeCallBack();
						}
					}
					return super.keyUp(event, keycode);
				}});
		
		background = new Image(Assets.instance._public.default_bg);
		stage.addActor(background);
		// Sized as the screen's pixel size divided by Data.instance.scale and centred on (240,
		// 400), the centre point the rest of the layout also uses.
		background.setSize(Gdx.graphics.getWidth()/Data.instance.scale, Gdx.graphics.getHeight()/Data.instance.scale);
		background.setPosition(240 - background.getWidth()/2, 400 - background.getHeight()/2);
		
		// All three calendars start on the login date; c_right stays there, so the right arrow can
		// never go past the login month.
		final Calendar last_c = Data.instance.getLoginCalendar();
		
		c = Calendar.getInstance();
		c.set(last_c.get(Calendar.YEAR), last_c.get(Calendar.MONTH), last_c.get(Calendar.DATE));
		
		c_left = Calendar.getInstance();
		c_left.set(last_c.get(Calendar.YEAR), last_c.get(Calendar.MONTH), last_c.get(Calendar.DATE));
		
		c_right = Calendar.getInstance();
		c_right.set(last_c.get(Calendar.YEAR), last_c.get(Calendar.MONTH), last_c.get(Calendar.DATE));
		
		// Calendar months are zero-based, so limit is 1 August 2019, one year after the first
		// month in START_MONTH - 1 terms.
		Calendar limit = Calendar.getInstance();
		limit.set(START_YEAR + 1, START_MONTH - 1, 1);
		// After that month the left bound is eleven months back, so twelve months can be browsed;
		// for example, a login in March 2020 allows April 2019 to March 2020.
		if(Data.instance.dateCompare(c, limit, Calendar.MONTH) > 0){
			c_left.add(Calendar.MONTH, -11);
		}
		else{
			// Otherwise the left bound is fixed at the first month: year 2018, Calendar month 8,
			// which is September.
			c_left.set(START_YEAR, START_MONTH, 1);
		}
		
		Label.LabelStyle monthTextLabelStyle = new Label.LabelStyle();
		monthTextLabelStyle.font = Assets.instance.font_golden_48;
		monthTextLabel = new Label(monthName[c.get(Calendar.MONTH)], monthTextLabelStyle);
		monthTextLabel.setFontScale(0.5f);
		monthTextLabel.setAlignment(Align.center);
		monthTextLabel.setPosition(240 - monthTextLabel.getWidth()/2, 720 - monthTextLabel.getHeight()/2);
		stage.addActor(monthTextLabel);
		
		Button.ButtonStyle buttonLeftStyle = new Button.ButtonStyle();
		buttonLeftStyle.up = new TextureRegionDrawable(Assets.instance._public.button_arrow);
		buttonLeftStyle.down = new TextureRegionDrawable(Assets.instance._public.button_arrow_down);
		monthLeftButton = new Button(buttonLeftStyle) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Enlarges the touch area 50 units to the left and 10 up and down, so the small
				// arrow is easier to hit; when hidden or not touchable it returns no hit.
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
				return x >= -50 && x < this.getWidth() + 5 && y >= -10 && y < this.getHeight() + 10 ? this : null;
			}
		};
		monthLeftButton.setPosition(140 - monthLeftButton.getWidth()/2, monthTextLabel.getY() + monthTextLabel.getHeight()/2 - monthLeftButton.getHeight()/2 - 1);
		stage.addActor(monthLeftButton);
		monthLeftButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Steps back only while c is still after c_left by month; updateLabel then
					// re-lays the grid and refreshes both arrows' visibility.
					if(Data.instance.dateCompare(c, c_left, Calendar.MONTH) > 0){
						c.add(Calendar.MONTH, -1);
						updateLabel();
					}
				}});
		monthLeftButton.setVisible(Data.instance.dateCompare(c, c_left, Calendar.MONTH) > 0);
		
		Button.ButtonStyle buttonRightStyle = new Button.ButtonStyle();
		TextureRegion buttonRightUp = new TextureRegion(Assets.instance._public.button_arrow);
		buttonRightUp.flip(true, false);
		TextureRegion buttonRightDown = new TextureRegion(Assets.instance._public.button_arrow_down);
		buttonRightDown.flip(true, false);
		buttonRightStyle.up = new TextureRegionDrawable(buttonRightUp);
		buttonRightStyle.down = new TextureRegionDrawable(buttonRightDown);
		monthRightButton = new Button(buttonRightStyle) {
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				// Same enlarged touch area as the left arrow, but 50 units on both sides.
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
				return x >= -50 && x < this.getWidth() + 50 && y >= -10 && y < this.getHeight() + 10 ? this : null;
			}
		};
		monthRightButton.setPosition(340 - monthRightButton.getWidth()/2, monthLeftButton.getY());
		stage.addActor(monthRightButton);
		monthRightButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Steps forward only while c is before c_right, which is the login month.
					if(Data.instance.dateCompare(c, c_right, Calendar.MONTH) < 0){
						c.add(Calendar.MONTH, 1);
						updateLabel();
					}
				}});
		monthRightButton.setVisible(Data.instance.dateCompare(c, c_right, Calendar.MONTH) < 0);
		
		// The ClippedImage fills to the ratio set after the grid is built, which is completed days
		// over days in the month.
		daily_progress_bar = new ClippedImage(Assets.instance.select.daily_progress_up, Assets.instance.select.daily_progress_down, 2, 3);
		daily_progress_bar.setPosition(240 - daily_progress_bar.getWidth()/2 - 8, monthTextLabel.getY() - 7 - daily_progress_bar.getHeight());
		stage.addActor(daily_progress_bar);
		
		daily_crown = new Image(Assets.instance._public.middle_crown);
		daily_crown.setPosition(daily_progress_bar.getX() - daily_crown.getWidth() + 15, daily_progress_bar.getY() + daily_progress_bar.getHeight()/2 - daily_crown.getHeight()/2 + 9);
		stage.addActor(daily_crown);
		
		Label.LabelStyle daily_progressLabelStyle = new Label.LabelStyle();
		daily_progressLabelStyle.font = Assets.instance.font_beige_48;
		// The placeholder text "30/30" only sets the label's first size for centring; it is
		// replaced once the days are counted.
		daily_progressLabel = new Label("30/30", daily_progressLabelStyle);
		daily_progressLabel.setFontScale(0.5f);
		daily_progressLabel.setAlignment(Align.center);
		daily_progressLabel.setPosition(daily_progress_bar.getX() + daily_progress_bar.getWidth()/2 - daily_progressLabel.getWidth()/2,
				daily_progress_bar.getY() + daily_progress_bar.getHeight()/2 - daily_progressLabel.getHeight()/2 + 3);
		stage.addActor(daily_progressLabel);
		
		// The gift box animation name carries its state: "1" locked, "2" ready to claim, "3" the
		// one-shot opening, "4" already claimed.
		daily_giftSpine = new ShowSpineActor(myGame.polygonBatch, Assets.instance._publicSpine.boxData);
		daily_giftSpine.setSize(56, 51);
		daily_giftSpine.setPosition(daily_progress_bar.getRight() + 5, daily_progress_bar.getY() + daily_progress_bar.getHeight()/2 - daily_giftSpine.getHeight()/2 + 5);
		stage.addActor(daily_giftSpine);
		daily_giftSpine.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// later years fold back onto the 2018/2019 set of daily levels
					int year = c.get(Calendar.YEAR);
					// Folds any year onto September 2018 to August 2019: October 2021 becomes
					// 2020, then 2019, then 2018 because the 1-based month 10 is at least 9, while
					// March 2021 stops at 2019.
					while (year > 2019 || year >= 2019 && c.get(Calendar.MONTH) + 1 >= 9) {
						year--;
					}
					// Only the "2" state, meaning every day is solved and the gift is unclaimed,
					// can claim; Data.isGetGift guards against claiming the same month twice.
					if(daily_giftSpine.getAnimationString().equalsIgnoreCase("2")){
						// claim the gift and show the gift dialog
						if(Data.instance.isGetGift(year, c.get(Calendar.MONTH) + 1) == false){
							Data.instance.getGift(year, c.get(Calendar.MONTH) + 1);
							System.out.println("gift " + c.get(Calendar.YEAR) + " " + c.get(Calendar.MONTH));
							daily_giftSpine.reset();
							daily_giftSpine.show("3", false);
							
							// Months are counted from September 2018: October 2018 gives
							// (2018-2018)*12 + 9 - 8 = 1, and March 2019 gives 12 + 2 - 8 = 6.
							int index = (year-START_YEAR) * 12 + c.get(Calendar.MONTH) - START_MONTH;
							giftGroup.setDrop(index);
							showGroup(giftGroup);
							FlurryManager.instance.log(FlurryManager.DAILY, "daily_play", "reward");
						}
					}
					else if(daily_giftSpine.getAnimationString().equalsIgnoreCase("1")){
						// locked gift
						int index = (year-START_YEAR) * 12 + c.get(Calendar.MONTH) - START_MONTH;
						// A locked box shows the month's reward in the no-gift popup instead of
						// granting it.
						noGiftGroup.setDrop(index);
						showGroup(noGiftGroup);
					}
				}});
		
		monthGroup = new Group();
		stage.addActor(monthGroup);
		
		month_board = new Image(Assets.instance.select.date_board);
		monthGroup.addActor(month_board);
		monthGroup.setSize(month_board.getWidth(), month_board.getHeight());
		monthGroup.setPosition(240 - monthGroup.getWidth()/2, daily_progress_bar.getY() - 30 - monthGroup.getHeight());
		
		Label.LabelStyle month_weekLabelStyle = new Label.LabelStyle();
		month_weekLabelStyle.font = Assets.instance.font_beige_36;
		month_weekLabel = new Label[7];
		for(int i=0; i < month_weekLabel.length; ++i){
			month_weekLabel[i] = new Label(weekName[i], month_weekLabelStyle);
			month_weekLabel[i].setFontScale(0.5f);
			month_weekLabel[i].setAlignment(Align.center);
			// Seven columns 60 units apart, centred on column 3 (WED); for example, SUN sits 180
			// units left of the board centre.
			month_weekLabel[i].setPosition(monthGroup.getWidth()/2.0f + (i-3)*60 - month_weekLabel[i].getWidth()/2, monthGroup.getHeight() - 10 - month_weekLabel[i].getHeight());
			monthGroup.addActor(month_weekLabel[i]);
		}
		
		dayPassbyDrawable = new TextureRegionDrawable(Assets.instance._public.daily_passby);
		dayCurrentDrawable = new TextureRegionDrawable(Assets.instance._public.daily_current);
		month_dayBottom =  new Image[31];
		
		Label.LabelStyle futDayLabelStyleTemp = new Label.LabelStyle();
		futDayLabelStyleTemp.font = Assets.instance.font_beige_48;
		
		curDayLabelStyle = new Label.LabelStyle();
		curDayLabelStyle.font = Assets.instance.font_golden_48;
		passDayLabelStyle = new Label.LabelStyle();
		passDayLabelStyle.font = Assets.instance.font_beige_48;
		futDayLabelStyle = new Label.LabelStyle();
		futDayLabelStyle.font = Assets.instance.font_grey_48;
		
		month_dayLabel = new Label[31];
		
		// Setting day 1 and then rolling DATE back by one wraps within the same month to its last
		// day without changing the month, so maxDay is 30 for September and 28 or 29 for February.
		c.set(Calendar.DATE, 1);
		c.roll(Calendar.DATE, -1);
		int maxDay = c.get(Calendar.DATE);
		
		month_dayChecked = new Image(Assets.instance._public.daily_checked);
		// The login day starts as the selected day.
		check_year = last_c.get(Calendar.YEAR);
		check_month = last_c.get(Calendar.MONTH) + 1;
		check_date = last_c.get(Calendar.DATE);
		
		int monthCompleteCount = 0;
		month_crown = new Image[31];
		
		// For i at or past maxDay, c is not moved, so those slots take the last day's position and
		// style and are then hidden.
		for(int i=0; i < month_dayLabel.length; ++i){
			if(i < maxDay)
				c.set(Calendar.DATE, i + 1);
			// Day labels are styled by comparing their date with the login date: past days beige,
			// the login day golden, later days grey.
			if (Data.instance.dateCompare(c, last_c) < 0) {
				month_dayLabel[i] = new Label("" + (i + 1), passDayLabelStyle);
			} else if (Data.instance.dateCompare(c, last_c) == 0) {
				month_dayLabel[i] = new Label("" + (i + 1), curDayLabelStyle);
			} else if (Data.instance.dateCompare(c, last_c) > 0) {
				month_dayLabel[i] = new Label("" + (i + 1), futDayLabelStyle);
			}
			month_dayLabel[i].setFontScale(0.5f);
			month_dayLabel[i].setAlignment(Align.center);
			// Column comes from the weekday and row from WEEK_OF_MONTH; the first row sits 46
			// units under the headers and each later week 53 lower, so a day in week 3 is 46 + 106
			// units down.
			month_dayLabel[i].setPosition(month_weekLabel[c.get(Calendar.DAY_OF_WEEK)-1].getX() + month_weekLabel[c.get(Calendar.DAY_OF_WEEK)-1].getWidth()/2 - month_dayLabel[i].getWidth()/2
					, month_weekLabel[c.get(Calendar.DAY_OF_WEEK)-1].getY() - 46 - 53 * (c.get(Calendar.WEEK_OF_MONTH)-1));
			
			// The slot background marks the login day differently from every other day.
			if(Data.instance.dateCompare(c, last_c)==0){
				month_dayBottom[i] = new Image(dayCurrentDrawable);
			}
			else{
				month_dayBottom[i] = new Image(dayPassbyDrawable);
			}
			month_dayBottom[i].setPosition(month_dayLabel[i].getX() + month_dayLabel[i].getWidth()/2 - month_dayBottom[i].getWidth()/2,
					month_dayLabel[i].getY() + month_dayLabel[i].getHeight()/2 - month_dayBottom[i].getHeight()/2 - 3);
			monthGroup.addActor(month_dayBottom[i]);
			
			final int index = i;
			// The slot background is the tap target for a day, because the label and crown above
			// it are made untouchable.
			month_dayBottom[index].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						month_dayChecked.setPosition(month_dayBottom[index].getX() + month_dayBottom[index].getWidth()/2 - month_dayChecked.getWidth()/2,
								month_dayBottom[index].getY() + month_dayBottom[index].getHeight()/2 - month_dayChecked.getHeight()/2);
						month_dayChecked.setVisible(true);
						
						check_year = c.get(Calendar.YEAR);
						check_month = c.get(Calendar.MONTH) + 1;
						check_date = index + 1;
						
						for(int i = 0; i < month_dayLabel.length; ++i){
							// The tapped slot is always in the shown month, so this branch marks
							// just the tapped day as selected; the other days return to past or
							// future styling against the login date.
							if (Data.instance.dateCompare(c, check_year, check_month - 1, check_date, Calendar.MONTH) == 0 && i == index) {
								month_dayLabel[i].setStyle(curDayLabelStyle);
							} else if (Data.instance.dateCompare(last_c, c.get(Calendar.YEAR), c.get(Calendar.MONTH), i+1) < 0) {
								month_dayLabel[i].setStyle(futDayLabelStyle);
							} else {
								month_dayLabel[i].setStyle(passDayLabelStyle);
							}
						}
						
						// Shows the selection as zero-padded month and day, for example "09 / 05".
						month_dateLabel.setText(String.format("%02d", check_month) + " / " + String.format("%02d", check_date));
						// Solved days offer only REPLAY; for unsolved days, PLAY shows only on the
						// login day and the video-ad button shows on every earlier day.
						if (Data.instance.isDailyComplete(check_year, check_month, check_date)) {
							month_stateLabel.setText("SOLVED");
							month_stateLabel.setFontScale(0.5f);
							month_state_crown.setDrawable(middleCrownDrawable);
							
							month_replayButton.setVisible(true);
							month_playButton.setVisible(false);
							month_videoButton.setVisible(false);
						}
						else{
							month_stateLabel.setText("UNSOLVED");
							month_stateLabel.setFontScale(0.4f);
							month_state_crown.setDrawable(middleCrownShadowDrawable);
							
							month_replayButton.setVisible(false);
							month_playButton.setVisible(Data.instance.dateCompare(last_c, c.get(Calendar.YEAR), c.get(Calendar.MONTH), index+1) == 0);
							month_videoButton.setVisible(Data.instance.dateCompare(last_c, c.get(Calendar.YEAR), c.get(Calendar.MONTH), index+1) == 0 ? false : true);
						}
					}});
			// Only days up to the login date get a tappable background, so future days cannot be
			// selected.
			month_dayBottom[i].setVisible(Data.instance.dateCompare(c, last_c) <= 0 && i < maxDay);

			monthGroup.addActor(month_dayLabel[i]);
			month_dayLabel[i].setVisible(i < maxDay);
			// Lets taps fall through to the slot background underneath.
			month_dayLabel[i].setTouchable(Touchable.disabled);
			
			// Puts the selection marker on the login day's slot.
			if(Data.instance.dateCompare(c, last_c)==0){
				month_dayChecked.setPosition(month_dayBottom[i].getX() + month_dayBottom[i].getWidth()/2 - month_dayChecked.getWidth()/2,
						month_dayBottom[i].getY() + month_dayBottom[i].getHeight()/2 - month_dayChecked.getHeight()/2);
			}
			
			// CROWN
			month_crown[i] = new Image(Assets.instance._public.middle_crown);
			// Scaling is about the centre, so the 0.65 crown stays centred over the day number.
			month_crown[i].setOrigin(month_crown[i].getWidth()/2, month_crown[i].getHeight()/2);
			month_crown[i].setScale(0.65f);
			month_crown[i].setPosition(month_dayLabel[i].getX() + month_dayLabel[i].getWidth()/2 - month_crown[i].getWidth()/2 + 1,
					month_dayLabel[i].getY() + month_dayLabel[i].getHeight()/2 - month_crown[i].getHeight()/2 - 3);
			monthGroup.addActor(month_crown[i]);
			// A solved day shows a crown in place of its number and counts toward the month's
			// progress.
			if(Data.instance.isDailyComplete(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, i+1)){
				monthCompleteCount ++;
				
				month_crown[i].setVisible(true);
				month_dayLabel[i].setVisible(false);
			}
			else{
				month_crown[i].setVisible(false);
			}
			
			month_crown[i].setTouchable(Touchable.disabled);
		}
		// Added after the loop so the marker draws above every slot, label and crown.
		monthGroup.addActor(month_dayChecked);
		
		// For example, 12 solved days in a 30-day month fill the bar to 0.4 and read "12/30".
		daily_progress_bar.setRatio(monthCompleteCount / (float) maxDay);
		daily_progressLabel.setText(monthCompleteCount + "/" + maxDay);
		// A claimed gift takes priority over completion; a full month with an unclaimed gift is
		// ready to claim, and anything less stays locked.
		if(Data.instance.isGetGift(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)){
			daily_giftSpine.show("4", true);
		}
		else if(monthCompleteCount >= maxDay){
			daily_giftSpine.show("2", true);
		}
		else{
			daily_giftSpine.show("1", true);
		}
		
		// 40-unit fixed ends around a 138-unit stretched middle give a 218-unit-wide panel.
		NinePatch month_state_bar_patch = new NinePatch(Assets.instance.select.chapter_image_bg, 40, 40, 0, 0);
		month_state_bar_patch.setMiddleWidth(138);
		month_state_bar = new Image(month_state_bar_patch);
		month_state_bar.setPosition(monthGroup.getX() + 25, monthGroup.getY() - 20 - month_state_bar.getHeight());
		stage.addActor(month_state_bar);
		
		middleCrownDrawable = new TextureRegionDrawable(Assets.instance._public.middle_crown);
		middleCrownShadowDrawable = new TextureRegionDrawable(Assets.instance.select.middle_crown_shadow);
		month_dateLabel = new Label(String.format("%02d", check_month) + " / " + String.format("%02d", check_date), passDayLabelStyle);
		month_dateLabel.setFontScale(0.5f);
		month_dateLabel.setAlignment(Align.center);
		month_dateLabel.setPosition(month_state_bar.getX() + 140 - month_dateLabel.getWidth()/2, 
				month_state_bar.getTop() - 25 - month_dateLabel.getHeight()/2);
		stage.addActor(month_dateLabel);
		
		// The panel opens on the login day, so its label and crown reflect whether that day is
		// already solved; UNSOLVED uses a smaller scale than SOLVED.
		if(Data.instance.isDailyComplete(check_year, check_month, check_date)){
			month_stateLabel = new Label("SOLVED", monthTextLabelStyle);
			month_state_crown = new Image(middleCrownDrawable);
			month_stateLabel.setFontScale(0.5f);
		}
		else{
			month_stateLabel = new Label("UNSOLVED", monthTextLabelStyle);
			month_state_crown = new Image(middleCrownShadowDrawable);
			month_stateLabel.setFontScale(0.4f);
		}
		month_stateLabel.setAlignment(Align.center);
		month_stateLabel.setPosition(month_dateLabel.getX() + month_dateLabel.getWidth()/2 - month_stateLabel.getWidth()/2, 
				month_dateLabel.getY() + month_dateLabel.getHeight()/2 - 25 - month_stateLabel.getHeight()/2);
		stage.addActor(month_stateLabel);
		
		month_state_crown.setPosition(month_state_bar.getX() + 18,
				month_state_bar.getY() + month_state_bar.getHeight()/2 - month_state_crown.getHeight()/2 + 5);
		stage.addActor(month_state_crown);
		
		TextButton.TextButtonStyle month_playButtonStyle = new TextButton.TextButtonStyle();
		// 12-unit ends and a 160-unit middle make getTotalWidth 184, which is then used as the
		// button width.
		NinePatch month_playButtonUp = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
		month_playButtonUp.setMiddleWidth(160);
		month_playButtonStyle.up = new NinePatchDrawable(month_playButtonUp);
		month_playButtonStyle.font = Assets.instance.font_button_orange;
		NinePatch month_playButtonDown = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
		month_playButtonDown.setMiddleWidth(160);
		month_playButtonStyle.down = new NinePatchDrawable(month_playButtonDown);
		month_playButtonStyle.fontColor = Assets.instance.font_button_cyan.getColor();
		month_playButtonStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);
		month_playButton = new TextButton("PLAY", month_playButtonStyle);
		month_playButton.getLabel().setFontScale(0.5f);
		month_playButton.setWidth(month_playButtonUp.getTotalWidth());
		// Right-aligned 25 units inside the board and centred on the state panel; REPLAY and the
		// video button reuse this spot, and visibility decides which one shows.
		month_playButton.setPosition(monthGroup.getRight() - 25 - month_playButton.getWidth(), 
				month_state_bar.getY() + month_state_bar.getHeight()/2 - month_playButton.getHeight()/2);
		stage.addActor(month_playButton);
		month_playButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// later years fold back onto the 2018/2019 set of daily levels
					int year = check_year;
					// Same year fold as the gift box, but applied to the selected day, using its
					// 1-based month.
					while (year > 2019 || year >= 2019 && check_month >= 9) {
						year--;
					}
					// The level id is the year, then the month and day as two digits each; for
					// example, 5 October 2021 folds to 2018 and gives 20181005.
					int level = Integer.valueOf(year + "" + String.format("%02d", check_month) + String.format("%02d", check_date));
					myGame.gameScreen.setLevel(level);
					myGame.setScreen(myGame.gameScreen, MyGame.SWITCH_1);
					FlurryManager.instance.log(FlurryManager.DAILY, "daily_play", "playCur");
				}});
		// At start the selection is the login day, so PLAY shows whenever that day is unsolved and
		// the video button starts hidden.
		month_playButton.setVisible(! Data.instance.isDailyComplete(check_year, check_month, check_date));
		
		TextButton.TextButtonStyle month_replayButtonStyle = new TextButton.TextButtonStyle();
		NinePatch month_replayButtonUp = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
		month_replayButtonUp.setMiddleWidth(160);
		month_replayButtonStyle.up = new NinePatchDrawable(month_replayButtonUp);
		month_replayButtonStyle.font = Assets.instance.font_button_orange;
		NinePatch month_replayButtonDown = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
		month_replayButtonDown.setMiddleWidth(160);
		month_replayButtonStyle.down = new NinePatchDrawable(month_replayButtonDown);
		month_replayButtonStyle.fontColor = Assets.instance.font_button_cyan.getColor();
		month_replayButtonStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);
		month_replayButton = new TextButton("REPLAY", month_replayButtonStyle);
		month_replayButton.getLabel().setFontScale(0.5f);
		month_replayButton.setWidth(month_replayButtonUp.getTotalWidth());
		month_replayButton.setPosition(month_playButton.getX(), 
				month_playButton.getY());
		stage.addActor(month_replayButton);
		month_replayButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// later years fold back onto the 2018/2019 set of daily levels
					int year = check_year;
					while (year > 2019 || year >= 2019 && check_month >= 9) {
						year--;
					}
					int level = Integer.valueOf(year + "" + String.format("%02d", check_month) + String.format("%02d", check_date));
					myGame.gameScreen.setLevel(level);
					myGame.setScreen(myGame.gameScreen, MyGame.SWITCH_1);
					FlurryManager.instance.log(FlurryManager.DAILY, "daily_play", "replay");
				}});
		month_replayButton.setVisible(Data.instance.isDailyComplete(check_year, check_month, check_date));
		
		ImageTextButton.ImageTextButtonStyle month_videoButtonStyle = new ImageTextButton.ImageTextButtonStyle();
		NinePatch month_videoButtonUp = new NinePatch(Assets.instance._public.button_orange, 12, 12, 0, 0);
		month_videoButtonUp.setMiddleWidth(160);
		month_videoButtonStyle.up = new NinePatchDrawable(month_videoButtonUp);
		month_videoButtonStyle.font = Assets.instance.font_button_orange;
		NinePatch month_videoButtonDown = new NinePatch(Assets.instance._public.button_orange_down, 12, 12, 0, 0);
		month_videoButtonDown.setMiddleWidth(160);
		month_videoButtonStyle.down = new NinePatchDrawable(month_videoButtonDown);
		month_videoButtonStyle.fontColor = Assets.instance.font_button_cyan.getColor();
		month_videoButtonStyle.downFontColor = new Color(Assets.instance.font_button_orange.getColor()).mul(1, 1, 1, 0.7f);
		// Both icon drawables draw 2 units right and 3 units up from where the button places them;
		// the pressed one also sets the batch alpha to 0.7.
		month_videoButtonStyle.imageUp = new TextureRegionDrawable(Assets.instance._public.icon_video_ad){
			@Override
			public void draw(Batch batch, float x, float y, float width, float height) {
				super.draw(batch, x + 2, y + 3, width, height);
			}

		};
		month_videoButtonStyle.imageDown = new TextureRegionDrawable(Assets.instance._public.icon_video_ad){
			@Override
			public void draw(Batch batch, float x, float y, float width, float height) {
				batch.setColor(1, 1, 1, 0.7f);
				super.draw(batch, x + 2, y + 3, width, height);
			}
		};
		// The same offset for pressed and unpressed states keeps the label from shifting when the
		// button is pressed.
		month_videoButtonStyle.unpressedOffsetX = -1.0f;
		month_videoButtonStyle.pressedOffsetX = -1.0f;
		month_videoButton = new ImageTextButton("  PLAY", month_videoButtonStyle);
		month_videoButton.getLabel().setFontScale(0.5f);
		month_videoButton.setWidth(month_videoButtonUp.getTotalWidth());
		month_videoButton.setPosition(month_playButton.getX(), 
				month_playButton.getY());
		stage.addActor(month_videoButton);
		month_videoButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// On Android the level opens only if PlatformManager reports isShiPinReady,
					// otherwise the not-ready popup appears; other platforms go straight to
					// videoCallBack.
					if (PlatformManager.instance.isAndroid()) {
						if (PlatformManager.instance.isShiPinReady()) {
							PlatformManager.instance.shiPinShow();
						} else {
							showGroup(videoNotReadyGroup);
						}
					} else {
						videoCallBack();
					}
					FlurryManager.instance.log(FlurryManager.VIEW, "view_tap", "dailyPlay");
					FlurryManager.instance.log(FlurryManager.AD, "ad_video", "dailytap");
				}});
		month_videoButton.setVisible(false);
		
		// The title bar is pinned to Data.instance.upper_boundary and calls back into titleBack on
		// this screen.
		titleGroup = new TitleGroup(this, "DAILY CHALLENGE", false);
		titleGroup.setPosition(240 - titleGroup.getWidth()/2, Data.instance.upper_boundary - titleGroup.getHeight());
		ui_stage.addActor(titleGroup);
		
		// All four popups are centred at (240, 450) on ui_stage and are created once per show();
		// showGroup and switchGroup from the parent screen present them.
		giftGroup = new GiftGroup(this);
		giftGroup.setPosition(240 - giftGroup.getWidth()/2, 450 - giftGroup.getHeight()/2);
		ui_stage.addActor(giftGroup);
		noGiftGroup = new NoGiftGroup(this);
		noGiftGroup.setPosition(240 - noGiftGroup.getWidth()/2, 450 - noGiftGroup.getHeight()/2);
		ui_stage.addActor(noGiftGroup);
		changeDropGroup = new ChangeDropGroup(this);
		changeDropGroup.setPosition(240 - changeDropGroup.getWidth()/2, 450 - changeDropGroup.getHeight()/2);
		ui_stage.addActor(changeDropGroup);
		videoNotReadyGroup = new VideoNotReadyGroup(this);
		videoNotReadyGroup.setPosition(240 - videoNotReadyGroup.getWidth()/2, 450 - videoNotReadyGroup.getHeight()/2);
		ui_stage.addActor(videoNotReadyGroup);
		
		AudioManager.instance.play(Assets.instance._publicAudio.menu_bgm);
		
		PlatformManager.instance.guangGaoTiao();
	}
	
	/**
	 * Reuses the 31 slots for the month now in c: it resets labels, positions and visibility,
	 * recounts solved days, restarts the gift box animation in its new state and refreshes both
	 * arrows. It must run after every change to c's month.
	 */
	private void updateLabel(){
		monthTextLabel.setText(monthName[c.get(Calendar.MONTH)]);
		c.set(Calendar.DATE, 1);
		c.roll(Calendar.DATE, -1);
		int maxDay = c.get(Calendar.DATE);
		
		Calendar last_c = Data.instance.getLoginCalendar();
		
		int monthCompleteCount = 0;
		for(int i=0; i < month_dayLabel.length; ++i){
			if(i < maxDay)
				c.set(Calendar.DATE, i + 1);
			
			// Days up to the login date are beige, later days grey, and the selected date
			// overrides both with golden when it falls in this month.
			if (Data.instance.dateCompare(c, last_c) <= 0) {
				month_dayLabel[i].setStyle(passDayLabelStyle);
			} else {
				month_dayLabel[i].setStyle(futDayLabelStyle);
			}
			if (Data.instance.dateCompare(c, check_year, check_month - 1, check_date) == 0){
				month_dayLabel[i].setStyle(curDayLabelStyle);
			}
			
			month_dayLabel[i].setText("" + (1+i));
			// Positions are recomputed because the weekday of day 1, and with it every column and
			// row, changes from month to month.
			month_dayLabel[i].setPosition(month_weekLabel[c.get(Calendar.DAY_OF_WEEK)-1].getX() + month_weekLabel[c.get(Calendar.DAY_OF_WEEK)-1].getWidth()/2 - month_dayLabel[i].getWidth()/2,
					month_weekLabel[c.get(Calendar.DAY_OF_WEEK)-1].getY() - 46 - 53 * (c.get(Calendar.WEEK_OF_MONTH)-1));
			month_dayLabel[i].setVisible(i < maxDay);
			
			if(Data.instance.dateCompare(c, last_c)==0){
				month_dayBottom[i].setDrawable(dayCurrentDrawable);
			}
			else{
				month_dayBottom[i].setDrawable(dayPassbyDrawable);
			}
			month_dayBottom[i].setPosition(month_dayLabel[i].getX() + month_dayLabel[i].getWidth()/2 - month_dayBottom[i].getWidth()/2,
					month_dayLabel[i].getY() + month_dayLabel[i].getHeight()/2 - month_dayBottom[i].getHeight()/2 - 3);
			// As in show(), only past days and the login day are tappable, and slots past the
			// month's end stay hidden.
			month_dayBottom[i].setVisible(Data.instance.dateCompare(c, last_c) <= 0 && i < maxDay);
			
			month_crown[i].setPosition(month_dayLabel[i].getX() + month_dayLabel[i].getWidth()/2 - month_crown[i].getWidth()/2 + 1,
					month_dayLabel[i].getY() + month_dayLabel[i].getHeight()/2 - month_crown[i].getHeight()/2 - 3);
			
			if(Data.instance.isDailyComplete(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, i+1)){
				monthCompleteCount ++;
				
				month_crown[i].setVisible(true);
				month_dayLabel[i].setVisible(false);
			}
			else{
				month_crown[i].setVisible(false);
			}
		}
		
		daily_progress_bar.setRatio(monthCompleteCount / (float) maxDay);
		daily_progressLabel.setText(monthCompleteCount + "/" + maxDay);
		// reset() before each show restarts the box animation, so switching months never keeps the
		// previous month's animation.
		if(Data.instance.isGetGift(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)){
			daily_giftSpine.reset();
			daily_giftSpine.show("4", true);
		}
		else if(monthCompleteCount >= maxDay){
			daily_giftSpine.reset();
			daily_giftSpine.show("2", true);
		}
		else{
			daily_giftSpine.reset();
			daily_giftSpine.show("1", true);
		}
		
		// The marker keeps its old position, which is still correct when the selected month comes
		// back because the layout is rebuilt the same way; it is simply hidden in other months.
		month_dayChecked.setVisible(Data.instance.dateCompare(c, check_year, check_month - 1, check_date, Calendar.MONTH) == 0);
		monthLeftButton.setVisible(Data.instance.dateCompare(c, c_left, Calendar.MONTH) > 0);
		monthRightButton.setVisible(Data.instance.dateCompare(c, c_right, Calendar.MONTH) < 0);
	}
	@Override
	public void changeDrop() {
		
	}

	/**
	 * Leaves by switching to the game screen with the SWITCH_1 transition.
	 */
	@Override
	public void titleBack() {
		myGame.setScreen(myGame.gameScreen, MyGame.SWITCH_1);
	}

	/**
	 * Starts the selected day's level with the same year fold and id as the play buttons; the
	 * video button calls it directly on non-Android platforms.
	 */
	@Override
	public void videoCallBack() {
		// later years fold back onto the 2018/2019 set of daily levels
		int year = check_year;
		while (year > 2019 || year >= 2019 && check_month >= 9) {
			year--;
		}
		int level = Integer.valueOf(year + "" + String.format("%02d", check_month) + String.format("%02d", check_date));
		myGame.gameScreen.setLevel(level);
		myGame.setScreen(myGame.gameScreen, MyGame.SWITCH_1);
		FlurryManager.instance.log(FlurryManager.DAILY, "daily_play", "playPre");
		FlurryManager.instance.log(FlurryManager.VIEW, "view_daily", "view_daily");
		FlurryManager.instance.log(FlurryManager.AD, "ad_video", "dailysuccess");
	}

	/**
	 * Shows the locked-reward popup for the given drop index, the same path the gift box uses for
	 * a locked month.
	 */
	@Override
	public void showLocked(int drop){
		noGiftGroup.setDrop(drop);
		showGroup(noGiftGroup);
	}
	/**
	 * Refreshes the popup's contents before switching to it.
	 */
	public void showChangeDrop(){
		changeDropGroup.updateUI();
		switchGroup(changeDropGroup, true);
	}
	/**
	 * ui_stage comes first in the multiplexer, so popups see input before the calendar beneath
	 * them.
	 */
	@Override
	public InputProcessor getInputProcessor() {
		return new InputMultiplexer(ui_stage, stage);
	}

	/**
	 * Reports progress from Assets.loadingSelect, the select-screen asset set this screen draws
	 * from.
	 */
	@Override
	public boolean loadingAssets() {
		return Assets.instance.loadingSelect();
	}
}
