/*
 * An ItemTouchHelper callback that allows only leftward swipes and no dragging. A completed left
 * swipe records that the button is showing and reports the row's adapter position to the actions
 * object.
 */
package com.zensaro.common;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row be swiped to the left, which tells the actions so the row can show its button.
 */
public class SwipeController extends ItemTouchHelper.Callback {
    private final SwipeControllerActions actions;
    private ButtonsState buttonShowedState = ButtonsState.GONE;

    public SwipeController(SwipeControllerActions actions) {
        this.actions = actions;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags of 0 turn off reordering, and LEFT is the only swipe direction.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Never moves an item, which matches the empty drag flags.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only LEFT can arrive given the flags above, but other directions are ignored.
        if (direction == ItemTouchHelper.LEFT) {
            buttonShowedState = ButtonsState.RIGHT_VISIBLE;
            actions.onSwipeLeft(viewHolder.getAdapterPosition());
        }
    }
}
