/*
 * Builds a button as a plain Group: a background from a ButtonStyle plus an optional centered icon
 * and label. Touch feedback is animated with actions over 0.15 s. By default the group shrinks and
 * its children dim while pressed; after setZoomIn it enlarges instead. A ClickListener plays the
 * click sound and tracks the real pressed state. A second listener compares that state with the
 * local flag so the down and up animations run once per transition, including when a drag leaves
 * or re-enters the button. The hit rectangle can be widened with offsets, and an optional
 * half-transparent overlay shows that area.
 */
package com.ixvelor.mahjong.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.AudioManager;
import com.ixvelor.mahjong.assets.Assets;

public class ZoomButton extends Group {
    private static final float ZOOM_IN_SCALE = 1.1f;
    private static final float ZOOM_OUT_SCALE = 0.95f;
    /**
     * RGB multiplier given to each child while pressed in the default mode; alpha is kept.
     */
    private static final float LUMINANCE = 0.65f;
    private static final float ACTION_TIME = 0.15f;

    Button.ButtonStyle style;
    Image background;
    Drawable image_normal;
    Drawable image_disabled;
    Image image;
    Label label;
    /**
     * State of the press animation, distinct from isPressed(), which asks the ClickListener;
     * touchDragged compares the two.
     */
    boolean isPressed;
    boolean isDisabled;
    boolean isDark;
    boolean isZoomIn;
    private Image testRange;
    /**
     * Extra margins for hit. offset_x/offset_y move the lower-left edge and
     * offset_width/offset_height move the upper-right edge; all zero means the group's own bounds.
     */
    private float offset_x;
    private float offset_y;
    private float offset_width;
    private float offset_height;
    private ClickListener clickListener;

    public ZoomButton(String text, ImageTextButton.ImageTextButtonStyle style, float imageX, float imageY, float textX, float textY) {
        this(text, style, 1.0f, imageX, imageY, textX, textY);
    }

    /**
     * Positions are relative to the group, since getX/getY are still 0 here. Example: a 200x80
     * background, a 40x40 image and imageX=10 place the image at x = 100 - 20 + 10 = 90.
     * imageScale scales from the image's default lower-left origin.
     */
    public ZoomButton(String text, ImageTextButton.ImageTextButtonStyle style, float imageScale, float imageX, float imageY, float textX, float textY) {
        this(style);
        image_normal = style.imageUp;
        image = new Image(image_normal);
        // With no disabled image, setDisabled leaves the normal image in place.
        if (style.imageDisabled != null) {
            image_disabled = style.imageDisabled;
        }
        image.setPosition(getX() + getWidth() / 2 - image.getWidth() / 2 + imageX, getY() + getHeight() / 2 - image.getHeight() / 2 + imageY);
        image.setScale(imageScale);
        addActor(image);

        label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
        label.setAlignment(Align.center);
        label.setPosition(getX() + getWidth() / 2 - label.getWidth() / 2 + textX, getY() + getHeight() / 2 - label.getHeight() / 2 + textY);
        addActor(label);
    }

    /**
     * Only the style's unpressed offsets are used, as fixed placement offsets for the image.
     */
    public ZoomButton(ImageButton.ImageButtonStyle style) {
        this((Button.ButtonStyle) style);
        image_normal = style.imageUp;
        image = new Image(image_normal);
        if (style.imageDisabled != null) {
            image_disabled = style.imageDisabled;
        }
        image.setPosition(getX() + getWidth() / 2 - image.getWidth() / 2 + style.unpressedOffsetX, getY() + getHeight() / 2 - image.getHeight() / 2 + style.unpressedOffsetY);
        addActor(image);
    }

    public ZoomButton(String text, TextButton.TextButtonStyle style) {
        this(style);
        label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
        label.setAlignment(Align.center);
        label.setPosition(getX() + getWidth() / 2 - label.getWidth() / 2 + style.unpressedOffsetX, getY() + getHeight() / 2 - label.getHeight() / 2 + style.unpressedOffsetY);
        addActor(label);
    }

