/*
 * Shows a list of WifiGroup items in a RecyclerView, using a curtain row for groups whose
 * isCurtain() is true and a plain group row for all others. Each bind first detaches the property
 * callback left from the item the holder showed before. It then fills the views, wires click
 * listeners to the external callbacks, and registers one fresh callback on both the group and its
 * countdown task, so later property changes repaint only the affected views. Those repaints go
 * through a main-looper handler. Drag reordering swaps entries of the shared list in place and
 * then reports the move.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.databinding.Observable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.callback.WifiGroupCallback;
import com.pelralia.hdg.linkhome.storage.dao.SocketCountdownTask;
import com.pelralia.hdg.linkhome.storage.dao.WifiGroup;
import com.pelralia.hdg.linkhome.ui.holder.GroupCurtainHolder;
import com.pelralia.hdg.linkhome.ui.holder.GroupHolder;
import com.pelralia.hdg.linkhome.ui.widget.swipe.SwipeableAdapter;

import java.util.Collections;
import java.util.List;

public class GroupAdapter extends SwipeableAdapter<RecyclerView.ViewHolder, WifiGroup> {
    private static final String TAG = GroupAdapter.class.getSimpleName();
    /**
     * Only these two view types are produced; onCreateViewHolder treats every value other than
     * VIEW_TYPE_CURTAIN as a group row.
     */
    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_CURTAIN = 3;
    /**
     * The caller's list, held by reference, so the swaps done in onItemMove reorder the caller's
     * list as well.
     */
    private List<WifiGroup> groups;
    /**
     * Bound to the main looper so property callbacks, whichever thread fires them, update views on
     * the UI thread.
     */
    private Handler handler;

    /**
     * Receives group-row clicks; while it is null those clicks are ignored.
     */
    private WifiGroupCallback groupListener;
    /**
     * Receives curtain-row events; while it is null those events are ignored.
     */
    private ItemCallback<WifiGroup> itemListener;

    public GroupAdapter(List<WifiGroup> groups) {
        stopEditing();
        this.groups = groups;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onItemSwiped(int position) {

    }

    public void setGroupOperationListener(WifiGroupCallback listener) {
        this.groupListener = listener;
    }

    public void setItemListener(ItemCallback<WifiGroup> listener) {
        this.itemListener = listener;
    }

    /**
     * Moves one item by bubbling it through adjacent swaps, so every item between the two
     * positions shifts one step. For example, moving from 1 to 4 swaps (1,2), (2,3) and (3,4),
     * which leaves the old items 2..4 at 1..3. Equal positions swap nothing but still notify.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(groups, i, i + 1);
            }
        }

        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(groups, i, i - 1);
            }
        }

        // Reported after the list is reordered so the RecyclerView shows the same move the data
        // made.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Decides from the item itself, so a curtain group keeps its layout wherever it is moved.
     */
    @Override
    public int getItemViewType(int position) {
        if (groups.get(position).isCurtain()) {
            return VIEW_TYPE_CURTAIN;
        } else {
            return VIEW_TYPE_GROUP;
        }
    }

    /**
     * Dispatches on the holder's class, which onCreateViewHolder picked from getItemViewType; any
     * other holder class is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupHolder) {
            bindGroupHolder((GroupHolder) holder, position);
        } else if (holder instanceof GroupCurtainHolder){
            bindCurtainHolder((GroupCurtainHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_CURTAIN:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_curtain, parent, false);
                holder = new GroupCurtainHolder(view);
                break;

            // Any type other than the curtain one, VIEW_TYPE_GROUP included, gets the member
            // layout.
            default:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_member, parent, false);
                holder = new GroupHolder(view2);
                break;
        }

        return holder;
    }


    /**
     * Rebinds a new or recycled group holder. The order matters because the holder still carries
     * the group and callback from its last bind, and these must be detached before setGroup and
     * setPropertyCallback overwrite them.
     */
    private void bindGroupHolder(final GroupHolder holder, int position) {
        WifiGroup oldGroup = holder.getGroup();
        // Without this removal the old group would keep repainting a holder that now shows another
        // item.
        if (oldGroup != null) {
            oldGroup.removeOnPropertyChangedCallback(holder.getPropertyCallback());
            if (oldGroup.getCountdownTask() != null) {
                oldGroup.getCountdownTask().removeOnPropertyChangedCallback(holder.getPropertyCallback());
            }
        }
        final WifiGroup group = groups.get(position);
        // A null entry leaves the holder detached from its old group but with nothing new bound.
        if (group == null) {
            return;
        }

        // dragEnabled comes from the base adapter and is passed to every view update, so each part
        // of the row is drawn for the current drag state.
        holder.updateVisibility(dragEnabled);
        holder.updateBackground(group.isPowerOn(), group.isOnline(), dragEnabled);
        // Starts the countdown display from the group's task before the rest of the row is filled.
        bindCountdown(group, holder, false);

        holder.setGroup(group);
        holder.loadIcon(group);
        holder.setName(group.getGroupName());
        holder.updateTimerVisibility(group.isHasTimer(), dragEnabled);
        holder.updateColor(group.getgColorType());

        // The listener captures this bind's group and is replaced on every bind. Detail clicks go
        // to onAdd and root clicks go to onRemove.
        holder.setListener(new GroupHolder.GroupListener() {
            @Override
            public void onDetailClick() {
                if (groupListener != null) {
                    groupListener.onAdd(group);
                }
            }

            @Override
            public void onRootClick() {
                if (groupListener != null) {
                    groupListener.onRemove(group);
                }
            }

            @Override
            public void onDeselected() {
                // Only logs each group's name with its current index; a null or empty list logs
                // nothing.
                if (groups == null || groups.size() == 0) {
                    return;
                }
                for (int i = 0; i < groups.size(); i++) {
                    Log.d(TAG, groups.get(i).getGroupName() + "=" + i);
                }
            }
        });

        // One callback serves both the group and its countdown task, so the switch receives
        // property ids from either source. Ids that are not listed are ignored.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, final int propertyId) {
                // The first post moves handling onto the main looper. Each case then posts its
                // view update once more, so the update runs on a later pass of the main queue,
                // after this task finishes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // property ids reported by the group and its countdown task
                        switch (propertyId) {
                            // Countdown changes restart the countdown display with dataSetChange
                            // set to true.
                            case 20:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindCountdown(group, holder, true);
                                    }
                                });
                                break;

                            // Id 16 refreshes both background and icon; every other listed id
                            // refreshes a single part of the row.
                            case 16:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateBackground(group.isPowerOn(), group.isOnline(),
                                                dragEnabled);
                                        holder.loadIcon(group);
                                    }
                                });


                                break;

                            case 19:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateBackground(group.isPowerOn(), group.isOnline(),
                                                dragEnabled);
                                    }
                                });

                                break;
                            case 9:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.loadIcon(group);
                                    }
                                });

                                break;

                            case 5:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.setName(group.getGroupName());
                                    }
                                });

                                break;

                            case 6:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateColor(group.getgColorType());
                                    }
                                });

                                break;

                            case 8:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateTimerVisibility(group.isHasTimer(),
                                                dragEnabled);
                                    }
                                });
                                break;
                        }
                    }
                });

            }
        };

        // The task gets the same callback object as the group, so the single stored reference is
        // enough to detach both at the next bind.
        group.addOnPropertyChangedCallback(callback);
        group.getCountdownTask().addOnPropertyChangedCallback(callback);

        // Stored on the holder so the next bind of this holder can find and remove it.
        holder.setGroup(group);
        holder.setPropertyCallback(callback);
    }

    /**
     * Follows the same detach, fill, listen and register sequence as bindGroupHolder, but uses
     * curtain views and routes curtain events to itemListener.
     */
    private void bindCurtainHolder(final GroupCurtainHolder holder, int position) {
        WifiGroup oldGroup = holder.getGroup();
        if (oldGroup != null) {
            oldGroup.removeOnPropertyChangedCallback(holder.getPropertyCallback());
            if (oldGroup.getCountdownTask() != null) {
                oldGroup.getCountdownTask().removeOnPropertyChangedCallback(holder.getPropertyCallback());
            }
        }

        final WifiGroup group = groups.get(position);
        if (group == null) {
            return;
        }

        holder.updateOnlineState(group, dragEnabled);
        holder.updateCurtainIcons(group);
        holder.updateViewVisibility(dragEnabled, group.isOnline());
        // Passes true, so the holder's remaining seconds are not compared with the task's on this
        // call.
        bindCurtainCountdown(group, holder, true);

        holder.setGroup(group);
        holder.bindIcon(group);
        holder.bindName(group);
        holder.updateTimerVisibility(group.isHasTimer(), dragEnabled);
        holder.updateColorLabel(true, group.getgColorType());

        // Detail, up, down and stop map in order to onItemAdded, onItemChanged, onItemDeleted and
        // onItemSelected, each with this bind's group.
        holder.setListener(new GroupCurtainHolder.CurtainListener() {
            @Override
            public void onDetailClick() {
                if (itemListener != null) {
                    itemListener.onItemAdded(group);
                }
            }

            @Override
            public void onCurtainUp() {
                if (itemListener != null) {
                    itemListener.onItemChanged(group);
                }
            }

            @Override
            public void onCurtainDown() {
                if (itemListener != null) {
                    itemListener.onItemDeleted(group);
                }
            }

            @Override
            public void onCurtainStop() {
                if (itemListener != null) {
                    itemListener.onItemSelected(group);
                }

            }
        });

        // Handles the same ids as the group row, except that id 4 refreshes the curtain icons and
        // id 19 has no case.
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, final int propertyId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // property ids reported by the group and its countdown task
                        switch (propertyId) {
                            case 4:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateCurtainIcons(group);
                                    }
                                });

                                break;

                            case 16:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateOnlineState(group, dragEnabled);
                                        holder.bindIcon(group);
                                    }
                                });

                                break;

                            case 20:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bindCurtainCountdown(group, holder, true);
                                    }
                                });

                                break;
                            case 5:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.bindName(group);
                                    }
                                });

                                break;

                            case 9:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.bindIcon(group);
                                    }
                                });

                                break;

                            case 6:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateColorLabel(true, group.getgColorType());
                                    }
                                });

                                break;

                            case 8:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.updateTimerVisibility(group.isHasTimer(),
                                                dragEnabled);
                                    }
                                });

                                break;
                        }
                    }
                });

            }
        };

        group.addOnPropertyChangedCallback(callback);
        group.getCountdownTask().addOnPropertyChangedCallback(callback);

        // Stored so the next bind of this holder can remove it, as in bindGroupHolder.
        holder.setGroup(group);
        holder.setPropertyCallback(callback);
    }

    /**
     * Hands the group's task to the holder; a group without a task gets no countdown. When seconds
     * remain and the group's power state already equals the task's, the remaining seconds are
     * reset to 0 before starting. For example, rest 120 with group on and task on gives rest 0,
     * while group off and task on keeps 120.
     */
    private void bindCountdown(WifiGroup group, GroupHolder holder, boolean dataSetChange) {
        SocketCountdownTask task = group.getCountdownTask();
        if (task == null) {
            return;
        }

        if (task.getRestSeconds() == 0) {
            holder.startCountdown(task, group, dragEnabled);
        } else {
            if (group.isPowerOn() == task.isPowerOn()) {
                task.setRestSeconds(0);
            }
            holder.startCountdown(task, group, dragEnabled);
        }
    }

    /**
     * When dataSetChange is false and the task still has seconds, adopts the holder's remaining
     * seconds if they are positive and smaller. For example, task 60 with holder 45 becomes 45,
     * while holder 0 or holder 90 leaves 60.
     */
    private void bindCurtainCountdown(WifiGroup group, GroupCurtainHolder holder,
                                      boolean dataSetChange) {
        SocketCountdownTask task = group.getCountdownTask();

        if (!dataSetChange && task.getRestSeconds() != 0) {
            if (holder.getRemainingSeconds() > 0 &&
                    holder.getRemainingSeconds() < task.getRestSeconds()) {
                task.setRestSeconds(holder.getRemainingSeconds());
            }
        }

        holder.startCountdown(task, group, dragEnabled);
    }
}
