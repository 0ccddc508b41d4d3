/*
 * Shows a full-width drop-down menu whose rows come from a RecyclerView backed by MoreAdapter.
 * showMenu fills the shared item list with a preset chosen by type and refreshes the adapter, and
 * the caller then opens the window with one of the showAsDropDown overloads. A tapped row reaches
 * onItemSelected, which forwards the row's id to the listener from setOnItemSelectedListener and
 * then dismisses the window. A tap on the content's root view also dismisses it.
 */
package com.pelralia.hdg.linkhome.ui.widget.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MenuItemListener itself, so it sits between the adapter and the outside listener and
 * can close the menu after each choice.
 */
public class MenuPopupWindow extends PopupWindow implements MenuItemListener {

    private RecyclerView recyclerView;
    private MoreAdapter adapter;
    /**
     * The same list instance the adapter reads, so edits here show up after notifyDataSetChanged
     * without handing the adapter a new list.
     */
    private List<MenuItem> menuItems;
    /**
     * May be null; a selection then only dismisses the window.
     */
    private MenuItemListener itemListener;

    public MenuPopupWindow(Context context) {
        this(context, null);
    }

    public MenuPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touches inside are handled, and touches outside the window are delivered to it, which
        // PopupWindow uses to dismiss.
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // Inflated without a parent; the width and height set on the window next govern its size.
        View rootView = LayoutInflater.from(context).inflate(R.layout.more_operation, null, false);
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent background (colour 0), so only the content's own drawing shows.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);

        recyclerView = rootView.findViewById(R.id.more_popup_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration());
        menuItems = new ArrayList<>();
        adapter = new MoreAdapter(menuItems);
        recyclerView.setAdapter(adapter);
        // The adapter reports row taps back to this window rather than to the caller directly.
        adapter.setOnItemClickListener(this);
        // Any tap that reaches the content's root view closes the menu without a selection.
        rootView.findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * type picks one of nine presets, 0 to 8, each entry pairing an action id with an icon and a
     * title. Ids keep their meaning across presets while titles vary: id 0 reads add_device in
     * type 0 but add_group in type 1, and id 7 is delete_group in type 3 but delete_device
     * elsewhere. Example: showMenu(3) lists ids 3, 6, 7 in that order. Any other type clears the
     * list without notifying the adapter.
     */
    public void showMenu(int type) {
        // Emptying the old preset first keeps entries from piling up across calls.
        if (menuItems.size() > 0) {
            menuItems.clear();
        }
        switch (type) {
            case 0: {
                menuItems.add(new MenuItem(0, R.mipmap.menu_add_icon, R.string.add_device));
                menuItems.add(new MenuItem(1, R.mipmap.automatic_sorting_icon, R.string.automatic_sorting));
                menuItems.add(new MenuItem(2, R.mipmap.manual_sorting_icon, R.string.manual_sorting));
                adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                menuItems.add(new MenuItem(0, R.mipmap.menu_add_icon, R.string.add_group));
                menuItems.add(new MenuItem(1, R.mipmap.automatic_sorting_icon, R.string.automatic_sorting));
                menuItems.add(new MenuItem(2, R.mipmap.manual_sorting_icon, R.string.manual_sorting));
                adapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                menuItems.add(new MenuItem(3, R.mipmap.menu_add_timer_icon, R.string.add_timer));
                menuItems.add(new MenuItem(4, R.mipmap.menu_firmware_update_icon, R.string.frimware_update));
                menuItems.add(new MenuItem(5, R.mipmap.menu_user_report_icon, R.string.user_report));
                menuItems.add(new MenuItem(7, R.mipmap.menu_delete_member_icon, R.string.delete_device));
                adapter.notifyDataSetChanged();
                break;
            }
            case 3: {
                menuItems.add(new MenuItem(3, R.mipmap.menu_add_timer_icon, R.string.add_timer));
                menuItems.add(new MenuItem(6, R.mipmap.menu_change_device, R.string.change_device));
                menuItems.add(new MenuItem(7, R.mipmap.menu_delete_member_icon, R.string.delete_group));
                adapter.notifyDataSetChanged();
                break;
            }
            case 4:{
                // Ids need not ascend; row order follows insertion, here 9 before 8.
                menuItems.add(new MenuItem(9, R.mipmap.popup_test_icon, R.string.Test_function));
                menuItems.add(new MenuItem(8, R.mipmap.popup_basic_setting_icon, R.string.Basic_setting));
                menuItems.add(new MenuItem(4, R.mipmap.menu_firmware_update_icon, R.string.frimware_update));
                menuItems.add(new MenuItem(5, R.mipmap.menu_user_report_icon, R.string.user_report));
                menuItems.add(new MenuItem(7, R.mipmap.menu_delete_member_icon, R.string.delete_device));
                adapter.notifyDataSetChanged();
                break;
            }
            case 5:{
                menuItems.add(new MenuItem(10, R.mipmap.add_instructions_icon, R.string.Add_instructions));
                menuItems.add(new MenuItem(4, R.mipmap.menu_firmware_update_icon, R.string.frimware_update));
                menuItems.add(new MenuItem(5, R.mipmap.menu_user_report_icon, R.string.user_report));
                menuItems.add(new MenuItem(7, R.mipmap.menu_delete_member_icon, R.string.delete_device));
                adapter.notifyDataSetChanged();
                break;
            }
            case 6:{
                menuItems.add(new MenuItem(3, R.mipmap.menu_add_timer_icon, R.string.add_timer));
                menuItems.add(new MenuItem(11, R.mipmap.popup_change_name_icon, R.string.edit_device));
                menuItems.add(new MenuItem(4, R.mipmap.menu_firmware_update_icon, R.string.frimware_update));
                menuItems.add(new MenuItem(5, R.mipmap.menu_user_report_icon, R.string.user_report));
                menuItems.add(new MenuItem(7, R.mipmap.menu_delete_member_icon, R.string.delete_device));
                adapter.notifyDataSetChanged();
                break;
            }
            case 7: {
                menuItems.add(new MenuItem(0, R.mipmap.menu_add_icon, R.string.add_device));
                menuItems.add(new MenuItem(7, R.mipmap.menu_delete_member_icon, R.string.delete_device));
                adapter.notifyDataSetChanged();
                break;
            }
            case 8:{
                menuItems.add(new MenuItem(8, R.mipmap.popup_basic_setting_icon, R.string.Basic_setting));
                menuItems.add(new MenuItem(4, R.mipmap.menu_firmware_update_icon, R.string.frimware_update));
                menuItems.add(new MenuItem(5, R.mipmap.menu_user_report_icon, R.string.user_report));
                menuItems.add(new MenuItem(7, R.mipmap.menu_delete_member_icon, R.string.delete_device));
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void setOnItemSelectedListener(MenuItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Called by the adapter with the tapped row's id; the window closes whether or not a listener
     * is set.
     */
    @Override
    public void onItemSelected(int itemId) {
        if (itemListener != null) {
            itemListener.onItemSelected(itemId);
        }
        this.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API level 24, the height is set to the space between the bottom of the anchor's
        // visible area and the bottom of the display before showing. For example, a display 1920
        // pixels high with the anchor's visible bottom at 300 gives 1620. Other versions keep the
        // WRAP_CONTENT height set in the constructor.
        if (Build.VERSION.SDK_INT == 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Same API 24 height adjustment as the one-argument overload, then shows with the given
        // offsets.
        if (Build.VERSION.SDK_INT == 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // As above, with a gravity as well as offsets.
        if (Build.VERSION.SDK_INT == 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
