package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Base of every popup on a UIScreen's ui_stage. A popup is hidden until it is opened, and it
 * scales and fades around its centre, so its position never changes. Every animation is an action
 * on the group itself, so Actions.after added right after a call waits for it. A popup is
 * touchable, and so may be closed, only when it is shown and not animating.
 */
public abstract class PopGroup extends Group {
	private static final float DURATION = 0.2f;

	public PopGroup() {
		setVisible(false);
	}

	/**
	 * Runs last in a subclass's init, once the size is final.
	 */
	protected void init() {
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	/** Pops in as the first popup, or over another that stays beneath. */
	public void openGroup() {
		clearActions();
		setTouchable(Touchable.disabled);
		setVisible(true);
		setScale(0.6f);
		getColor().a = 0;
		addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(1, 1, DURATION, Interpolation.swingOut),
						Actions.fadeIn(DURATION)),
				Actions.touchable(Touchable.enabled)));
	}

	/** Opened by a switch from another popup. */
	public void showGroup() {
		openGroup();
	}

	/** Hidden by a switch to another popup. */
	public void hintGroup() {
		closeGroup();
	}

	public void closeGroup() {
		clearActions();
		setTouchable(Touchable.disabled);
		addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(0.6f, 0.6f, DURATION), Actions.fadeOut(DURATION)),
				Actions.visible(false)));
	}

	/** What closing this popup means: its close button, Back, or a tap on the cover. */
	public abstract void closeCallBack();
}
