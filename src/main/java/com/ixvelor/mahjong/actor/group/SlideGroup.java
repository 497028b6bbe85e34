/*
 * Horizontally paged strip of content. Page n sits at x = base - n * distance, where base =
 * parent_width/2 - distance/2 centres one page in the parent. Dragging moves x freely, a fling of
 * 500 or faster moves toward the next page, and a slower release snaps to the nearest page or back
 * inside the ends. current_page is updated when a move starts, not when it ends. isMoved is true
 * from the first pan until the settling move has finished.
 */
package com.ixvelor.mahjong.actor.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class SlideGroup extends Group {

    /**
     * The TIME1/INTERPOLATION1 pair is used for the return from beyond an end, and
     * TIME2/INTERPOLATION2 for page snaps and flings. Each duration is scaled by the fraction of a
     * page travelled, capped at 1.
     */
    private final static float ACTION_TIME1 = 0.7f;
    private final static float ACTION_TIME2 = 0.7f;

    private final static Interpolation INTERPOLATION1 = Interpolation.swingOut;
    private final static Interpolation INTERPOLATION2 = Interpolation.swingOut;

    /**
     * Geometry set by initRange. left is the x of the last page and right the x of page 0.
     */
    float parent_width;
    float distance;
    int total_page;
    float left;
    float right;
    int current_page;

    boolean isMoved;

    public SlideGroup() {
        super();
        // Placeholder geometry of one 480-wide page, so base, left and right are all 0 until
        // initRange is called with real values.
        initRange(480, 480, 1, 0);
        isMoved = false;

        ActorGestureListener actorGestureListener = new ActorGestureListener(){
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("touchDown");
                // Stops a running snap so the finger takes over at the current x. It also drops a
                // pending isMoved reset, which the next touchUp queues again.
                clearActions();
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                isMoved = true;
                // x is not clamped while dragging, and touchUp brings the strip back inside left
                // and right.
                setX(getX() + deltaX);
            }

            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                // Pages are counted from the base: offset = x - base. With base 0 and distance
                // 480, at x = -700 a positive fling targets (int)(-1.458)*480 = -480 (page 1). A
                // negative fling targets (int)(-2.458)*480 = -960 (page 2). Duration is min(1,
                // gap/distance) * 0.7.
                float offset = getX() - (parent_width/2f - distance/2f);
                if(velocityX >= 500){
                    // A rightward fling moves toward page 0 only when the strip is not already at
                    // or past page 0.
                    if(getX() < right){
                        System.out.println("fling1 " + velocityX);
                        addAction(Actions.moveTo(parent_width/2f - distance/2f + (int) (offset/distance)*distance, getY(), Math.min(1, (((int)(offset/distance))*distance - offset)/distance) * ACTION_TIME2, INTERPOLATION2));
                        current_page = -(int)(offset/distance);
                    }
                }else if(velocityX <= -500){
                    // A leftward fling moves toward the last page only when the strip is not
                    // already at or past it.
                    if(getX() > left){
                        System.out.println("fling2" + velocityX);
                        addAction(Actions.moveTo(parent_width/2f - distance/2f + (int)(offset/distance - 1)*distance, getY(), Math.min(1, (offset - (int)(offset/distance - 1)*distance)/distance) * ACTION_TIME2, INTERPOLATION2));
                        current_page = -(int)(offset/distance - 1);
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // If a fling already queued a move, or any action is still running, no snap is
                // added for this release.
                if(getActions().size == 0){
                    System.out.println("touchUp");
                    // With 3 pages of 480 and base 0, left is -960. Released at -1100, the strip
                    // returns to -960 over min(1, 140/480) * 0.7 ≈ 0.2 s and becomes the last
                    // page.
                    if(getX() < left){
                        addAction(Actions.moveTo(left, getY(), Math.min(1, (left - getX())/distance) * ACTION_TIME1, INTERPOLATION1));
                        current_page = total_page - 1;
                    }else if(getX() > right){
                        addAction(Actions.moveTo(right, getY(), Math.min(1, (getX() - right)/distance) * ACTION_TIME1, INTERPOLATION1));
                        current_page = 0;
                    }else{
                        // Otherwise it snaps to whichever neighbouring page the remainder, counted
                        // from the base, is closer to.
                        float offset = getX() - (parent_width/2f - distance/2f);
                        // With distance 480, offset -700 gives a remainder of -220. |-220| < 240,
                        // so the strip goes to -480 (page 1). Offset -800 gives |-320| ≥ 240, so
                        // it goes to -960 (page 2).
                        if(Math.abs(offset % distance) < distance/2){
                            System.out.println("1 " + (int)(offset/distance));
                            addAction(Actions.moveTo(parent_width/2f - distance/2f + (int)(offset/distance)*distance, getY(), Math.min(1, (((int)(offset/distance))*distance - offset)/distance) * ACTION_TIME2, INTERPOLATION2));
                            current_page = -(int)(offset/distance);
                        }else{
                            System.out.println("2 " + (int)(offset/distance - 1));
                            addAction(Actions.moveTo(parent_width/2f - distance/2f + (int)(offset/distance - 1)*distance, getY(), Math.min(1, (offset - (int)(offset/distance - 1)*distance)/distance) * ACTION_TIME2, INTERPOLATION2));
                            current_page = -(int)(offset/distance - 1);
                        }
                    }
                }
                // Actions.after waits for the actions already on the group, so isMoved stays true
                // until the snap animation ends.
                addAction(Actions.after(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isMoved = false;
                    }
                })));
            }
        };
        addListener(actorGestureListener);
    }

    /**
     * Example: parent 480, distance 400, 3 pages gives base 40, left 40 - 800 = -760 and right 40.
     * current_page 1 places x at -360.
     */
    public void initRange(float parent_width, float distance, int total_page, int current_page){
        this.parent_width = parent_width;
        this.distance = distance;
        this.total_page = total_page;
        float base = parent_width/2f - distance/2f;

        left = base - distance*(total_page - 1);
        right = base;

        this.current_page = current_page;
        setX(base - current_page*distance);
    }

    public int getCurrentPage(){
        return current_page;
    }

    public void setCurrentPage(int current_page, boolean anim){
        this.current_page = current_page;
        float duration = anim ? 0.5f : 0;
        // With anim false the duration is 0, so the new x is applied on the next act of the stage,
        // not during this call.
        addAction(Actions.moveTo(parent_width/2f - distance/2f - current_page*distance, getY(), duration, Interpolation.fade));
    }

    public boolean isMoved() {
        return isMoved;
    }
}
