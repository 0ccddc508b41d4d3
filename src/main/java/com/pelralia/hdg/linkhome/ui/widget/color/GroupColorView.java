/*
 * Draws a filled circle across the smaller side of the view in a colour resource. Two flags change
 * only the drawing: disable lowers the alpha to about a quarter, and checked adds a tick of two
 * round-capped white strokes. Each setter redraws, and the flags combine freely, so a swatch can
 * be both faded and ticked.
 */
package com.pelralia.hdg.linkhome.ui.widget.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round colour swatch of the group colour choice: a white tick when chosen, faded when the
 * colour is already taken by another group.
 */
public class GroupColorView extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private boolean disable;

    public GroupColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColorRes(int colorRes) {
        fillPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        // Alpha is set on every draw because setColorRes replaces it with the resource colour's
        // own alpha; 0x40 is 64 of 255.
        fillPaint.setAlpha(disable ? 0x40 : 0xff);
        canvas.drawCircle(cx, cy, r, fillPaint);
        if (checked) {
            // Tick sizes scale with the radius. For r 30 the stroke is 5 px, and the tick runs
            // from (cx-15, cy) down to (cx-3.75, cy+10), then up to (cx+15, cy-10).
            markPaint.setStrokeWidth(r / 6);
            canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, markPaint);
            canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, markPaint);
        }
    }
}
