/*
 * A custom-drawn single-thumb slider. setRules and setValue keep value clamped inside min..max,
 * onDraw maps it to an x position between the thumb-radius insets, and onTouchEvent maps the
 * finger's x back to a value. While dragging, the value moves freely; on release or cancel it is
 * rounded to the nearest step before the final callback. Every touch change goes through moveTo,
 * which clamps, redraws and reports (value, max) to the listener. setValue and setRules redraw
 * without notifying the listener.
 */
package com.pelralia.hdg.linkhome.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The light sensor bar: one thumb moved over min..max, stopping on one of `cells` equal steps when
 * released, with optional labels under the steps. getCurrentRange gives the thumb's value and the
 * bar's maximum.
 */
public class RangeSeekBar extends View {

    /**
     * In this class leftValue is the thumb's value and rightValue is always max; isLeft is always
     * true.
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

        void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

        void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, read once at construction. Line width, thumb radius and gaps are all given
     * in dp and multiplied by it.
     */
    private final float density;
    private float min = 0;
    private float max = 100;
    /**
     * Number of equal steps the thumb snaps to on release; 0 or less leaves the released value
     * unrounded.
     */
    private int cells;
    private float value;
    private int lineColor = Color.LTGRAY;
    private int progressColor = Color.DKGRAY;
    private String[] marks;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * The bar runs from min to max in `cells` equal steps (0: no steps). reserve, the least gap
     * between two thumbs, has no effect on this one-thumb bar.
     */
    public void setRules(float min, float max, float reserve, int cells) {
        this.min = min;
        this.max = max;
        this.cells = cells;
        // Re-clamps the current value into the new range, so value 80 under new rules 0..50
        // becomes 50.
        value = Math.max(min, Math.min(value, max));
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(min, Math.min(value, max));
        invalidate();
    }

    public float getMax() {
        return max;
    }

    /**
     * The thumb's value and the bar's maximum.
     */
    public float[] getCurrentRange() {
        return new float[]{value, max};
    }

    /**
     * Colour of the track and of its part left of the thumb.
     */
    public void setLineColor(int lineColor, int progressColor) {
        this.lineColor = lineColor;
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * Labels under the bar from a string array, spread evenly from min to max, each followed by
     * the unit string (unitResId -1: no unit).
     */
    public void setMarkArrays(int arrayResId, int unitResId) {
        marks = getResources().getStringArray(arrayResId);
        if (unitResId != -1) {
            String unit = getResources().getString(unitResId);
            // Appends the unit to every label, so "10" and "20" with unit "%" become "10%" and
            // "20%".
            for (int i = 0; i < marks.length; i++) {
                marks[i] = marks[i] + unit;
            }
        }
        // Labels add height in onMeasure, so a new layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 10 * density;
    }

    /**
     * Track centre sits one thumb radius plus one dp below the top padding, so the whole thumb
     * disc and its ring fit inside the view.
     */
    private float lineY() {
        return getPaddingTop() + thumbRadius() + density;
    }

    /**
     * Both track ends are inset by the thumb radius, so a thumb at min or max is still drawn fully
     * inside the padding.
     */
    private float left() {
        return getPaddingLeft() + thumbRadius();
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(float v) {
        // Linear map from value to x; when min equals max the division would be by zero, so the
        // thumb sits at the left end. Example: min 0, max 100, left 20, right 220 and v 25 give 20
        // + 200 * 0.25 = 70.
        return max == min ? left() : left() + (right() - left()) * (v - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus one dp above and below. Labels add 1.6 text
        // sizes, which leaves room for the label baseline that onDraw places 1.3 text sizes below
        // the thumb.
        float h = getPaddingTop() + getPaddingBottom() + 2 * (thumbRadius() + density);
        if (marks != null) {
            h += textPaint.getTextSize() * 1.6f;
        }
        // Width follows the parent's spec; height uses the computed value unless the spec imposes
        // another.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = lineY();
        float x = xOf(value);
        // The full track is drawn first, then the filled part from the left end to the thumb, then
        // the thumb on top. This order gives the layering.
        linePaint.setColor(lineColor);
        canvas.drawLine(left(), y, right(), y, linePaint);
        linePaint.setColor(progressColor);
        canvas.drawLine(left(), y, x, y, linePaint);
        // The thumb is a white disc with a one-dp ring in the progress colour. Style, width and
        // colour are set before each pass because both passes share thumbPaint.
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius(), thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(density);
        thumbPaint.setColor(progressColor);
        canvas.drawCircle(x, y, thumbRadius(), thumbPaint);
        if (marks != null && marks.length > 0) {
            float textY = y + thumbRadius() + textPaint.getTextSize() * 1.3f;
            for (int i = 0; i < marks.length; i++) {
                // Labels are spaced evenly by index across the track, independent of cells; a
                // single label sits at the left end to avoid dividing by zero. Example: 5 labels
                // on a 200 px track land every 50 px.
                float markX = marks.length == 1 ? left() : left() + (right() - left()) * i / (marks.length - 1);
                canvas.drawText(marks[i], markX, textY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the event goes on to other views.
        if (!isEnabled()) {
            return false;
        }
        float width = right() - left();
        // Finger x converted to an unclamped value. Before layout the width can be zero or
        // negative, and then min is used instead of dividing by it.
        float v = width <= 0 ? min : min + (max - min) * (event.getX() - left()) / width;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the thumb is
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                moveTo(v);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(v);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest step boundary: min 0, max 100 and cells 4 give a step of
                // 25, so a release at 62 becomes round(2.48) * 25 = 50.
                if (cells > 0) {
                    float step = (max - min) / cells;
                    v = min + Math.round((v - min) / step) * step;
                }
                // moveTo reports the snapped value before onStopTrackingTouch, so a listener
                // already holds the final value when told tracking stopped.
                moveTo(v);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float v) {
        // Clamping keeps a finger dragged past either end at min or max.
        value = Math.max(min, Math.min(v, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, max, true);
        }
    }
}
