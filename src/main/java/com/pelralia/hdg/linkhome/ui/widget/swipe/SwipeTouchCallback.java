/*
 * ItemTouchHelper asks this callback which gestures a row allows and passes on each completed
 * step. Drag moves go to onItemMove with the adapter positions of the row and its target; a
 * finished swipe goes to onItemSwiped. Dragging is allowed in all four directions, and starts on
 * long press when the constructor flag is set. Swiping is offered only while the adapter is
 * editing, checked each time the helper asks. Rows that implement DragStateListener are told when
 * a drag starts and when the helper clears them.
 */
package com.pelralia.hdg.linkhome.ui.widget.swipe;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Hands the drags and swipes of an ItemTouchHelper to a SwipeableAdapter, and tells rows that are
 * DragStateListeners when they are picked up and dropped.
 */
public class SwipeTouchCallback extends ItemTouchHelper.Callback {

    private final SwipeableAdapter adapter;
    private final boolean longPressDragEnabled;

    /**
     * longPressDragEnabled: a long press on a row starts dragging it.
     */
    public SwipeTouchCallback(SwipeableAdapter adapter, boolean longPressDragEnabled) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Four drag directions suit grids as well as lists. START and END follow the layout
        // direction, so swipes also work in right-to-left layouts.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.isEditing();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The helper takes a true result to mean the move was made.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter receives the row's position after the row has been swiped off.
        adapter.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag notifies the row; the start of a swipe does not.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragStarted();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs after a swipe as well as a drag, so onDragEnded can also reach a row that
        // was swiped.
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragEnded();
        }
    }
}
