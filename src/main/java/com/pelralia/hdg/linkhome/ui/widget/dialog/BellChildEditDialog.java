/*
 * Edits a BellChild's alias and icon orientation in a dialog built on BaseDialogFragment. Before
 * showing, the caller passes the child and its index to setChild and sets a ChildEditListener.
 * onActivityCreated pre-fills the name field and radio buttons from the child. On confirm, the
 * trimmed name, an icon code and the same index go back through the listener.
 */
package com.pelralia.hdg.linkhome.ui.widget.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.storage.dao.BellChild;

public class BellChildEditDialog extends BaseDialogFragment {
    @BindView(R.id.set_name)
    EditText mSetName;
    @BindView(R.id.icon_horizontal)
    RadioButton mIconHorizontal;
    @BindView(R.id.icon_vertical)
    RadioButton mIconVertical;
    private BellChild child;
    private int childIndex;

    public void setChild(BellChild c, int index){
        this.child = c;
        this.childIndex = index;
    }

    public void setListener(ChildEditListener listener) {
        this.listener = listener;
    }
    public ChildEditListener listener;

    /**
     * Unlike the base layout, this keeps the window's default gravity and sets no animation; only
     * the width and height are changed.
     */
    @Override
    protected void applyWindowLayout(){
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(lp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bell_child_edit;
    }

    @Override
    protected void onConfirmed() {
        String name = mSetName.getText().toString().trim();
        // The icon code is "0" for horizontal and "1" for vertical. It stays empty if neither
        // button is checked, which can happen when no child was set.
        String icon = "";
        if(mIconHorizontal.isChecked()){
            icon = "0";
        }else if(mIconVertical.isChecked()){
            icon = "1";
        }
        if(null != listener){
            listener.onConfirm(child, name, icon, childIndex);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(null != child){
            mSetName.setText(child.getSubAlias());
            if("1".equals(child.getSubImage())){
                mIconVertical.setChecked(true);
            }else {
                mIconHorizontal.setChecked(true);
            }
        }
    }

    public interface ChildEditListener{
        void onConfirm(BellChild child, String alias, String image, int t);
    }
}
