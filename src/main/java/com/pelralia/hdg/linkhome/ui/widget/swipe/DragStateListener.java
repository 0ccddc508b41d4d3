/*
 * SwipeTouchCallback calls onDragStarted when a drag begins on the row and onDragEnded when the
 * row is cleared.
 */
package com.pelralia.hdg.linkhome.ui.widget.swipe;

/**
 * A list row that shows when it is picked up and dropped while the list is sorted by dragging.
 */
public interface DragStateListener {

    void onDragStarted();

    void onDragEnded();
}
