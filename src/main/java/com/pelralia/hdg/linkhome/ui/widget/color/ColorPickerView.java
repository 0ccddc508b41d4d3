/*
 * onSizeChanged builds a shader for each new size: a hue sweep around the centre with a
 * white-to-transparent radial fade over it. onDraw paints this into the largest centred circle.
 * onTouchEvent turns each touch point into an angle and a distance from that same centre, pulling
 * points outside the wheel onto the rim. It turns these into a colour at full brightness, moves
 * the marker there and reports the RGB parts: a changing colour on DOWN and MOVE, the final one on
 * UP.
 */
package com.pelralia.hdg.linkhome.ui.widget.color;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Colour wheel of the light settings: the angle of a touch picks the hue, its distance from the
 * centre the saturation. A marker image follows the finger.
 */
public class ColorPickerView extends View {

    public interface ColorChangeListener {
        /** While the finger moves. */
        void onColorChanging(int r, int g, int b);

        /** When the finger is lifted: the colour chosen. */
        void onColorChanged(int r, int g, int b);
    }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener listener;
    private ImageView pointer;
    /**
     * Pixels added to both the x and the y of the marker after it is centred on the touch point.
     */
    private int pointerOffset;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The marker image moved onto the chosen point (it shares this view's parent); offset in pixels
     * is added to its position on both axes.
     */
    public void initPoint(Activity activity, ImageView pointer, int offset) {
        this.pointer = pointer;
        this.pointerOffset = offset;
    }

    public void setColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f;
        float cy = h / 2f;
        // Red appears at both ends so the sweep closes without a seam at angle 0.
        int[] hues = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        // The radius is floored at 1 because RadialGradient needs a positive radius, which a
        // zero-sized view would not give.
        Shader radial = new RadialGradient(cx, cy, Math.max(1f, Math.min(cx, cy)), Color.WHITE, 0x00ffffff, Shader.TileMode.CLAMP);
        // White at the centre fading to clear at the rim is laid over the hues, so the wheel shows
        // the same saturation the touch code derives from distance.
        wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, wheelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // A touch outside the wheel is pulled back along its own direction onto the rim, keeping
        // its hue at saturation 1. Example: with radius 100, a touch at (200, 0) from the centre
        // becomes (100, 0).
        if (distance > radius && radius > 0) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        // With screen y growing downward, atan2 gives -180..180 degrees measured clockwise from
        // the right, the same direction the SweepGradient runs. Negative angles are shifted into
        // 0..360 for HSV.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360;
        }
        // Saturation is distance over radius: 0 at the centre (white) and 1 on the rim. Brightness
        // is always 1, and a zero radius gives saturation 0.
        int color = Color.HSVToColor(new float[]{hue, radius > 0 ? distance / radius : 0, 1f});
        if (pointer != null) {
            // The view's own x and y turn the local touch point into parent coordinates;
            // subtracting half the marker's size centres it on that point.
            pointer.setX(getX() + cx + dx - pointer.getWidth() / 2f + pointerOffset);
            pointer.setY(getY() + cy + dy - pointer.getHeight() / 2f + pointerOffset);
        }
        // The marker moves on every action, but the listener hears only DOWN, MOVE and UP.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onColorChanging(Color.red(color), Color.green(color), Color.blue(color));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onColorChanged(Color.red(color), Color.green(color), Color.blue(color));
                }
                return true;
            default:
                return true;
        }
    }
}
