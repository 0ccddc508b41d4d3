/*
 * Builds its own children in code: a row holding an EditText and a hidden drop arrow, then a
 * hidden red error line. After each edit, afterTextChanged tells the text listener whether the
 * trimmed text is non-empty. The saved accounts appear in an AccountPopupWindow created on the
 * first arrow click. setDropList and setOnLoginAccountControlListener store their values and also
 * pass them to the popup if it already exists, so callers may set them in any order.
 */
package com.pelralia.hdg.linkhome.ui.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.hdg.linkhome.ui.widget.edit.listener.AccountActionListener;
import com.pelralia.hdg.linkhome.ui.widget.edit.listener.ViewFocusListener;
import com.pelralia.hdg.linkhome.ui.widget.edit.popup.AccountPopupWindow;

import java.util.List;

/**
 * Input field of the account and Wi-Fi screens: an edit box that tells its listener whether it holds
 * text, an error line under it, and for the login name an arrow that drops down the saved accounts.
 * Reads android:hint and android:inputType from the layout.
 */
public class CustomEditText extends LinearLayout implements TextWatcher, View.OnClickListener {

    /**
     * Read by index in the constructor: 0 as the hint, 1 as the input type.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText editText;
    private final ImageView dropButton;
    private final TextView errorView;
    private ViewFocusListener hasTextListener;
    private AccountActionListener accountListener;
    private AccountPopupWindow popupWindow;
    /**
     * Last list given to setDropList, which may be null. The popup is refilled from it each time
     * it opens.
     */
    private List<String> dropList;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        editText = new EditText(context);
        // Zero width with weight 1 lets the edit box take all the space the arrow leaves.
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dropButton = new ImageView(context);
        dropButton.setImageResource(android.R.drawable.arrow_down_float);
        dropButton.setVisibility(GONE);
        dropButton.setOnClickListener(this);
        row.addView(dropButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        // Without an inputType in the layout, the field takes plain text.
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        // Registered last; hasTextListener is still null here, so nothing is reported until a
        // listener is set.
        editText.addTextChangedListener(this);
    }

    /**
     * The text without leading and trailing blanks.
     */
    public String getText() {
        // isEmpty builds on this, so text made only of blanks counts as empty.
        return getTextNoFilter().trim();
    }

    /**
     * The text exactly as typed (Wi-Fi names and passwords may hold blanks).
     */
    public String getTextNoFilter() {
        return editText.getText().toString();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }

    public void setText(String text) {
        editText.setText(text);
        // setText also runs afterTextChanged, so the listener hears about text set from code; the
        // cursor is then put after the new text.
        editText.setSelection(editText.length());
    }

    /**
     * Shows the message under the field; null or empty hides the line.
     */
    public void setErrorInfo(String info) {
        errorView.setText(info);
        errorView.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    }

    /**
     * The listener's onFocusChange gets this view and whether it now holds text, on every change.
     */
    public void setOnHasTextListener(ViewFocusListener listener) {
        this.hasTextListener = listener;
    }

    /**
     * The saved accounts shown under the arrow; the arrow shows only while there are some.
     */
    public void setDropList(List<String> accounts) {
        dropList = accounts;
        // A null list and an empty list both hide the arrow.
        boolean hasAccounts = accounts != null && !accounts.isEmpty();
        dropButton.setVisibility(hasAccounts ? VISIBLE : GONE);
        // A popup that already exists is kept in step: refilled with the new accounts, or closed
        // when there are none.
        if (popupWindow != null) {
            if (hasAccounts) {
                popupWindow.setAccounts(accounts);
            } else {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Receives the account picked or deleted in the drop list.
     */
    public void setOnLoginAccountControlListener(AccountActionListener listener) {
        this.accountListener = listener;
        if (popupWindow != null) {
            popupWindow.setListener(listener);
        }
    }

    /**
     * The arrow opens the drop list under the field, or closes it when open.
     */
    @Override
    public void onClick(View v) {
        // The popup is built on the first click and reused, taking the account listener set so
        // far.
        if (popupWindow == null) {
            popupWindow = new AccountPopupWindow(getContext());
            popupWindow.setListener(accountListener);
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // Refilled from dropList on every opening, so changes made since the last opening show.
        // The width matches this whole view, arrow included.
        popupWindow.setAccounts(dropList);
        popupWindow.setWidth(getWidth());
        popupWindow.showAsDropDown(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (hasTextListener != null) {
            // The flag is true only for non-blank text, so typing a space into an empty field
            // still reports false.
            hasTextListener.onFocusChange(this, !isEmpty());
        }
    }
}
