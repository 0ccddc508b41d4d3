/*
 * Produces a SwipeMenuCreator for the yanzhenjie swipe RecyclerView library. The creator gives
 * each row a single delete item on its right side. The application context is captured once when
 * the factory is built, while the delete label is resolved each time a menu is created.
 */
package com.pelralia.hdg.linkhome.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

public class SwipeMenuFactory {

    private static SwipeMenuFactory instance;

    private Context context;

    /**
     * The constructor is public, so instances other than the shared one can be made. Each one
     * captures the application context at construction.
     */
    public SwipeMenuFactory() {
        context = BaseApplication.getInstance().getContext();
    }

    public static SwipeMenuFactory getInstance() {
        if (instance == null) {
            instance = new SwipeMenuFactory();
        }
        return instance;
    }

    public SwipeMenuCreator createDeleteMenuCreator() {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                int width;
                // The item's width is the item_height dimension in pixels; its height fills the
                // row.
                width = context.getResources().getDimensionPixelSize(R.dimen.item_height);
                int bkColor = Color.parseColor("#FF7272");

                // The text comes from LocaleManager's localized Resources rather than the captured
                // context's own resources. It is read on every onCreateMenu call.
                Resources localeContext = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext());
                String deleteText = localeContext.getString(R.string.delete);

                SwipeMenuItem delItem = new SwipeMenuItem(context)
                        .setBackgroundColor(bkColor)
                        .setTextColor(Color.WHITE)
                        .setImage(R.mipmap.delete_time_icon)
                        .setText(deleteText)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // Only the right menu is filled; the left menu stays empty.
                rightMenu.addMenuItem(delItem);
            }
        };
        return swipeMenuCreator;
    }

}
