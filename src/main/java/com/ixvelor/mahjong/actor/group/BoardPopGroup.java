package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A popup drawn on a board image, its first child.
 */
public abstract class BoardPopGroup extends PopGroup {
	protected Image board;
}
