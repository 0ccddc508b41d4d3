/*
 * Shows the user's messages, reloads them on swipe, and offers an edit mode in which messages can
 * be checked and deleted together. The presenter reports a finished load through showMessages and
 * a finished deletion through appendMessages. The adapter reports checks through onItemChecked and
 * onCheckStateChanged. msgList is the list instance the adapter reads, so every update changes it
 * in place and then notifies the adapter. The editMode and allChecked flags together decide the
 * menu item, the control bar and whether the delete button is enabled. When opened from a
 * notification as the only tracked activity, pressing back first starts the main page.
 */
package com.pelralia.hdg.linkhome.ui.activity.more;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.pelralia.hdg.linkhome.app.ActivityStack;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.contract.MessageContract;
import com.pelralia.hdg.linkhome.model.netbean.MsgBean;
import com.pelralia.hdg.linkhome.presenter.MessagePresenter;
import com.pelralia.hdg.linkhome.ui.activity.MainActivity;
import com.pelralia.hdg.linkhome.ui.adapter.more.MsgAdapter;
import com.pelralia.hdg.linkhome.ui.widget.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Message center page
 *
 */

public class MsgCenterActivity extends CommunicationActivity<MessagePresenter> implements
    SwipeRefreshLayout.OnRefreshListener, MessageContract.View2, MsgAdapter.MsgActionListener {
  private static final String TAG9 = MsgCenterActivity.class.getSimpleName();

  private MsgAdapter msgAdapter;

  /**
   * The same instance is handed to MsgAdapter, so it must be cleared and refilled rather than
   * replaced.
   */
  List<MsgBean> msgList = new ArrayList<>();

  private String checkedMsgId = null;
  /**
   * The last id and position reported by onItemChecked; -1 means no item has been reported yet.
   */
  private int checkedPosition = -1;

  /** Page edit mode                             **/
  private boolean editMode;

  /** Page optional menu                                  **/
  private Menu menu;

  /** Select all mode flag                                **/
  private boolean allChecked;

  /** Whether starting by notification                    **/
  private boolean fromNotification;

  @BindView(R.id.choose_all_btn)
  CheckBox mChooseAllBtn;

  @BindView(R.id.no_message_view)
  TextView mNoMessageView;
  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.msg_rv)
  RecyclerView mMsgRv;
  @BindView(R.id.msg_delete_btn)
  Button mMsgDeleteBtn;
  @BindView(R.id.msg_control_view)
  LinearLayout mMsgControlView;

  @Override
  protected void initPresenter() {
    super.initPresenter();
    presenter = new MessagePresenter();
  }

  /**
   * By the time this runs, the click has already toggled the checkbox, so its new state is
   * forwarded to the adapter. The delete result comes back in appendMessages.
   */
  @OnClick({R.id.choose_all_btn, R.id.msg_delete_btn})
  public void onClicked(View view) {
    switch (view.getId()) {
      case R.id.choose_all_btn:
        msgAdapter.checkAll(mChooseAllBtn.isChecked());
        break;
      case R.id.msg_delete_btn:
        presenter.deleteMessages(msgAdapter.getCheckedItems());
        break;
    }
  }

  /**
   * Passing -1 as the icon clears it, and passing -1 as the title sets it to empty. The menu must
   * already exist, because onCreateOptionsMenu is where it is stored.
   */
  private void updateMenuItem(int resId, int iconResId, int titleResId) {
    MenuItem item = menu.findItem(resId);
    if (iconResId == -1) {
      item.setIcon(null);
    } else {
      item.setIcon(iconResId);
    }
    if (titleResId == -1) {
      item.setTitle("");
    } else {
      item.setTitle(titleResId);
    }
  }

  private void setDeleteButtonEnabled(boolean enabled) {
    // Nothing happens when the button is missing or its own visibility is not VISIBLE.
    if (mMsgDeleteBtn == null || mMsgDeleteBtn.getVisibility() != View.VISIBLE) {
      return;
    }
    mMsgDeleteBtn.setClickable(enabled);
    mMsgDeleteBtn
        .setTextColor(enabled ? ContextCompat.getColor(this, R.color.main_theme_color)
            : ContextCompat.getColor(this, R.color.msg_color_unclicked));
  }

  /**
   * Switch view to edit mode or not
   */
  private void toggleEditMode() {
    // Edit mode cannot be entered with an empty list. editMode stays false and the menu item is
    // reset to the delete icon with no title.
    if (!editMode && (msgList == null || msgList.size() == 0)) {
      updateMenuItem(R.id.delete, R.mipmap.menu_delete_member_icon, -1);
      return;
    }

    editMode = !editMode;
    // Swipe refresh is disabled while editing, and onRefresh also returns early in edit mode.
    mRefreshLayout.setEnabled(!editMode);

    // Entering edit mode removes the icon and shows the cancel title. Leaving it restores the icon
    // and clears the title.
    updateMenuItem(R.id.delete, editMode ? -1 : R.mipmap.menu_delete_member_icon,
        editMode ? R.string.cancel : -1);
    msgAdapter.setEditMode(editMode);

    mMsgControlView.setVisibility(editMode ? View.VISIBLE : View.GONE);

    // allChecked holds the last hasChecked value from onCheckStateChanged. After a deletion it has
    // been reset to false, so the button shows as disabled.
    setDeleteButtonEnabled(allChecked);
  }

  @Override
  public void onItemChecked(String msgId, int position) {
    Log.d(TAG9, "checked message Id:" + msgId);
    // A null or empty id disables the delete button.
    boolean enabled = !TextUtils.isEmpty(msgId);
    setDeleteButtonEnabled(enabled);

    this.checkedMsgId = msgId;
    this.checkedPosition = position;
    Log.d(TAG9, "select message size:" + msgAdapter.getCheckedItems().size());
  }

  @Override
  public void showMessages(List<MsgBean> messages) {
    // This stops the spinner that initListeners or a swipe started.
    if (mRefreshLayout.isRefreshing()) {
      mRefreshLayout.setRefreshing(false);
    }
    msgList.clear();
    msgList.addAll(messages);
    msgAdapter.notifyDataSetChanged();
    // Switches between the list and the empty view to match the new contents.
    onTimeout();
  }

  @Override
  public void onCheckStateChanged(boolean hasChecked) {
    allChecked = hasChecked;
    setDeleteButtonEnabled(hasChecked);

    // The choose-all box shows checked exactly when the checked count equals the list size. For
    // example, 3 of 3 checks it and 2 of 3 unchecks it; an empty list with nothing checked gives 0
    // == 0, which also checks it.
    if (msgAdapter.getCheckedItems().size() == msgList.size()) {
      mChooseAllBtn.setChecked(true);
    } else {
      mChooseAllBtn.setChecked(false);
    }
  }

  @Override
  public void appendMessages(List<MsgBean> deletedMessages) {
    // removeAll drops every list entry that equals one of the deleted beans.
    msgList.removeAll(deletedMessages);
    msgAdapter.notifyDataSetChanged();

    allChecked = false;
    // Coming from edit mode, this toggle leaves edit mode and hides the control bar. Outside edit
    // mode with messages still listed, it would enter edit mode instead.
    toggleEditMode();

    onTimeout();
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_msg_center;
  }

  @Override
  protected int getTitleResId() {
    return R.string.message_center;
  }

  @Override
  public void initData() {
    super.initData();

    presenter.loadMessages();
    msgAdapter = new MsgAdapter(msgList);

    mMsgRv.addItemDecoration(new DividerDecoration());
    mMsgRv.setAdapter(msgAdapter);
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // The spinner shows from the start until showMessages turns it off.
    mRefreshLayout.setRefreshing(true);
    mRefreshLayout.setOnRefreshListener(this);
    msgAdapter.setActionListener(this);
  }

  /**
   * Init intent data
   */
  @Override
  protected void initParams() {
    super.initParams();
    // When the extra is absent, it defaults to false.
    fromNotification = getIntent().getBooleanExtra("is_notification", false);
  }

  /**
   * Init views layout
   */
  @Override
  protected void initViews() {
    super.initViews();
    mMsgRv.setLayoutManager(new LinearLayoutManager(this));
  }


  /**
   * Shows the message list, or the empty view when there are no messages
   */
  protected final void onTimeout() {
    // An empty list shows the empty view and hides both the list and the control bar. A non-empty
    // list only swaps the empty view for the list and leaves the control bar as it is.
    if (msgList == null || msgList.size() <= 0) {
      if (mNoMessageView != null && mMsgRv != null) {
        mNoMessageView.setVisibility(View.VISIBLE);
        mMsgRv.setVisibility(View.GONE);
        mMsgControlView.setVisibility(View.GONE);
      }
    } else {
      if (mNoMessageView != null && mMsgRv != null) {
        mNoMessageView.setVisibility(View.GONE);
        mMsgRv.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * If from notification, back to main page
   */
  @Override
  public void onBackPressed() {
    // The main page is started before this activity closes only when the screen came from a
    // notification and ActivityStack tracks exactly one activity.
    if (fromNotification && ActivityStack.getInstance().getActivityStack().size() == 1) {
      navigateTo(MainActivity.class);
    }
    super.onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu is stored here so that updateMenuItem can find the delete item later.
    this.menu = menu;
    getMenuInflater().inflate(R.menu.delete_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.delete:
        toggleEditMode();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRefresh() {
    // Swipes are ignored while editing, so the list is not reloaded under the current checks.
    if (editMode) {
      return;
    }
    presenter.loadMessages();
  }
}
