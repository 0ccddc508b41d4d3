/*
 * Lists the user's feedback entries with pull-to-refresh and a multi-select delete mode. The
 * feedbacks list is given to FeedbackAdapter once and is afterwards only changed in place:
 * showFeedbacks replaces its contents and appendFeedbacks removes the entries it is given. The
 * toolbar delete item toggles edit mode. In edit mode the add button is hidden, pull-to-refresh is
 * off, the select-all and delete controls are shown, and the menu item shows a cancel title
 * instead of an icon. The adapter reports selection changes and item taps back here; a tap outside
 * edit mode opens FeedbackDetailActivity.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.base.BaseActivity;
import com.pelralia.hdg.linkhome.model.netbean.FeedbackBean;
import com.pelralia.hdg.linkhome.contract.FeedbackContract;
import com.pelralia.hdg.linkhome.presenter.FeedbackListPresenter;
import com.pelralia.hdg.linkhome.ui.adapter.more.FeedbackAdapter;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表页面
 */
public class FeedbackListActivity extends BaseActivity<FeedbackListPresenter> implements SwipeRefreshLayout.OnRefreshListener, FeedbackContract.View2, FeedbackAdapter.SelectionListener, FeedbackAdapter.ItemClickListener {

    @BindView(R.id.add_feedback)
    Button mAddFeedback;
    @BindView(R.id.rv_feedback)
    RecyclerView mRvFeedback;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.no_feedback_view)
    TextView mNoFeedbackView;
    @BindView(R.id.common_tool_bar)
    Toolbar mCommonToolBar;
    @BindView(R.id.common_tool_title)
    TextView mCommonToolTitle;
    @BindView(R.id.choose_all_btn)
    CheckBox mChooseAllBtn;
    @BindView(R.id.content_view)
    LinearLayout mFeedbackControlView;
    @BindView(R.id.feedback_delete_btn)
    Button mFeedbackDeleteBtn;

    @BindView(R.id.title_bar)
    LinearLayout mTitleBar;

    /**
     * True while rows can be checked for deletion; row taps and pull-to-refresh reloads are
     * ignored during that time.
     */
    private boolean isEditMode;

    private FeedbackAdapter adapter;
    /**
     * Never reassigned, so it stays the same object that initData passes to the FeedbackAdapter
     * constructor; it is only cleared, refilled or trimmed.
     */
    List<FeedbackBean> feedbacks = new ArrayList<>();
    /**
     * Set in onCreateOptionsMenu; updateMenuItem reads it, so the menu must have been created
     * before edit mode is toggled.
     */
    private Menu menu;
    /**
     * Last all-selected state the adapter reported; toggleEditMode uses it to set the delete
     * button's state.
     */
    private boolean isAllChecked;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete://删除按钮
                // The delete menu item only switches modes; the actual deletion goes through the
                // delete button.
                toggleEditMode();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getTitleResId() {
        return R.string.feedback;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRvFeedback.setLayoutManager(new LinearLayoutManager(this));
        mRvFeedback.addItemDecoration(new DividerDecoration());
    }

    @Override
    public void initData() {
        super.initData();
        //列表初始化
        adapter = new FeedbackAdapter(feedbacks);
        mRvFeedback.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter = new FeedbackListPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page comes back to the front, so entries added in
        // FeedbackActivity or deleted on the detail page show up.
        presenter.loadFeedbackList();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mRefreshLayout.setOnRefreshListener(this);
        // Uses adapter, which initData creates; if adapter were still null here, this call would
        // throw.
        adapter.setSelectionListener(this);
    }

    @Override
    public void onRefresh() {
        // Skipped in edit mode so a reload cannot replace the list while rows are checked.
        if (!isEditMode) {
            presenter.loadFeedbackList();
        }
    }

    @OnClick({R.id.add_feedback, R.id.choose_all_btn, R.id.feedback_delete_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.choose_all_btn://全选
                // Checks or unchecks every row to match the checkbox state after the tap.
                adapter.selectAll(mChooseAllBtn.isChecked());
                break;
            case R.id.feedback_delete_btn:
                //删除按钮
                presenter.deleteFeedbacks(adapter.getCheckedItems());
                break;
            case R.id.add_feedback:
                //意见反馈
                navigateTo(FeedbackActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 列表有数据时不显示mNoFeedbackView内容
     */
    private void updateEmptyView() {
        // A null or empty list counts as empty: the hint text is shown and the list is hidden.
        if (feedbacks == null || feedbacks.size() <= 0) {
            // The null checks cover calls that arrive after the views have been unbound.
            if (mNoFeedbackView != null && mRvFeedback != null) {
                mNoFeedbackView.setVisibility(View.VISIBLE);
                mRvFeedback.setVisibility(View.GONE);
            }
        } else {
            if (mRvFeedback != null && mNoFeedbackView != null) {
                mNoFeedbackView.setVisibility(View.GONE);
                mRvFeedback.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 切换编辑状态
     */
    private void toggleEditMode() {
        // Entering edit mode with no entries is refused: the item is reset to the delete icon with
        // an empty title, and the mode stays off.
        if (!isEditMode && (feedbacks == null || feedbacks.size() == 0)) {
            updateMenuItem(R.id.delete, R.mipmap.menu_delete_member_icon, -1);
            return;
        }
        isEditMode = !isEditMode;
        //正常状态
        mAddFeedback.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        mRefreshLayout.setEnabled(!isEditMode);
        // Edit mode shows no icon and the cancel title; normal mode shows the delete icon and an
        // empty title.
        updateMenuItem(R.id.delete, isEditMode ? -1 : R.mipmap.menu_delete_member_icon, isEditMode ? R.string.cancel : -1);
        adapter.setEditMode(isEditMode);
        //编辑状态
        mFeedbackControlView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // Uses the last all-selected flag; after appendFeedbacks resets that flag to false, the
        // delete button starts out unclickable.
        updateDeleteButton(isAllChecked);
    }

    /**
     * 设置删除按钮是否可点击的状态
     *
     * @param enabled true,可以点击；false,不可点击
     */
    private void updateDeleteButton(boolean enabled) {
        // Does nothing while the button itself is not visible, or after the views have been
        // unbound.
        if (mFeedbackDeleteBtn == null || mFeedbackDeleteBtn.getVisibility() != View.VISIBLE)
            return;
        mFeedbackDeleteBtn.setClickable(enabled);
        mFeedbackDeleteBtn.setTextColor(enabled ? ContextCompat.getColor(this, R.color.main_theme_color) : ContextCompat.getColor(this, R.color.msg_color_unclicked));
    }

    /**
     * 更新工具栏的图标和标题
     *
     * @param id      要更新的Menu
     * @param iconRes 更新后的Menu的图标,为-1时将图标置空
     * @param titleRes 更新后的Menu的标题,为-1时将标题置空
     */
    private void updateMenuItem(int id, int iconRes, int titleRes) {
        // Expects the item to exist in the inflated delete_menu; -1 for either resource means
        // clear it.
        MenuItem deleteItem = menu.findItem(id);
        if (iconRes == -1) {
            deleteItem.setIcon(null);
        } else {
            deleteItem.setIcon(iconRes);
        }

        if (titleRes == -1) {
            deleteItem.setTitle("");
        } else {
            deleteItem.setTitle(titleRes);
        }
    }

    @Override
    public void showFeedbacks(List<FeedbackBean> feedbacks) {
        // Stops the pull-to-refresh spinner when this load was started by a swipe.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Replaces the contents in place, so the list object given to the adapter stays the same.
        this.feedbacks.clear();
        this.feedbacks.addAll(feedbacks);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    public void appendFeedbacks(List<FeedbackBean> feedbacks) {
        // removeAll drops every entry equal to one in the given list, so this call shrinks the
        // list rather than adding to it.
        this.feedbacks.removeAll(feedbacks);
        adapter.notifyDataSetChanged();
        // Example: in edit mode with 3 entries, 2 are removed; the flag is reset, toggleEditMode
        // turns edit mode off and shows the add button again, and the 1 remaining entry stays
        // visible.
        isAllChecked = false;
        toggleEditMode();
        updateEmptyView();

    }

    @Override
    public void onSelectionChanged(boolean isAllSelected) {
        this.isAllChecked = isAllSelected;
        // The delete button is clickable only when the adapter reports that all rows are selected.
        updateDeleteButton(isAllSelected);
        // Keeps the select-all box in step with manual selection: with 4 entries, 4 checked ticks
        // it, and 3 checked clears it.
        if (adapter.getCheckedItems().size() == feedbacks.size()) {
            mChooseAllBtn.setChecked(true);
        } else {
            mChooseAllBtn.setChecked(false);
        }
    }

    @Override
    public void onItemClick(FeedbackBean feedback) {
        //跳转到反馈列表详情页面
        if (feedback != null && !isEditMode) {
            Intent intent = new Intent(this, FeedbackDetailActivity.class);
            intent.putExtra("feedback", feedback.getId());
            startActivity(intent);
        }
    }
}
