/*
 * Draws a filled right triangle with corners at the view's top-left, top-right and bottom-right,
 * so its size follows the layout. The colour starts fully transparent, so nothing shows until
 * setLabelColorRes is called.
 */
package com.pelralia.hdg.linkhome.ui.widget.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Triangle in the top right corner of a list item, filled with the colour of the item's group.
 */
public class CornerLabelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CornerLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0);
    }

    public void setLabelColorRes(int colorRes) {
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused between draws and rebuilt from the current size each time, so
        // resizing needs no extra handling.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
