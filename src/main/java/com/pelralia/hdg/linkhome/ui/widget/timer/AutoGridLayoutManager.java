/*
 * Lets a RecyclerView grid size itself to its content. onMeasure calls measureFirstChild once per
 * item and adds one size per grid row or column along the orientation axis. It uses a spec's own
 * size only when that spec's mode is EXACTLY. The measured view is fetched from the Recycler,
 * measured against the layout's padding with its own margins added, and handed back for reuse.
 * childSize is scratch space shared by the two methods.
 */
package com.pelralia.hdg.linkhome.ui.widget.timer;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A subclass of GridLayoutManager that supports WRAP_CONTENT.
 */
public class AutoGridLayoutManager extends GridLayoutManager {
    private static final String TAG = android.support.v7.widget.GridLayoutManager.class.getSimpleName();

    /**
     * childSize holds width then height, margins included, from the last successful
     * measureFirstChild call. A failed call leaves the previous values in place.
     */
    private int[] childSize = new int[2];

    public AutoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AutoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
			                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 该方法用来测量第一个子元素的宽度或者高度
     */
    private void measureFirstChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] outSize) {
        try {
            // The view always comes from adapter position 0, whatever position is passed, so every
            // pass of the loop in onMeasure gets the same size.
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // getChildMeasureSpec combines the parent spec, minus padding, with the item's own
                // width or height setting, such as a fixed size or WRAP_CONTENT.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);

                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

                view.measure(childWidthSpec, childHeightSpec);

                // Margins are added so that the totals in onMeasure include the gaps between
                // items.
                outSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;

                outSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

                // Returning the view to the Recycler lets the following layout pass reuse it.
                recycler.recycleView(view);
            }
        } catch (Exception ee) {
        }

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

       int width = 0;
        int height = 0;
        int itemCount = getItemCount();
        // Sizes add up along the orientation axis, once per row of spanCount items, and the cross axis takes the first item's size.
        // Example: three 100x40 items in vertical orientation with one span give 100 wide and 120 tall.
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                // Both specs are UNSPECIFIED with the loop index as size, so WRAP_CONTENT items
                // measure at their natural size.
                measureFirstChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
                if (getOrientation() == HORIZONTAL) {
                    // In horizontal orientation, i % spanCount == 0 marks the first item of each
                    // column. Example: five 60x50 items with two spans add at i = 0, 2 and 4,
                    // giving a width of 180 and a height of 50.
                    if (i % getSpanCount() == 0) {
                        width += childSize[0];
                    }
                    if (i == 0) {
                        height = childSize[1];
                    }
                } else {
                    if (i == 0) {
                        width = childSize[0];
                    }
                    if (i % getSpanCount() == 0) {
                        height += childSize[1];
                    }
                }
            }
        }
        
        // EXACTLY replaces the summed size, while AT_MOST and UNSPECIFIED keep the sum as
        // measured. With no items, both sizes stay 0 unless a spec is EXACTLY.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }

        setMeasuredDimension(width, height);

    }

}
