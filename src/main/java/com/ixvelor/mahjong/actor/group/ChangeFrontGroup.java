/*
 * Shows a popup of front tile styles with a check mark on the chosen one. Clicking a style saves
 * it in Data, moves the check mark, reloads the front assets and tells GameScreen to apply it.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.GameScreen;

public class ChangeFrontGroup extends NormalBoardPopGroup {
	private GameScreen screen;
	private Image[] fronts;
	private Image front_checked;
	private Label[] labels;

	public ChangeFrontGroup(GameScreen screen){
		this.screen = screen;
		init("FRONT STYLE", Assets.instance._public.big_board, 616);
	}

	@Override
	protected void init(String title, TextureRegion tr, float default_height) {
		super.init(title, tr, default_height);

		fronts = new Image[Assets.instance._public.fronts.length];
		// Names are used by index, so there must be at least as many names as Assets fronts or the
		// label loop throws.
		String[] names = new String[]{"CLASSIC", "FLOWERS", "EGYPT", "SWEETS", "FARM", "POKER", "CHRISTMAS"};

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = Assets.instance.font_golden_36;
		labels = new Label[Assets.instance._public.fronts.length];

		for(int i = 0; i < fronts.length; i++){
			fronts[i] = new Image(Assets.instance._public.fronts[i]);
			// The first six form two columns 62 px from the left and right edges, since the right
			// x reduces to getWidth() - 62 - width; later ones are centred. Row i / 2 steps down
			// by the image height plus 40 px below a 110 px top margin, so index 6 is centred in
			// the fourth row.
			fronts[i].setPosition(i < 6 ? (62 + (i % 2) * (getWidth() - 2*62 - fronts[i].getWidth()*2 + fronts[i].getWidth()))  : (getWidth()/2 - fronts[i].getWidth()/2), getHeight() - 110 - fronts[i].getHeight() - (fronts[i].getHeight() + 40) * (i/2));

			addActor(fronts[i]);
			final int index = i;
			fronts[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// front_checked is created after this loop, which works because clicks only
					// arrive after init returns.
					Data.instance.setFront(index);
					front_checked.setPosition(fronts[index].getX() + fronts[index].getWidth()/2 - front_checked.getWidth()/2,
							fronts[index].getY() + fronts[index].getHeight()/2 - front_checked.getHeight()/2);
					Assets.instance.updateFront();
					screen.changeFront();
				}
			});

			labels[i] = new Label(names[i], style);
			labels[i].setAlignment(Align.bottom);
			labels[i].setFontScale(.5f);
			labels[i].setPosition(fronts[i].getX() + fronts[i].getWidth()/2 - labels[i].getWidth()/2, fronts[i].getTop());
			addActor(labels[i]);
		}

		front_checked = new Image(Assets.instance._public.front_checked);
		// The saved front index must lie within fronts.
		int front = Data.instance.getCurFront();
		front_checked.setPosition(fronts[front].getX() + fronts[front].getWidth()/2 - front_checked.getWidth()/2,
				fronts[front].getY() + fronts[front].getHeight()/2 - front_checked.getHeight()/2);
		addActor(front_checked);
	}

	@Override
	public void closeCallBack() {
		screen.closeGroup(true);
	}
}
