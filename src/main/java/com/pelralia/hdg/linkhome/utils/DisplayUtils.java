/*
 * Converts dp to pixels with the screen density: 16 dp at density 1.5 gives Math.round(24.0) = 24
 * px.
 */
package com.pelralia.hdg.linkhome.utils;

import android.content.Context;

public class DisplayUtils {

    /**
     * Converts density-independent pixels to whole pixels of the context's screen, rounded.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
