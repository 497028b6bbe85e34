/*
 * Shows a paged popup of background thumbnails: a default one plus one per month counted from
 * DailyScreen's start month, each locked until Data reports that month's gift as obtained. init
 * builds every thumbnail, label and lock once and spreads them over pages of six. updateUI then
 * reorders them so unlocked entries come first, moves each actor to its slot and page, marks the
 * current choice and shows its page. Clicking an unlocked thumbnail stores the choice in Data,
 * reruns updateUI, waits for Assets to load the background and then calls changeDrop on the
 * screen. Clicking a lock calls showLocked instead, and the arrow buttons only change cur_page and
 * call updateGroupVisible.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong._interface.ChangeDropInterface;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.DailyScreen;
import com.ixvelor.mahjong.screen.UIScreen;

import java.util.Calendar;
import java.util.Locale;

public class ChangeDropGroup extends NormalBoardPopGroup {
	ChangeDropInterface screen;

	/**
	 * Parallel arrays indexed by thumbnail number, like labels below: 0 is the default background
	 * and i >= 1 maps to Assets thumbs[i - 1].
	 */
	Image[] thumbs, locks;
	Label[] labels;
	/**
	 * One Group per page of six slots; only the page at cur_page is visible.
	 */
	Group[] thumbsGroup;//六个为一组
	Button lastButton, nextButton;

	Image thumb_coming_soon, thumb_checked;
	Label coming_label;
	/**
	 * Display order built by updateUI: thumbnail numbers of unlocked entries first, locked ones
	 * after.
	 */
	Array<Integer> thumbs_index;
	/**
	 * Horizontal spacing between the three columns and vertical spacing between the two rows of a
	 * page.
	 */
	int delta_x;
	int delta_y;
	/**
	 * Index into thumbsGroup of the page shown; updateUI sets it to the page of the current choice
	 * and the arrows move it.
	 */
	int cur_page;

	public ChangeDropGroup(ChangeDropInterface screen) {
		this.screen = screen;
		init("BACKDROP", Assets.instance._public.big_board);
	}

	@Override
	protected void init(String title, TextureRegion tr) {
		super.init(title, tr);

		delta_x = 100;
		delta_y = 160;
		//下标0的是默认的
		thumbs = new Image[Assets.instance._public.thumbs.length + 1];
		thumbs_index = new Array<>();
		// thumbs.length/6 + 1 pages leave room for the coming-soon slot at index thumbs.length. 13
		// thumbnails give pages 0 to 2 with the placeholder in slot 1 of page 2, and 12 give a
		// third page holding only the placeholder.
		thumbsGroup = new Group[thumbs.length/6 + 1];
		for(int i = 0; i < thumbsGroup.length; i++){
			thumbsGroup[i] = new Group();
			addActor(thumbsGroup[i]);
			thumbsGroup[i].setVisible(false);
		}
		locks = new Image[thumbs.length];

		Label.LabelStyle golden_style = new Label.LabelStyle();
		golden_style.font = Assets.instance.font_golden_36;

		labels = new Label[thumbs.length];

		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, which is why isGetGift receives MONTH + 1.
		calendar.set(DailyScreen.START_YEAR, DailyScreen.START_MONTH, 1);

		for(int i = 0; i < thumbs.length; i++){
			//thumbs[0]是默认的背景；thumbs[i]（i>=1）对应Assets._public.thumbs[i-1]，从2018年9月起每个依次对应一个月
			if(i == 0) {
				thumbs[i] = new Image(Assets.instance._public.default_thumb);
				labels[i] = new Label("DEFAULT", golden_style);
			}else {
				thumbs[i] = new Image(Assets.instance._public.thumbs[i - 1]);
				labels[i] = new Label(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH).toUpperCase(
						Locale.ENGLISH), golden_style);
			}
			labels[i].setFontScale(.5f);
			labels[i].setAlignment(Align.bottom);

			//6个一组，其中每3个格子换一行，一共2行
			thumbs[i].setPosition(getWidth()/2 - delta_x + delta_x*(i % 6 % 3) - thumbs[i].getWidth()/2, getHeight() - 175 - delta_y*(i % 6 / 3) - thumbs[i].getHeight()/2);
			thumbsGroup[i/6].addActor(thumbs[i]);

			final int index = i;
			thumbs[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					Data.instance.setDrop(index);
					updateUI();
					//等待背景加载完成
					while (!Assets.instance.updateBg()) {}
					screen.changeDrop();
				}
			});

			labels[i].setPosition(thumbs[i].getX() + thumbs[i].getWidth()/2 - labels[i].getWidth()/2, thumbs[i].getTop()+3);
			thumbsGroup[i/6].addActor(labels[i]);
			labels[i].setTouchable(Touchable.disabled);

			// The lock's hit area reaches 15 px beyond each side and 30 px above and below the
			// image, and it ignores touches when hidden or not touchable.
			locks[i] = new Image(Assets.instance._public.image_lock){
				@Override
				public Actor hit(float x, float y, boolean touchable) {
					if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
					return x >= -15 && x < getWidth() + 15 && y >= -30 && y < getHeight() + 30 ? this : null;
				}
			};
			locks[i].setOrigin(locks[i].getWidth()/2, locks[i].getHeight()/2);

			locks[i].setPosition(thumbs[i].getX() + thumbs[i].getWidth()/2 - locks[i].getWidth()/2,
					thumbs[i].getY() + thumbs[i].getHeight()/2 - locks[i].getHeight()/2 +3);

			thumbsGroup[i/6].addActor(locks[i]);

			locks[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// index - 1 is the month offset from the start month, the same offset used for
					// Assets thumbs.
					screen.showLocked(index - 1);
				}
			});

			//控制是否可以点击
			if(i == 0 || Data.instance.isGetGift(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)) {
				locks[i].setVisible(false);
				thumbs[i].setTouchable(Touchable.enabled);
			}else {
				locks[i].setVisible(true);
				thumbs[i].setTouchable(Touchable.disabled);
			}

			// The calendar only advances after non-default entries, so thumbnail 1 uses the start
			// month itself.
			if(i != 0)
				calendar.add(Calendar.MONTH, 1);
		}

		thumb_checked = new Image(Assets.instance._public.thumb_checked);
		int curdrop = Data.instance.getCurDrop();
		// Provisional page; the updateUI call at the end of init recomputes it from the reordered
		// slots.
		cur_page = curdrop/6;
		thumb_checked.setPosition(thumbs[curdrop].getX() + thumbs[curdrop].getWidth()/2 - thumb_checked.getWidth()/2,
				thumbs[curdrop].getY() + thumbs[curdrop].getHeight()/2 - thumb_checked.getHeight()/2);

		thumbsGroup[cur_page].addActor(thumb_checked);

		thumb_coming_soon = new Image(Assets.instance._public.thumb_coming_soon);
		// The coming-soon placeholder takes the slot just after the last thumbnail, on the last
		// page.
		thumb_coming_soon.setPosition(getWidth()/2 - delta_x + delta_x*(thumbs.length % 6 % 3) - thumb_coming_soon.getWidth()/2,
				getHeight() - 175 - delta_y*(thumbs.length % 6 / 3) - thumb_coming_soon.getHeight()/2);

		thumbsGroup[thumbsGroup.length - 1].addActor(thumb_coming_soon);

		coming_label = new Label("???", golden_style);
		coming_label.setFontScale(.5f);
		coming_label.setAlignment(Align.bottom);
		coming_label.setPosition(thumb_coming_soon.getX() + thumb_coming_soon.getWidth()/2 - coming_label.getWidth()/2, thumb_coming_soon.getTop()+3);

		thumbsGroup[thumbsGroup.length - 1].addActor(coming_label);

		Group one_arrow_group = new Group();
		addActor(one_arrow_group);

		Button.ButtonStyle arrow_style = new Button.ButtonStyle();
		arrow_style.up = new TextureRegionDrawable(Assets.instance._public.button_arrow);
		arrow_style.down = new TextureRegionDrawable(Assets.instance._public.button_arrow_down);

		// Both arrow buttons widen their hit area by 10 px on every side.
		nextButton = new Button(arrow_style){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
				return x >= -10 && x < getWidth() + 10 && y >= -10 && y < getHeight() + 10 ? this : null;
			}
		};
		one_arrow_group.addActor(nextButton);
		nextButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				cur_page++;
				updateGroupVisible();
			}
		});

		Button.ButtonStyle arrow_style1 = new Button.ButtonStyle();
		// Copies of the arrow regions are flipped horizontally, so the back button points the
		// other way while the regions held by Assets stay unflipped.
		TextureRegion tr1 = new TextureRegion(Assets.instance._public.button_arrow);
		tr1.flip(true, false);
		TextureRegion tr2 = new TextureRegion(Assets.instance._public.button_arrow_down);
		tr2.flip(true, false);

		arrow_style1.up = new TextureRegionDrawable(tr1);
		arrow_style1.down = new TextureRegionDrawable(tr2);

		lastButton = new Button(arrow_style1){
			@Override
			public Actor hit(float x, float y, boolean touchable) {
				if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) return null;
				return x >= -10 && x < getWidth() + 10 && y >= -10 && y < getHeight() + 10 ? this : null;
			}
		};

		lastButton.setPosition(nextButton.getRight()+20, nextButton.getY());
		one_arrow_group.addActor(lastButton);
		lastButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				cur_page--;
				updateGroupVisible();
			}
		});

		// The group is sized to span both buttons, centred horizontally at y = 60 and turned a
		// quarter turn about its centre, so the pair stands vertically.
		one_arrow_group.setSize(lastButton.getRight(), nextButton.getHeight());
		one_arrow_group.setPosition(getWidth()/2 - one_arrow_group.getWidth()/2, 60);
		one_arrow_group.setOrigin(one_arrow_group.getWidth()/2, one_arrow_group.getHeight()/2);
		one_arrow_group.setRotation(90);

		// Applies unlock order, positions, check mark and page visibility to the freshly built
		// actors.
		updateUI();
	}

	/**
	 * Rebuilds thumbs_index and lays every actor out again from it. It runs at the end of init and
	 * after each background choice, so newly unlocked entries move forward.
	 */
	public void updateUI(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(DailyScreen.START_YEAR, DailyScreen.START_MONTH, 1);

		thumbs_index.clear();

		int j = 0;
		//先添加可以用的背景
		for(int i = 0; i < thumbs.length; i++){
			if(i == 0 || Data.instance.isGetGift(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)) {
				// Unlocked entries are inserted at j to keep their relative order ahead of all
				// locked ones: with {0, 2, 4} unlocked among five, the order becomes [0, 2, 4, 1,
				// 3].
				thumbs_index.insert(j, i);
				j++;
			}else {
				thumbs_index.add(i);
			}

			if(i != 0)
				calendar.add(Calendar.MONTH, 1);
		}

		Array.ArrayIterator<Integer> iterator = new Array.ArrayIterator<>(thumbs_index);

		calendar.set(DailyScreen.START_YEAR, DailyScreen.START_MONTH, 1);
		j = -1;
		while (iterator.hasNext()){
			j++;
			int value = iterator.next();

			// The calendar is reset for each entry and moved value - 1 months to recover that
			// entry's month, since display order no longer follows months. Value 0 keeps the start
			// month but is never checked against it.
			calendar.set(DailyScreen.START_YEAR, DailyScreen.START_MONTH, 1);
			if(value != 0)
				calendar.add(Calendar.MONTH, value - 1);

			thumbs[value].setPosition(getWidth()/2 - delta_x + delta_x*(j % 6 % 3) - thumbs[value].getWidth()/2, getHeight() - 175 - delta_y*(j % 6 / 3) - thumbs[value].getHeight()/2);
			// addActor takes each actor out of its previous page group, so an entry changes pages
			// when its slot does.
			thumbsGroup[j/6].addActor(thumbs[value]);
			labels[value].setPosition(thumbs[value].getX() + thumbs[value].getWidth()/2 - labels[value].getWidth()/2, thumbs[value].getTop()+3);
			thumbsGroup[j/6].addActor(labels[value]);

			locks[value].setPosition(thumbs[value].getX() + thumbs[value].getWidth()/2 - locks[value].getWidth()/2,
					thumbs[value].getY() + thumbs[value].getHeight()/2 - locks[value].getHeight()/2 +3);

			thumbsGroup[j/6].addActor(locks[value]);

			if(value == Data.instance.getCurDrop()) {
				thumb_checked.setPosition(thumbs[value].getX() + thumbs[value].getWidth()/2 - thumb_checked.getWidth()/2,
						thumbs[value].getY() + thumbs[value].getHeight()/2 - thumb_checked.getHeight()/2);
				thumbsGroup[j/6].addActor(thumb_checked);
				// The popup always opens on, and returns to, the page holding the current choice.
				cur_page = j/6;
			}

			if(value != 0 && !Data.instance.isGetGift(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)) {
				locks[value].setVisible(true);
				thumbs[value].setTouchable(Touchable.disabled);
			}else {
				locks[value].setVisible(false);
				thumbs[value].setTouchable(Touchable.enabled);
			}
		}

		//控制显示的是哪一组
		updateGroupVisible();
	}

	//控制显示的是哪一组
	private void updateGroupVisible() {
		for(int i = 0; i < thumbsGroup.length; i++)
			thumbsGroup[i].setVisible(i == cur_page);
		//箭头的显示也在此控制
		nextButton.setVisible(cur_page < thumbsGroup.length - 1);
		lastButton.setVisible(cur_page > 0);
	}

	/**
	 * The screen given to the constructor must also be a UIScreen here, or the cast throws
	 * ClassCastException.
	 */
	@Override
	public void closeCallBack() {
		((UIScreen)screen).closeGroup(true);
	}
}
