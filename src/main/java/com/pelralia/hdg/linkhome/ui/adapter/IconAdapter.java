/*
 * Shows IconBean entries with an image, a name and a chosen marker, and lets a tap pick an icon
 * or, when tapped again, unpick it. selectedPosition holds the last tapped index, and each
 * IconBean's checked flag holds the selection state. A tap updates both in toggleSelection and
 * then asks for the changed rows to be rebound. After that, the listener receives the image
 * resource of the tapped icon if it is now checked, or -1 if it is not. The caller's list is used
 * directly and its entries are changed in place.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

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
import com.pelralia.hdg.linkhome.model.IconBean;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter {

    private static final String TAG = IconAdapter.class.getSimpleName();

    private List<IconBean> icons = new ArrayList<>();
    /**
     * -1 means no icon has been tapped yet. Unchecking an icon does not reset this, so it still
     * holds that index afterwards.
     */
    private int selectedPosition = -1;

    public IconAdapter(List<IconBean> iconBeanList) {
        icons = iconBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((IconHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Unlike ComponentsAdapter, there is no null check, so the list passed to the constructor
        // must not be null.
        return icons.size();
    }

    class IconHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_view)
        RelativeLayout mRootView;
        @BindView(R.id.icon_chosen_fl)
        View mIconChosenFl;
        @BindView(R.id.icon_iv)
        ImageView mIconIv;
        @BindView(R.id.icon_name)
        TextView mIconName;

        public IconHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.root_view})
        public void onClicked(View view) {
            switch (view.getId()) {
                case R.id.root_view:
                    // Leaving the switch early keeps a detached holder from reaching
                    // toggleSelection and indexing with -1.
                    if(getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    toggleSelection();
                    // This reads the checked flag after the toggle, so it reflects the state the
                    // tap just produced.
                    if(icons.get(getAdapterPosition()).isChecked()) {
                        if (listener != null)
                            listener.onIconSelected(icons.get(getAdapterPosition()).getImageRes());
                    }else{
                        if (listener != null)
                            listener.onIconSelected(-1);
                    }
                    break;
            }
        }

        /**
         * Example: with nothing tapped, tapping 2 checks it and sets selectedPosition to 2.
         * Tapping 5 then checks 5, unchecks 2, rebinds both rows and sets selectedPosition to 5.
         * Tapping 5 again unchecks it, and the listener receives -1. A fourth tap on 5 checks it
         * again.
         */
        private void toggleSelection(){
            int pos = getAdapterPosition();
            if(selectedPosition == -1){
                icons.get(pos).setChecked(true);
                // notifyItemChanged makes RecyclerView call bindHolder for that row, and
                // bindHolder updates the marker from the new checked flag.
                notifyItemChanged(pos);
            } else{
                if(selectedPosition == pos){
                    icons.get(pos).setChecked(!icons.get(pos).isChecked());
                    notifyItemChanged(pos);
                } else{
                    icons.get(pos).setChecked(true);
                    icons.get(selectedPosition).setChecked(false);
                    notifyItemChanged(pos);
                    // The previous row is rebound too, so its marker is hidden.
                    notifyItemChanged(selectedPosition);
                }
            }
            // This runs in every branch, so selectedPosition always ends up as the tapped index,
            // even when the tap unchecked the icon.
            selectedPosition = pos;
        }
    }

    public IconHolder createHolder(ViewGroup parent, int position) {
        // The row is inflated with a null parent, so RecyclerView supplies default layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, null);
        return new IconHolder(itemView);
    }

    public void bindHolder(IconHolder holder, int position) {
        holder.mIconIv.setImageResource(icons.get(position).getImageRes());
        // The marker comes only from the entry's checked flag. That is why toggleSelection must
        // change the flag before asking for the rebind.
        holder.mIconChosenFl.setVisibility(icons.get(position).isChecked() ? View.VISIBLE : View.GONE);
        holder.mIconName.setText(icons.get(position).getNameRes());
    }

    public interface OnIconSelectedListener{
        /**
         * iconRes is the image resource of the checked icon, or -1 when the tap left the icon
         * unchecked.
         */
        void onIconSelected(int iconRes);
    }

    /**
     * 声明接口的引用
     */
    private OnIconSelectedListener listener;

    public void setOnIconSelectedListener(OnIconSelectedListener onIconSelectedListener) {
        listener = onIconSelectedListener;
    }
}
