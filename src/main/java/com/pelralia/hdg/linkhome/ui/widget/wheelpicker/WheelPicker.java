/*
 * Draws a vertical list of text rows and reports which row comes to rest in the middle. A single
 * pixel offset drives it all: item i is centred when scrollOffset equals i × itemHeight, onDraw
 * places rows from it, indexAt turns it into an item, and scrollTo alone moves it and tells the
 * listeners. Drags change it directly. On release a Scroller fling, with its end rounded to a
 * whole row, takes over. computeScroll follows that fling each frame and, when it stops, settle
 * makes the middle item current and reports it.
 */
package com.pelralia.hdg.linkhome.ui.widget.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vertical wheel of text items; the item in the middle is the chosen one. The items come from
 * setData or from android:entries in the layout. A cyclic wheel goes round, a fixed one cannot be
 * turned by the finger.
 */
public class WheelPicker extends View {

    /**
     * Passed to onWheelScrollStateChanged: DRAGGING while a finger holds the wheel, SCROLLING
     * while the Scroller moves it.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    /**
     * Told on every step of a turn: the item now in the middle and the scroll offset in pixels
     * (growing towards later items).
     */
    public interface OnWheelScrollingListener {
        void onWheelScrolling(int itemIndex, int scrollPosition);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Twice the text size: 20 sp text at a scaled density of 2 is 40 px, which gives 80 px rows.
     */
    private final int itemHeight;
    private VelocityTracker velocityTracker;
    private List data = new ArrayList();
    private boolean cyclic;
    private boolean fixed;
    private int selectedItemPosition;
    /**
     * Changes only when the wheel rests, in settle or in an unanimated setSelectedItemPosition, so
     * selectedItemPosition can differ from it while a turn runs or after a drag.
     */
    private int currentItemPosition;
    /**
     * Not wrapped while turning, so on a cyclic wheel it can go negative or past the last item;
     * indexAt and onDraw wrap it when they read it.
     */
    private int scrollOffset;
    private float lastTouchY;
    private int scrollState = SCROLL_STATE_IDLE;
    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;
    private OnWheelScrollingListener onWheelScrollingListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (paint.getTextSize() * 2);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            data = new ArrayList(Arrays.asList(entries));
        }
    }

    public void setData(List data) {
        this.data = data;
        int last = Math.max(0, data.size() - 1);
        selectedItemPosition = Math.min(selectedItemPosition, last);
        currentItemPosition = Math.min(currentItemPosition, last);
        scroller.forceFinished(true);
        // Puts the current item back in the middle without animation, dropping any cyclic rounds.
        scrollOffset = currentItemPosition * itemHeight;
        // The measured width depends on the widest item.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * A fixed wheel keeps its item: the finger cannot turn it.
     */
    public void setFixed(boolean fixed) {
        // Only onTouchEvent reads this, so no redraw is needed.
        this.fixed = fixed;
    }

    /**
     * Puts the item at position in the middle, turning the wheel there when animated. Only an
     * animated turn reports the item to the listeners when it ends.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        // On an empty list min gives -1 and max raises it to 0.
        position = Math.max(0, Math.min(position, data.size() - 1));
        selectedItemPosition = position;
        scroller.forceFinished(true);
        if (animated) {
            int target = nearestOffsetOf(position);
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 300);
            // Without this state computeScroll ignores the Scroller and the turn never runs.
            setScrollState(SCROLL_STATE_SCROLLING);
        } else {
            currentItemPosition = position;
            scrollOffset = position * itemHeight;
        }
        invalidate();
    }

    /**
     * The position last set with setSelectedItemPosition.
     */
    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * The item in the middle once the wheel has come to rest.
     */
    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.onWheelChangeListener = listener;
    }

    public void setOnWheelScrollingListener(OnWheelScrollingListener listener) {
        this.onWheelScrollingListener = listener;
    }

    /** The scroll offset of the item at position that is nearest to the present one (cyclic wheels go round). */
    private int nearestOffsetOf(int position) {
        int target = position * itemHeight;
        if (cyclic && !data.isEmpty()) {
            int round = data.size() * itemHeight;
            // With 5 items and 80 px rows a round is 400: at offset 1700, position 1 starts at 80,
            // (1700 - 80) / 400 = 4.05 rounds to 4, and the target is 80 + 1600 = 1680, only 20 px
            // away.
            target += Math.round((scrollOffset - target) / (float) round) * round;
        }
        return target;
    }

    private int indexAt(int offset) {
        int size = data.size();
        if (size == 0) {
            return 0;
        }
        int index = Math.round(offset / (float) itemHeight);
        if (cyclic) {
            // Wraps negatives too: with 5 items, offset -80 gives index -1 and (-1 % 5 + 5) % 5 =
            // 4.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    private void scrollTo(int offset) {
        if (!cyclic) {
            offset = Math.max(0, Math.min(offset, Math.max(0, data.size() - 1) * itemHeight));
        }
        // An unchanged offset, such as a drag held at an end, reaches no listener and draws
        // nothing.
        if (offset == scrollOffset) {
            return;
        }
        scrollOffset = offset;
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrolled(offset);
        }
        if (onWheelScrollingListener != null) {
            // This is the row nearest the middle right now, which can differ from
            // currentItemPosition until settle.
            onWheelScrollingListener.onWheelScrolling(indexAt(offset), offset);
        }
        invalidate();
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(state);
            }
        }
    }

    /** The wheel has stopped: the item in the middle becomes the current one and is reported. */
    private void settle() {
        // IDLE is reported first; an empty list then reports no item.
        setScrollState(SCROLL_STATE_IDLE);
        if (data.isEmpty()) {
            return;
        }
        currentItemPosition = indexAt(scrollOffset);
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelSelected(currentItemPosition);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this, data.get(currentItemPosition), currentItemPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : data) {
            width = Math.max(width, paint.measureText(String.valueOf(item)));
        }
        // One extra row height of width serves as side margin.
        int w = (int) width + getPaddingLeft() + getPaddingRight() + itemHeight;
        int h = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        if (size == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The ascent is negative, so this is the gap from baseline to text centre; subtracting it
        // below centres each text on y.
        float textMiddle = (paint.descent() + paint.ascent()) / 2;
        // Starts one row above the top visible row so that partly shown rows at both edges are
        // drawn. With offset 200 and 80 px rows, floor(2.5) = 2 gives first = -1, and rows -1 to 6
        // are drawn.
        int first = (int) Math.floor(scrollOffset / (float) itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!cyclic && (i < 0 || i >= size)) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY);
            // setColor also resets alpha, so it must come before setAlpha.
            paint.setColor(distance < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            // Alpha falls linearly towards zero at three rows out but stops at 20%: one row away
            // at 80 px gives 255 × (1 - 80 / 240) = 170.
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f)))));
            canvas.drawText(String.valueOf(data.get(((i % size) + size) % size)), centerX, y - textMiddle, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views.
        if (fixed || !isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setScrollState(SCROLL_STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y and so raises the offset.
                scrollTo(scrollOffset + (int) (lastTouchY - event.getY()));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // In pixels per second, negated because an upward flick has a negative y velocity
                // but must raise the offset.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (data.size() - 1) * itemHeight;
                scroller.fling(0, scrollOffset, 0, velocity, 0, 0, min, max);
                // Rounds the fling's end to a whole row: an end of 250 with 80 px rows becomes
                // round(3.125) × 80 = 240.
                int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                scroller.setFinalY(Math.max(min, Math.min(end, max)));
                // Entering SCROLLING lets computeScroll run the fling and settle when it ends.
                setScrollState(SCROLL_STATE_SCROLLING);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // During a drag the offsets come from touch, so the Scroller is not read.
        if (scrollState != SCROLL_STATE_SCROLLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            // Places the wheel exactly on a row before settle reads which item is in the middle.
            scrollTo(Math.round(scrollOffset / (float) itemHeight) * itemHeight);
            settle();
        }
    }
}
