/*
 * Shows a fixed list of FAQ entries from two localized string arrays. Tapping a title expands its
 * answer and collapses whichever entry was open before, and tapping the open title again collapses
 * it. Open state lives in the adapter's expanded array, one byte per entry, which the holder's
 * toggleExpanded writes and bindHolder reads back. selectedPosition records the last tapped row.
 * The texts are loaded once, when the adapter is built, so a locale change only shows after a new
 * adapter is created.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.FAQHolder> {

    private String[] titles;
    private String[] contents;
    /**
     * 0 means collapsed and 1 means expanded. The array is sized to titles, so every entry starts
     * collapsed.
     */
    private byte[] expanded;
    private Context context;
    private int selectedPosition = -1; //开始默认没有item被选中

    public FAQAdapter() {
        this.context = BaseApplication.getInstance().getContext();
        Resources resources = LocaleManager.getInstance().getLocalizedResources(context);
        this.titles = resources.getStringArray(R.array.faqs_title);
        this.contents = resources.getStringArray(R.array.faqs_content);
        this.expanded = new byte[titles.length];
    }

    @Override
    public FAQHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FAQHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faqs, null);
        FAQHolder holder = new FAQHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(FAQHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public void bindHolder(FAQHolder viewHolder, int i){
        // contents is indexed with the same i as titles, so it needs at least as many entries as
        // titles or binding throws ArrayIndexOutOfBoundsException.
        viewHolder.mFaqsTitle.setText(titles[i]);
        viewHolder.mFaqsContent.setText(contents[i]);
        // Both states set visibility explicitly because a recycled holder keeps the visibility of
        // the row it showed last.
        if(expanded[i] == 0){
            viewHolder.mFaqsContent.setVisibility(View.GONE);
            viewHolder.mLine.setVisibility(View.GONE);
        }
        else if(expanded[i] == 1){
            viewHolder.mFaqsContent.setVisibility(View.VISIBLE);
            viewHolder.mLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    class FAQHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.faqs_title)
        TextView mFaqsTitle;
        @BindView(R.id.faqs_content)
        TextView mFaqsContent;
        @BindView(R.id.line)
        View mLine;

        public FAQHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.faqs_title})
        public void onClicked(View view) {
            switch (view.getId()) {
                case R.id.faqs_title:
                    toggleExpanded();
                    break;
                default:
                    break;
            }
        }

        private void toggleExpanded() {
            int position = getAdapterPosition();
            //若之前没有item被选中
            if(selectedPosition == -1){
                expanded[position] = 1;
                notifyItemChanged(position);
            }
            //若之前在同一item上操作展开和收缩
            else if(selectedPosition == position){
                if (expanded[position] == 0) {
                    expanded[position] = 1;
                } else if (expanded[position] == 1) {
                    expanded[position] = 0;
                }
                notifyItemChanged(position);
            }
            //若选择了新的item
            else{
                expanded[position] = 1;
                expanded[selectedPosition] = 0;
                notifyItemChanged(position);
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = position;
        }
    }
}
