/*
 * Adds no behaviour. Its one constructor forwards to the library class, so it can be inflated from
 * layouts but not built with only a Context.
 */
package com.pelralia.hdg.linkhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's round icon view: de.hdodenhof's CircleImageView under the name the layouts and screens use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
