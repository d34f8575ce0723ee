/*
 * Everything turns on dragProgress, which runs from 0 (closed) to 1 (open). setDragProgress clamps
 * it, moves the root view, runs the transformations and tells the drag listeners, and both
 * animated open/close and finger drags go through it. onInterceptTouchEvent decides when to take a
 * gesture away from the children. onTouchEvent then turns finger movement into progress and snaps
 * to an end on release. The root view is fetched in onFinishInflate, so the layout must come from
 * XML with at least two children before any state change.
 */
package com.zensaro.common.navigationMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zensaro.common.callback.DragListener;
import com.zensaro.common.callback.DragStateListener;
import com.zensaro.common.transform.RootTransformation;
import com.zensaro.common.transform.ScaleTransformation;
import com.zensaro.common.util.SideNavUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu (first child) behind the root view (second child). Opening slides the root view
 * to the right by up to maxDragDistance and applies each RootTransformation to it. Unless the menu
 * is locked, a drag moves it by hand: any horizontal drag when it is open, and when it is closed
 * only a rightward one from the left edge, so that the screen keeps its own horizontal drags.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    private final List<RootTransformation> rootTransformations = new ArrayList<>();
    private final List<DragListener> dragListeners = new ArrayList<>();
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private final int touchSlop;
    private final float maxDragDistance, edgeSize;
    private View rootView;
    private float dragProgress;
    private boolean menuLocked;
    private boolean dragging;
    private float downX, downProgress;
    private ValueAnimator animator;

    public SlidingRootNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 240dp and 20dp converted to pixels. On a density-3 screen, the menu opens 720 px and the
        // edge zone is 60 px wide.
        maxDragDistance = 240 * getResources().getDisplayMetrics().density;
        edgeSize = 20 * getResources().getDisplayMetrics().density;
        // Default transformation, run alongside the translation on each progress change.
        rootTransformations.add(new ScaleTransformation(0.8f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 1 is the content that slides. Index 0, the menu, stays in place behind it.
        rootView = getChildAt(1);
    }

    public void addDragListener(DragListener listener) {
        dragListeners.add(listener);
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    @Override
    public void openMenu() {
        openMenu(true);
    }

    @Override
    public void openMenu(boolean animated) {
        changeMenuState(1f, animated);
    }

    @Override
    public void closeMenu() {
        closeMenu(true);
    }

    @Override
    public void closeMenu(boolean animated) {
        changeMenuState(0f, animated);
    }

    @Override
    public boolean isMenuOpened() {
        // Exact equality, true only when progress sits at 1. Mid-drag or mid-animation the menu
        // counts as neither opened nor closed.
        return dragProgress == 1f;
    }

    @Override
    public boolean isMenuClosed() {
        return dragProgress == 0f;
    }

    @Override
    public boolean isMenuLocked() {
        return menuLocked;
    }

    @Override
    public void setMenuLocked(boolean locked) {
        menuLocked = locked;
    }

    private void changeMenuState(float target, boolean animated) {
        // Cancelling any running animation first keeps its next frame from overwriting the new
        // target.
        if (animator != null) {
            animator.cancel();
        }
        if (!animated) {
            setDragProgress(target);
            return;
        }
        // Starts from the current progress, so closing a half-open menu still takes the full 250
        // ms.
        animator = ValueAnimator.ofFloat(dragProgress, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setDragProgress((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setDragProgress(float progress) {
        // Clamps to the range 0 to 1. A drag that works out to 1.3 stays fully open, and -0.2
        // stays closed.
        dragProgress = Math.max(0f, Math.min(1f, progress));
        // Maps progress onto 0 to maxDragDistance pixels of horizontal shift.
        rootView.setTranslationX(SideNavUtils.evaluate(dragProgress, 0, maxDragDistance));
        for (RootTransformation transformation : rootTransformations) {
            transformation.transform(dragProgress, rootView);
        }
        for (DragListener listener : dragListeners) {
            listener.onDrag(dragProgress);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (menuLocked) {
            return false;
        }
        // Records where the gesture began and the progress at that moment, since later moves are
        // measured from them. Returning false lets the children still receive the down event.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downProgress = dragProgress;
            return false;
        }
        float dx = event.getX() - downX;
        // When closed, it takes only a rightward drag past touch slop that began inside edgeSize.
        // When open, any horizontal drag past slop is taken. With a 60 px edge and 24 px slop, a
        // down at x=10 that reaches x=40 is taken.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && (isMenuClosed() ? downX < edgeSize && dx > touchSlop : Math.abs(dx) > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (menuLocked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downProgress = dragProgress;
                // Claims the gesture only when the menu is not closed or the down is at the left
                // edge. Returning false here means no further events of this gesture arrive.
                return !isMenuClosed() || downX < edgeSize;
            case MotionEvent.ACTION_MOVE:
                // onDragStart fires once per drag, on the first move.
                if (!dragging) {
                    dragging = true;
                    for (DragStateListener listener : dragStateListeners) {
                        listener.onDragStart();
                    }
                }
                // Progress follows the finger relative to the down point. An open menu (1) dragged
                // left by half of maxDragDistance gives 0.5.
                setDragProgress(downProgress + (event.getX() - downX) / maxDragDistance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Snaps to the nearer end without animation, and exactly 0.5 counts as closed.
                    // Listeners then hear the final state.
                    boolean open = dragProgress > 0.5f;
                    changeMenuState(open ? 1f : 0f, false);
                    for (DragStateListener listener : dragStateListeners) {
                        listener.onDragEnd(open);
                    }
                }
                // Up and cancel are consumed even when no drag took place.
                return true;
        }
        return false;
    }
}