    /**
     * Every other constructor runs this one first. The size comes from the up drawable, and the
     * origin is centered so the press scaling zooms about the middle.
     */
    public ZoomButton(Button.ButtonStyle style) {
        this.style = style;
        background = new Image(style.up);
        addActor(background);
        setSize(background.getWidth(), background.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        isZoomIn = false;
        isPressed = false;
        isDisabled = false;
        isDark = false;
        addListener();
    }

    private void addListener() {
        // Listeners are notified in the order they are added, so the ClickListener updates its
        // pressed state before the InputListener below reads it for the same event.
        addListener(clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.instance.play(Assets.instance._publicAudio.button_click);
            }
        });
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                downAction();
                // Returning true makes this listener receive the drag and up events of this touch.
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // The ClickListener stops reporting pressed when the pointer drags outside its tap
                // area. Comparing it with the local flag replays downAction or upAction only when
                // the two disagree.
                if (ZoomButton.this.isPressed() && !isPressed) {
                    downAction();
                } else if (!ZoomButton.this.isPressed() && isPressed) {
                    upAction();
                }
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Runs on every release, even if the pointer was dragged off.
                upAction();
            }
        });

    }

    public void setImageUp(TextureRegionDrawable drawable) {
        // Does nothing for buttons without an image. Re-centering uses the style's unpressed
        // offsets, not the imageX/imageY passed to the text constructor.
        if (image != null) {
            image_normal = drawable;
            image.setDrawable(image_normal);
            image.setSize(image.getPrefWidth(), image.getPrefHeight());
            image.setPosition(getWidth() / 2 - image.getWidth() / 2 + style.unpressedOffsetX, getHeight() / 2 - image.getHeight() / 2 + style.unpressedOffsetY);
        }
    }

    /**
     * Example: width 200 with x=-10 and width=10 makes hit accept -10 <= x < 210, and the overlay
     * is 200 + 10 + 10 = 220 wide, starting at -10.
     */
    public void setOffset(float x, float y, float width, float height) {
        offset_x = x;
        offset_y = y;
        offset_width = width;
        offset_height = height;
        testRange = new Image(Assets.instance._public.cover);
        testRange.setSize(getWidth() - x + width, getHeight() - y + height);
        testRange.setPosition(x, y);
        addActor(testRange);
        testRange.getColor().a = 0.5f;
        testRange.setVisible(false);
    }

    public void test() {
        if (testRange != null) {
            testRange.setVisible(true);
        }
    }

    /**
     * Children are never tested, so touches on the icon or label return the button itself. Because
     * && binds tighter than ||, an invisible button returns null whether or not touchable is set.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled || !isVisible()) {
            return null;
        }
        return x >= 0 + offset_x && x < getWidth() + offset_width && y >= 0 + offset_y && y < getHeight() + offset_height ? this : null;
    }

    /**
     * Changes only how later presses animate; nothing in this class sets it back to false.
     */
    public void setZoomIn() {
        isZoomIn = true;
    }

    public boolean isPressed() {
        // Reads the ClickListener created in addListener, so it reflects pointer-down-and-over,
        // not the animation flag.
        return clickListener.isPressed();
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    /**
     * Only the flag and drawables change; the listeners here do not read isDisabled.
     */
    public void setDisabled(boolean isdisabled) {
        isDisabled = isdisabled;
        if (isdisabled) {
            background.setDrawable(style.disabled);
            if (image != null && image_disabled != null) {
                image.setDrawable(image_disabled);
            }
        } else {
            background.setDrawable(style.up);
            if (image != null) {
                image.setDrawable(image_normal);
            }
        }
    }

    /**
     * Image and label are detached rather than tinted. Re-adding puts them last in child order,
     * above anything added after them.
     */
    public void setDark(boolean isdark) {
        isDark = isdark;
        if (isdark) {
            if (image != null) {
                image.remove();
            }
            if (label != null) {
                label.remove();
            }
        } else {
            if (image != null) {
                addActor(image);
            }
            if (label != null) {
                addActor(label);
            }
        }
    }

    private void downAction() {
        isPressed = true;
        // Running actions on the group and children are cleared so a new press starts from the
        // current scale and tint instead of fighting a half-finished release.
        clearActions();
        for (Actor actor : this.getChildren()) {
            actor.clearActions();
        }
        if (!isZoomIn) {
            addAction(Actions.scaleTo(ZOOM_OUT_SCALE, ZOOM_OUT_SCALE, ACTION_TIME, Interpolation.pow2Out));
            for (Actor actor : this.getChildren()) {
                // A fresh Color is built per child so each keeps its own current alpha.
                actor.addAction(Actions.color(new Color(LUMINANCE, LUMINANCE, LUMINANCE, actor.getColor().a), ACTION_TIME, Interpolation.pow2Out));
            }
        } else {
            addAction(Actions.scaleTo(ZOOM_IN_SCALE, ZOOM_IN_SCALE, ACTION_TIME, Interpolation.pow2Out));
        }
    }

    /**
     * Reverses downAction: scale returns to 1, and in the default mode children fade back to white
     * with their alpha kept.
     */
    private void upAction() {
        isPressed = false;
        clearActions();
        for (Actor actor : this.getChildren()) {
            actor.clearActions();
        }
        if (!isZoomIn) {
            addAction(Actions.scaleTo(1, 1, ACTION_TIME, Interpolation.pow2Out));
            for (Actor actor : this.getChildren()) {
                actor.addAction(Actions.color(new Color(1, 1, 1, actor.getColor().a), ACTION_TIME, Interpolation.pow2Out));
            }
        } else {
            addAction(Actions.scaleTo(1, 1, ACTION_TIME, Interpolation.pow2Out));
        }
    }

    /**
     * Group draws children with their own color and passes down only alpha, so the tint is copied
     * into every child.
     */
    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        Array<Actor> children = getChildren();
        for (Actor actor : children) {
            actor.setColor(r, g, b, a);
        }
    }

    /**
     * Null for buttons built without text.
     */
    public Label getLabel() {
        return label;
    }
}
