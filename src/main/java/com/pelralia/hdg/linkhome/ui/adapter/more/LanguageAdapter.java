/*
 * Shows the supported languages and marks the chosen one with a checkmark. The checked flag lives
 * on each LanguageBean. selectLanguage marks the row for the current language code before display,
 * and the holder's selectItem moves the mark when a row is tapped. After a tap,
 * LanguageSelectionListener receives the tapped row's language code. selectedPosition links the
 * two paths, so the row preselected in code is the one unchecked when the user picks another.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.more.support.LanguageBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.SupportHolder> {

    private List<LanguageBean> languages;
    private LanguageSelectionListener selectionListener;
    /**
     * -1 while no row is selected; otherwise the index of the last selected row.
     */
    private int selectedPosition = -1;

    public interface LanguageSelectionListener{
        void onLanguageSelected(int language);
    }

    public LanguageAdapter(List<LanguageBean> languages) {
        this.languages = languages;
    }

    @Override
    public SupportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SupportHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, null);
        SupportHolder holder = new SupportHolder(v);
        return holder;
    }

    public void selectLanguage(int language){
        // Maps a language code to its row in the list
        switch (language){
            case 3:
                selectedPosition = 1;
                break;
            case 4:
                selectedPosition = 2;
                break;
            case 5:
                selectedPosition = 0;
                break;
            default:
                break;
        }
        // The bounds check keeps a short list from throwing. No notify is sent, so rows that are
        // already bound need a separate refresh to show the mark.
        if(selectedPosition >= 0 && selectedPosition < languages.size()){
            languages.get(selectedPosition).setChecked(true);
        }
    }

    @Override
    public void onBindViewHolder(SupportHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public void bindHolder(SupportHolder viewHolder, int i){
        LanguageBean bean = languages.get(i);
        // Both visibility states are set because a recycled row keeps the old checkmark
        // visibility.
        if(bean.isChecked()){
            viewHolder.mIsChoose.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.mIsChoose.setVisibility(View.GONE);
        }
        viewHolder.mSupportIcon.setImageResource(bean.getImageRes());
        viewHolder.mSupportName.setText(bean.getName());
    }

    public void setSelectionListener(LanguageSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    class SupportHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.support_icon)
        ImageView mSupportIcon;
        @BindView(R.id.support_name)
        TextView mSupportName;
        @BindView(R.id.is_choose)
        ImageView mIsChoose;
        @BindView(R.id.root_view)
        RelativeLayout mRootView;

        public SupportHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.root_view)
        public void onClicked() {
            // A tap on a row without a valid adapter position is ignored before any state changes.
            if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
            selectItem();
            if(selectionListener != null){
                selectionListener.onLanguageSelected(languages.get(getAdapterPosition()).getLanguage());
            }
        }

        private void selectItem(){
            int position = getAdapterPosition();
            //若之前没有item被选中
            if(selectedPosition == -1){
                // Example: with row 1 preselected, tapping row 0 checks 0, unchecks 1 and rebinds
                // both. Tapping row 0 again matches neither branch, so it stays checked, though
                // the listener is still called.
                languages.get(position).setChecked(true);
                notifyItemChanged(position);
            }
            //若选择了新的item
            else if(selectedPosition != position){
                languages.get(position).setChecked(true);
                languages.get(selectedPosition).setChecked(false);
                notifyItemChanged(position);
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
        }
    }


}
