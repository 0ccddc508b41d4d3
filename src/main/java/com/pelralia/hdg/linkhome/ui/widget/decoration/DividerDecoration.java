/*
 * Reserves a gap below every row in getItemOffsets and paints it light grey in onDraw. Both use
 * the same thickness: the dp height times screen density, rounded and at least 1 px.
 */
package com.pelralia.hdg.linkhome.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line under every row of a vertical list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final float heightDp;

    public DividerDecoration() {
        this(0.5f);
    }

    protected DividerDecoration(float heightDp) {
        this.heightDp = heightDp;
        paint.setColor(0xffe0e0e0);
    }

    private int height(View view) {
        // At density 1.5, 0.5 dp rounds 0.75 to 1 px. At density 0.75 it rounds 0.375 to 0, and
        // the max raises that to 1 px.
        return Math.max(1, Math.round(heightDp * view.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is added below every row, the last one included.
        outRect.set(0, 0, 0, height(view));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding the translation keeps the line under its row while the row animates or is
            // dragged.
            float top = child.getBottom() + child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height(child), paint);
        }
    }
}
