/*
 * Shows a credits popup of five gray bars, each with a role on the left and a name on the right,
 * closed through the owning UIScreen.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixvelor.mahjong.assets.Assets;
import com.ixvelor.mahjong.screen.UIScreen;

public class CreditsGroup extends NormalBoardPopGroup {
	UIScreen screen;
	Image[] gray_bar;
	Label[] textLabels;
	Label[] nameLabels;

	public CreditsGroup(UIScreen screen){
		this.screen = screen;
		init("CREDITS", Assets.instance._public.big_board);
	}

	@Override
	protected void init(String title, TextureRegion tr) {
		super.init(title, tr);

		gray_bar = new Image[5];
		Label.LabelStyle info_style = new Label.LabelStyle();
		info_style.font = Assets.instance.font_beige_36;
		textLabels = new Label[gray_bar.length];

		Label.LabelStyle golden_style = new Label.LabelStyle();
		golden_style.font = Assets.instance.font_golden_36;
		nameLabels = new Label[gray_bar.length];

		for(int i = 0; i < gray_bar.length; i++){
			gray_bar[i] = new Image(Assets.instance.game.gray_bar);
			// Bars stack downward from 170 px below the top, each one its height plus 40 px below
			// the previous one.
			gray_bar[i].setPosition(getWidth()/2 - gray_bar[i].getWidth()/2, getHeight()-170 - i * (gray_bar[i].getHeight() + 40));
			addActor(gray_bar[i]);

			// Placeholder text; the real roles and names are set after the loop, by the same row
			// index.
			textLabels[i] = new Label("1", info_style);
			textLabels[i].setFontScale(.5f);
			textLabels[i].setAlignment(Align.left);
			textLabels[i].setPosition(gray_bar[i].getX(), gray_bar[i].getY() + 5);
			addActor(textLabels[i]);

			nameLabels[i] = new Label("1", golden_style);
			nameLabels[i].setFontScale(.5f);
			nameLabels[i].setAlignment(Align.right);
			// Placed so its right edge is 5 px inside the bar and it is vertically centred, using
			// the width measured for the placeholder text.
			nameLabels[i].setPosition(gray_bar[i].getRight() - nameLabels[i].getWidth() - 5,
					gray_bar[i].getY() + gray_bar[i].getHeight()/2 - nameLabels[i].getHeight()/2 + 2);
			nameLabels[i].setAlignment(Align.right);
			addActor(nameLabels[i]);
		}

		// Roles and names are matched by index, so both lists must stay in the same order and
		// within the five rows.
		textLabels[0].setText("PRODUCER");
		textLabels[1].setText("PROGRAMMER");
		textLabels[2].setText("ARTIST");
		textLabels[3].setText("QA");
		textLabels[4].setText("ANIMATOR");

		nameLabels[0].setText("Casey Brook");
		nameLabels[1].setText("Drew Hale");
		nameLabels[2].setText("Morgan Ash");
		nameLabels[3].setText("Riley Stone");
		nameLabels[4].setText("Jordan Pike");
	}

	@Override
	public void closeCallBack() {
		screen.closeGroup(true);
	}
}
