/*
 * Abstract screen that shows the icons supplied by a subclass's getIcons in a four-column grid and
 * returns the chosen one to the caller. A pick from IconAdapter lands in onIconSelected, which
 * records the index and recolours the menu. The save menu item turns the index into a URI through
 * NetworkUtil.getResourceUri, sets it as the result data and finishes. The menu and the selection
 * can arrive in either order, so tinting is done both when the menu is created and when an icon is
 * picked.
 */
package com.pelralia.hdg.linkhome.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.model.IconBean;
import com.pelralia.hdg.linkhome.ui.adapter.IconAdapter;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;

import java.util.List;

public abstract  class BaseIconActivity extends CommunicationActivity implements IconAdapter.OnIconSelectedListener {

    private static final String TAG=BaseIconActivity.class.getSimpleName();
    private  Menu menu ;
    /**
     * -1 means no icon chosen yet; while it holds, the save item is drawn in the unclicked colour
     * and tapping it does nothing.
     */
    private int selectedIndex=-1;
    @BindView(R.id.common_tool_title)
    TextView mCommonToolTitle;
    @BindView(R.id.common_tool_bar)
    Toolbar mCommonToolBar;
    @BindView(R.id.icon_recycler)
    RecyclerView mIconRecycler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icon;
    }

    @Override
    public void onIconSelected(int index) {
        selectedIndex=index;
        // The menu may not exist yet; if so, onCreateOptionsMenu will tint it later using whatever
        // selectedIndex holds by then.
        if(this.menu!=null){
            this.tintMenuItems(menu);
        }
    }

    @Override
    public void initData() {
        // getIcons is called up to three times here; if it returns null no adapter is set and the
        // grid stays empty.
        if(this.getIcons()!=null){
            Log.d(TAG,"size:"+this.getIcons().size());
            IconAdapter iconAdapter=new IconAdapter(this.getIcons());
            iconAdapter.setOnIconSelectedListener(this);
            mIconRecycler.setAdapter(iconAdapter);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Four columns, so for example 10 icons fill three rows of 4, 4 and 2.
        mIconRecycler.setLayoutManager(new GridLayoutManager(this,4));
    }

    protected abstract List<IconBean> getIcons();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu,menu);
        this.menu=menu;
        this.tintMenuItems(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            case R.id.save:
            // With no selection the activity stays open and the event is still reported as handled
            // by returning true.
            if(selectedIndex!=-1) {
                Intent intent = new Intent();
                // The result intent carries only this URI, built from the selected index.
                Uri uri = NetworkUtil.getResourceUri(this,selectedIndex);
                intent.setData(uri);
                setResult(RESULT_OK, intent);
                finish();
                }
            break;
        }
        return true;
    }

    // The save item is greyed out until an icon has been picked.
    private void tintMenuItem(Menu menu, int item){
        // The span runs from 0 to the title's length, so the whole title takes the colour; the
        // plain title is replaced by the spanned copy.
        MenuItem menuItem = menu.getItem(item);
        SpannableString spannableString = new SpannableString(
                menu.getItem(item).getTitle().toString());
        spannableString.setSpan(new ForegroundColorSpan(selectedIndex==-1?ContextCompat.getColor(this,R.color.msg_color_unclicked):ContextCompat.getColor(this,R.color.main_theme_color)),
                0, spannableString.length(), 0);
        menuItem.setTitle(spannableString);
    }

    private void tintMenuItems(Menu menu){
        int size = menu.size();
        // Every item in the menu is tinted, not only save, and the same colour choice applies to
        // all of them.
        for(int i = 0; i < size; ++i){
            this.tintMenuItem(menu,i);
        }
    }

}
