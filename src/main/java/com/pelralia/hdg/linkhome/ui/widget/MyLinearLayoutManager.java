/*
 * Adds nothing to LinearLayoutManager; its constructor keeps the default vertical, non-reversed
 * layout.
 */
package com.pelralia.hdg.linkhome.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout of the timer lists.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
