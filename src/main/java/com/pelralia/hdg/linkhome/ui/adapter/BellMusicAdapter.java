/*
 * Lists bell tunes and shows a check icon on rows whose MusicBean is checked. Row clicks are not
 * wired inside the adapter, so the owner must call onItemClick with the position. That call goes
 * to updateCheckedState, which moves or toggles the checked flag on the beans, redraws only the
 * affected rows, and then passes the tune name to the listener. The constructor keeps the caller's
 * list itself, so flag changes are visible to the caller.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.MusicBean;

import java.util.ArrayList;
import java.util.List;

public class BellMusicAdapter extends RecyclerView.Adapter<BellMusicAdapter.BellMusicHolder> {

    /**
     * Holds the last position passed to onItemClick.
     */
    private int selectedPosition = 0;

    /**
     * Stays at -1 until the first click, so the first click only sets the clicked row, whatever
     * flags the beans arrived with.
     */
    private int checkedPosition = -1;//选中项保存
    private OnMusicSelectedListener listener;
    private List<MusicBean> musicList = new ArrayList<>();

    public BellMusicAdapter(List<MusicBean> musicList) {
        // The caller's list is held directly rather than copied, so the default ArrayList is
        // discarded.
        this.musicList = musicList;

    }

    public BellMusicAdapter.BellMusicHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bell_music, null);
        return new BellMusicHolder(view);
    }

    public void onItemClick(int position) {
        selectedPosition = position;
        updateCheckedState(selectedPosition);
        if (listener != null) {
            // The name is reported even when the click unchecked the row. For example, clicking
            // row 2 twice checks it and then unchecks it, and both clicks report row 2's name.
            listener.onMusicSelected(musicList.get(selectedPosition).getMusicName());
        }

    }

    public void bindHolder(BellMusicAdapter.BellMusicHolder holder, int position) {
        holder.mMusicName.setText(musicList.get(position).getMusicName());
        // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not a row
        // is checked.
        holder.mMusicChecked.setVisibility(musicList.get(position).isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 更新数据，使被点击的Item变成Checked状态
     */
    private void updateCheckedState(int selectedPosition) {
        /**-1表示都不是被选中状态*/
        if (checkedPosition == -1) {
            //不用更新全部数据，只需要更新当前点击的即可
            musicList.get(selectedPosition).setChecked(true);
            notifyItemChanged(selectedPosition);
            //点击的与记录表示同一个Item,改变Item状态就行。
        } else if (checkedPosition == selectedPosition) {
            // A second click on the same row flips its flag, so the list can end with no row
            // checked.
            musicList.get(selectedPosition).setChecked(!musicList.get(selectedPosition).isChecked());
            notifyItemChanged(selectedPosition);
        } else {
            //点击的与记录表示不同Item,那么将以前记录的为False，点击的改为true
            musicList.get(selectedPosition).setChecked(true);
            // For example, if row 1 is checked and row 3 is clicked, row 3 becomes true, row 1
            // becomes false, both rows are redrawn, and checkedPosition becomes 3.
            musicList.get(checkedPosition).setChecked(false);
            //局部更新两个Item
            notifyItemChanged(selectedPosition);
            notifyItemChanged(checkedPosition);
        }
        //更新当前点击的位置，方便下次点击时作为以前点击的位置使用。
        checkedPosition = selectedPosition;
    }

    public void setListener(OnMusicSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public void onBindViewHolder(BellMusicAdapter.BellMusicHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public BellMusicAdapter.BellMusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class BellMusicHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.music_name)
        TextView mMusicName;
        @BindView(R.id.music_checked)
        ImageView mMusicChecked;

        public BellMusicHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMusicSelectedListener {
        void onMusicSelected(String musicName);
    }
}
