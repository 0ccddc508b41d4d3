/*
 * Shows a list of common questions in a vertical RecyclerView with bold dividers; FAQAdapter is
 * built with no data argument, so its rows come from the adapter itself.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.ui.adapter.more.FAQAdapter;
import com.pelralia.hdg.linkhome.ui.widget.decoration.BoldDividerDecoration;

/**
 * 常见问题页面
 */
public class FAQActivity extends CommunicationActivity {

    @BindView(R.id.rv_faqs)
    RecyclerView mRvFaqs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_faqs;
    }

    @Override
    protected int getTitleResId() {
        return R.string.faqs;
    }

    @Override
    public void initData() {
        super.initData();
        mRvFaqs.setAdapter(new FAQAdapter());
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvFaqs.setLayoutManager(new LinearLayoutManager(this));
        mRvFaqs.addItemDecoration(new BoldDividerDecoration());
        // A change duration of zero makes item change updates redraw at once, with no cross-fade.
        mRvFaqs.getItemAnimator().setChangeDuration(0);
    }
}
