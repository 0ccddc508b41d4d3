/*
 * Holds two separate flags. dragEnabled is for subclasses drawing rows in sort mode; editing is
 * checked by SwipeTouchCallback to allow swipes. Subclasses carry out the moves and swipe
 * removals. Setting either flag does not notify the list, so rows drawn for the old mode stay
 * until they are rebound.
 */
package com.pelralia.hdg.linkhome.ui.widget.swipe;

import android.support.v7.widget.RecyclerView;

/**
 * Adapter of a list whose rows can be dragged into a new order and swiped away.
 * VH is the row holder type, T the item type.
 */
public abstract class SwipeableAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    /** True while the list is in drag-to-sort mode; rows are drawn for sorting. */
    protected boolean dragEnabled;

    /**
     * Read by SwipeTouchCallback.isItemViewSwipeEnabled, so a change takes effect from the next
     * gesture.
     */
    private boolean editing;

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /** Rows may be swiped away from now on. */
    public void startEditing() {
        editing = true;
    }

    /** Rows can no longer be swiped away. */
    public void stopEditing() {
        editing = false;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Moves the item at fromPosition to toPosition; true when the move was made.
     */
    public abstract boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called with the row's adapter position once its swipe has finished.
     */
    public abstract void onItemSwiped(int position);
}
