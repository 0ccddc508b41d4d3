/*
 * Shows a list of ColorBean swatches and lets the user choose one. Checked state is stored on each
 * ColorBean. A tap runs toggleChosen, which updates that state and rebinds the affected rows, and
 * then reports the color type to ColorSelectionListener if the tapped item ended up checked.
 * chosenPosition remembers the last tapped selectable row so the previous choice can be unchecked.
 * Items whose isEnable() returns true are not chosen by a tap and never reach the listener.
 */
package com.pelralia.hdg.linkhome.ui.adapter.more;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.ColorBean;
import com.pelralia.hdg.linkhome.ui.widget.color.GroupColorView;

import java.util.ArrayList;
import java.util.List;

public class GroupColorAdapter extends RecyclerView.Adapter<GroupColorAdapter.IconHolder> {

    private static final String TAG = GroupColorAdapter.class.getSimpleName();

    /**
     * Replaced by the constructor's list, which the adapter keeps and mutates.
     */
    private List<ColorBean> colors = new ArrayList<>();
    private int chosenPosition = -1;
    int highlightedPosition = -1;

    private ColorSelectionListener colorSelectionListener;

    public GroupColorAdapter(List<ColorBean> colors) {
        this.colors = colors;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public IconHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_color, null);
        IconHolder holder = new IconHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(IconHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    public void bindHolder(IconHolder viewHolder, int i){
        // All three view properties are set on every bind so a recycled view never keeps the
        // previous swatch's state.
        viewHolder.mColorView.setColorRes(colors.get(i).getColorRes());
        viewHolder.mColorView.setChecked(colors.get(i).isChecked());
        viewHolder.mColorView.setDisable(colors.get(i).isEnable());
    }

    public interface ColorSelectionListener{
        void onColorSelected(int color);
    }

    public void setColorSelectionListener(ColorSelectionListener listener){
        this.colorSelectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class IconHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_view)
        RelativeLayout mRootView;
        @BindView(R.id.icon_chosen_fl)
        View mIconChosenFl;
        @BindView(R.id.color_view)GroupColorView mColorView;

        public IconHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.root_view})
        public void onClicked(View view) {
            switch (view.getId()) {
                case R.id.root_view:
                    // Guard for a row being removed or not yet laid out, where getAdapterPosition
                    // returns -1.
                    if(getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    toggleChosen();
                    // The check runs after toggleChosen, so re-tapping the chosen swatch unchecks
                    // it and the listener is not called.
                    if(colors.get(getAdapterPosition()).isChecked() && !colors.get(getAdapterPosition()).isEnable()){
                        if(colorSelectionListener != null){
                            colorSelectionListener.onColorSelected(colors.get(getAdapterPosition()).getColorType());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        private void toggleChosen() {
            int position = getAdapterPosition();
            if(!colors.get(position).isEnable()){
                //若之前没有item被选中
                if(chosenPosition == -1){
                    colors.get(position).setChecked(true);
                    notifyItemChanged(position);
                }
                //若之前在同一item上操作
                else if(chosenPosition == position){
                    colors.get(position).setChecked(!colors.get(position).isChecked());
                    notifyItemChanged(position);
                }
                //若选择了新的item
                else{
                    colors.get(position).setChecked(true);
                    colors.get(chosenPosition).setChecked(false);
                    notifyItemChanged(position);
                    notifyItemChanged(chosenPosition);
                }
                // Only updated for selectable items, so a tap on an item whose isEnable() is true
                // leaves the previous choice in place.
                chosenPosition = position;
            }
        }
    }
}
