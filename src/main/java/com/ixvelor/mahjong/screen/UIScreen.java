/*
 * Adds a second 480x800 stage over the base screen's stage, holding a stack of popup groups.
 * showGroup and switchGroup push onto groupsArray, closeGroup pops, and the last element is
 * treated as the top popup. A semi-transparent cover image is kept just under the top popup, and
 * tapping it closes that popup for most group types. While a popup is open, input goes only to
 * ui_stage; it is handed back to getInputProcessor once the last popup closes and the cover has
 * faded out.
 */
package com.ixvelor.mahjong.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.ixvelor.mahjong.AudioManager;
import com.ixvelor.mahjong.Data;
import com.ixvelor.mahjong.MyGame;
import com.ixvelor.mahjong._interface.VideoInterface;
import com.ixvelor.mahjong.actor.group.DailyVictoryGroup;
import com.ixvelor.mahjong.actor.group.FailedGroup;
import com.ixvelor.mahjong.actor.group.PopGroup;
import com.ixvelor.mahjong.actor.group.VictoryGroup;
import com.ixvelor.mahjong.assets.Assets;

public abstract class UIScreen extends BaseScreen implements VideoInterface {

    protected Stage ui_stage;
    protected Image cover;
    protected Array<PopGroup> groupsArray;

    public UIScreen(MyGame game, SpriteBatch batch) {
        super(game, batch);
    }

    @Override
    public void show() {
        super.show();

        ui_stage = new Stage(new ExtendViewport(480, 800), batch) {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Only the first pointer may start a touch on the popup layer; other fingers get
                // false and are ignored here.
                if(pointer > 0) return false;
                return super.touchDown(screenX, screenY, pointer, button);
            }
        };
        // Centres the camera on the 480x800 world, matching the (240, 400) centring used for the
        // cover.
        ui_stage.getCamera().position.set(240, 400, 0);

        groupsArray = new Array<PopGroup>();

        cover = new Image(Assets.instance._public.cover);
        cover.setSize(Gdx.graphics.getWidth() / Data.instance.scale,
                Gdx.graphics.getHeight() / Data.instance.scale);
        cover.setPosition(240f - cover.getWidth() / 2f,
                400f - cover.getHeight() / 2f);
        // 0.6 is the cover's resting opacity; showGroup fades it back up to the same value.
        cover.getColor().a = 0.6f;
        ui_stage.addActor(cover);
        cover.setVisible(false);

        cover.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Only the top popup is checked; it closes through its own closeCallBack unless it
                // is untouchable or exactly one of the victory, daily victory or failed classes,
                // and since the test compares exact classes, subclasses of those still close.
                if(groupsArray.size > 0) {
                    PopGroup group = groupsArray.peek();
                    // 加入可点击群组判断
                    if (group.getTouchable() == Touchable.enabled &&
                            group.getClass() != VictoryGroup.class &&
                            group.getClass() != DailyVictoryGroup.class &&
                            group.getClass() != FailedGroup.class) {
                        group.closeCallBack();
                    }
                }
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        // show may never have run, in which case ui_stage is still null.
        if(ui_stage != null) ui_stage.dispose();
    }

    /**
     * With nothing open this is just showGroup; otherwise the new popup waits until the current
     * top's actions finish, and input is not switched because a popup is already open.
     */
    public void switchGroup(final PopGroup group, boolean isHint) {
        if(!groupsArray.contains(group, true)) {
            if(groupsArray.size == 0) showGroup(group);
            else {
                // With isHint the current top is popped and hintGroup is called on it, so the new
                // popup replaces it; without it the current top stays underneath.
                final PopGroup group2 = isHint ? groupsArray.pop() : groupsArray.peek();
                if(isHint) {
                    group2.hintGroup();
                }
                // 事件延迟
                group2.addAction(Actions.after(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        groupsArray.add(group);
                        group.toFront();
                        group.showGroup();
                        // 遮罩置于顶层group之下
                        if(groupsArray.size > 0) cover.setZIndex(groupsArray.peek().getZIndex() - 1);
                        AudioManager.instance.play(Assets.instance._publicAudio.pop_up);
                    }
                })));
            }
        }
    }

    public void showGroup(final PopGroup group) {
        if(!groupsArray.contains(group, true)) {
            // For the first popup, the cover fades from 0 to 0.6 over 0.2 s and input goes to
            // ui_stage only, so the screen beneath ignores touches until the stack is empty again.
            // A fade-out still pending from the last close is dropped, so it cannot hide the cover
            // or hand input back under this popup.
            if(groupsArray.size == 0) {
                cover.clearActions();
                cover.setVisible(true);
                cover.getColor().a = 0;
                cover.addAction(Actions.alpha(0.6f, 0.2f));
                Gdx.input.setInputProcessor(ui_stage);
            }
            groupsArray.add(group);
            group.toFront();
            group.openGroup();
            // setZIndex removes the cover before reinserting it, so a popup above it drops one
            // index first: with [bg, cover, X, popup] the popup's z is 3, and inserting at 2 after
            // removal gives [bg, X, cover, popup].
            if(groupsArray.size > 0) cover.setZIndex(groupsArray.peek().getZIndex() - 1);
            AudioManager.instance.play(Assets.instance._publicAudio.pop_up);
        }
    }


    public boolean closeGroup(boolean goback) {
        if(groupsArray.size > 0) {
            // The popup leaves the stack before its close animation ends, so a showGroup call
            // during the animation already sees the smaller stack.
            PopGroup group = groupsArray.pop();
            group.closeGroup();
            // 动作进行时chuli, 事件延迟
            group.addAction(Actions.after(Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The cover now sits above the remaining top popup, so moving it to that
                    // popup's index pushes the popup up one and leaves the cover just under it,
                    // without the -1 used when opening.
                    if (groupsArray.size > 0)
                        cover.setZIndex(groupsArray.peek().getZIndex());
                    else {
                        // With the stack empty the cover fades, hides and only then restores the
                        // screen's input processor; showGroup clears these actions if a popup
                        // opens first.
                        cover.addAction(Actions.sequence(
                                Actions.fadeOut(0.2f),
                                Actions.visible(false),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Gdx.input.setInputProcessor(getInputProcessor());
                                    }
                                })));
                    }
                }
            })));
            // true means a popup was closed; false means the stack was already empty.
            return true;
        }
        else return false;
    }


    @Override
    public void videoCallBack() {}
}
