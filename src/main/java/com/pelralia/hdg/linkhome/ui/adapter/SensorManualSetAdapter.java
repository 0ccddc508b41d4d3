/*
 * Drives a fixed seven-row settings list for a light sensor device. getItemViewType maps each
 * position to one of four holder kinds, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills each row from the device's LightStates, turning stored values into slider
 * percentages. When the user lets go of a slider, the holder turns the slider position back into a
 * device value and hands it to the DeviceControlCallback set through setProgressListener. The
 * inner holders share the adapter's device, enabled flag and listeners. setEditable changes
 * whether rows accept input and rebinds every row.
 */
package com.pelralia.hdg.linkhome.ui.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.callback.DeviceControlCallback;
import com.pelralia.hdg.linkhome.storage.dao.LightStates;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.ui.widget.RangeSeekBar;
import com.pelralia.hdg.linkhome.utils.ImageGrayUtil;

public class SensorManualSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String logTag = SensorManualSetAdapter.class.getSimpleName();

	/**
	 * Notified when the tips icon in the first row is tapped; it is set through setTipsListener
	 * and may stay null.
	 */
	public interface TipsClickListener {
		void onTipsClick();
	}

	/**
	 * Source of every bound value. The on-time row also writes its new dusk value back into this
	 * object's LightStates before reporting it.
	 */
	private WifiDevice device;

	public SensorManualSetAdapter(WifiDevice device) {
		this.device = device;
	}

	/**
	 * Finds the index of duskOnTime in DUSK_ON_TIME and scales it to 0..100 in steps of 100/7, so
	 * index 3 gives about 42.86. Returns 0 when the value is absent or the device type is not -31,
	 * -30 or -28. If a value appears twice, the later index wins because the loop never stops
	 * early.
	 */
	private float duskToProgress(int duskOnTime) {
		float progress = 0;
		for (int i = 0; i < LightStates.DUSK_ON_TIME.length; i++) {
			int value = LightStates.DUSK_ON_TIME[i];
			switch (device.getDeviceType()){
				case -31 :
				case -30 :
				case -28 :
					if (duskOnTime == value) {
						float unitValue = (float) 100 / 7;
						progress = i * unitValue;
					}
					break;
			}
		}

		return progress;
	}

	/**
	 * Does the same lookup as duskToProgress, over PIR_ARR with steps of 100/7, and returns 0 when
	 * there is no match or the device type is not handled.
	 */
	private float pirToProgress(int pirDimmingVale) {
		float progress = 0;
		for (int i = 0; i < LightStates.PIR_ARR.length; i++) {
			int value = LightStates.PIR_ARR[i];
			switch (device.getDeviceType()){
				case -31 :
				case -30 :
				case -28 :
					if (pirDimmingVale == value) {
						float unitValue = (float) 100 / 7;
						progress = i * unitValue;
					}
					break;
			}
		}
		Log.d(logTag, "get pir progress:" + progress + ",value:" + pirDimmingVale);
		return progress;
	}

	/**
	 * Looks up luxValue in LUX_ARR and scales its index by 100/11, so index 2 gives about 18.18;
	 * returns 0 when nothing matches.
	 */
	private float luxToProgress(int luxValue) {
		float progress = 0;
		for (int i = 0; i < LightStates.LUX_ARR.length; i++) {
			int value = LightStates.LUX_ARR[i];
			switch (device.getDeviceType()){
				case -31 :
				case -30 :
				case -28 :
					if (luxValue == value) {
						float unitValue = (float) 100 / 11;
						progress = i * unitValue;
					}
					break;
			}
		}
		Log.d(logTag,"get lux progress:"+progress);
		return progress;
	}

	/**
	 * Scales the index of duration by 100/8, so each step is 12.5, the same width SecondHolder
	 * divides by when turning a drag back into an index. Type -31 searches PIR_DURATION_RANGE and
	 * types -30 and -28 search PIR_DURATION_RANGE_WALL. The loop bound comes from
	 * PIR_DURATION_RANGE, so the wall array must be at least that long.
	 */
	private float durationToProgress(int duration) {
		float progress = 0;
		for (int i = 0; i < LightStates.PIR_DURATION_RANGE.length; i++) {
			switch (device.getDeviceType()) {
				case -31:
					int value = LightStates.PIR_DURATION_RANGE[i];
					if (duration == value) {
						float unitValue = (float) 100 / 8;
						progress = i * unitValue;
					}
					break;
				case -30:
				case -28:
					int value2 = LightStates.PIR_DURATION_RANGE_WALL[i];
					if (duration == value2) {
						float unitValue = (float) 100 / 8;
						progress = i * unitValue;
					}
					break;
			}
		}
		return progress;
	}

	/**
	 * Positions 1, 3, 4 and 5 share the second layout, 0 uses the first, 2 the third and 6 the
	 * footer. Any other position yields -1, for which onCreateViewHolder returns no holder.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		switch (position) {
			case 0:
				type = 0;
				break;
			case 1:
			case 3:
			case 4:
			case 5:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 6:
				type = 3;
				break;
		}

		return type;
	}

	/**
	 * Colours a connector line with the theme colour when enabled and with the disabled colour
	 * otherwise.
	 */
	public void tintViewByState(View view, boolean enabled) {
		view.setBackgroundColor(enabled ?
				ContextCompat.getColor(BaseApplication.getInstance()
						.getContext(), R.color.main_theme_color) :
				ContextCompat.getColor(BaseApplication.getInstance()
						.getContext(), R.color.light_sensor_unable_color));
	}

	/**
	 * Makes at most one of the three connector frames visible: i of 0, 1 or 2 shows the first,
	 * second or third frame, 3 hides all of them, and any other value leaves visibility unchanged.
	 * INVISIBLE keeps the hidden frames' space, so the row height does not shift.
	 */
	public void showPage(FrameLayout birdRoot, FrameLayout boyRoot, FrameLayout growUpRoot, int i) {
		switch (i) {
			case 0:
				birdRoot.setVisibility(View.VISIBLE);
				boyRoot.setVisibility(View.INVISIBLE);
				growUpRoot.setVisibility(View.INVISIBLE);
				break;
			case 1:
				birdRoot.setVisibility(View.INVISIBLE);
				boyRoot.setVisibility(View.VISIBLE);
				growUpRoot.setVisibility(View.INVISIBLE);
				break;
			case 2:
				birdRoot.setVisibility(View.INVISIBLE);
				boyRoot.setVisibility(View.INVISIBLE);
				growUpRoot.setVisibility(View.VISIBLE);
				break;
			case 3:
				birdRoot.setVisibility(View.INVISIBLE);
				boyRoot.setVisibility(View.INVISIBLE);
				growUpRoot.setVisibility(View.INVISIBLE);
				break;
		}
	}


	/**
	 * Each branch first applies the editable state and then the row-specific settings, so a row
	 * that must stay locked, such as the brightness row through setSeekStyle(false), overrides the
	 * enabled state afterwards.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof FirstHolder) {
			((FirstHolder) holder).setActive(enabled);
			switch (position) {
				case 0:
					((FirstHolder) holder).setRootHighlight(true);
					((FirstHolder) holder).setTipsVisible(true);
					((FirstHolder) holder).setTagText(R.string.Lux_dimming);
					((FirstHolder) holder).setLeftIcon(R.mipmap.lux_dimming_low);
					((FirstHolder) holder).setRightIcon(R.mipmap.lux_dimming_high);
					((FirstHolder) holder).setSeekStyle(false);
					if(device != null){
						// Maps brightness 40..200 onto the seek bar range: brightness 120 with a
						// max of 100 gives 80 * 100 / 160 = 50. Values below 40 give a negative
						// progress, which the seek bar clamps to 0.
						int devBrightness = device.getLightStates().getBrightness() - 40;
						// Multiplying before dividing keeps integer precision; dividing max by 160
						// first would give 0 for a max of 100.
						int progress = devBrightness * ((FirstHolder) holder).mSensorManualFirstSeekBar.getMax() / (200 - 40);
						Log.d(logTag, "brightness:" + device.getLightStates().getBrightness() + ",brightness progress:" + progress);
						((FirstHolder) holder).setSeekProgress(progress);
						((FirstHolder) holder).setLineLevel(0);
					}
					((FirstHolder) holder).setValueVisible(true);
					((FirstHolder) holder).setValueTexts(20, 100, true);
					break;
				case 4:
					((FirstHolder) holder).setRootHighlight(false);
					((FirstHolder) holder).setTipsVisible(false);
					((FirstHolder) holder).setTagText(R.string.Pir_dimiming);
					((FirstHolder) holder).setLeftIcon(R.mipmap.lux_dimming_low);
					((FirstHolder) holder).setRightIcon(R.mipmap.lux_dimming_high);
					((FirstHolder) holder).setSeekStyle(enabled);
					if (device != null) {
						// Maps PIR dimming 20..100 onto 0..100, so a stored 60 gives 100 * 40 / 80
						// = 50. Unlike the brightness row, this uses a fixed 100 rather than the
						// bar's max.
						int value = device.getLightStates().getPirDimming() - 20;
						int dimProgress = 100 * value / (100 - 20);
						Log.d(logTag, "dim device progress:" + dimProgress + "---dim value:" + device.getLightStates().getPirDimming());
						((FirstHolder) holder).setSeekProgress(dimProgress);
					}
					((FirstHolder) holder).setLineLevel(1);
					((FirstHolder) holder).setValueVisible(true);
					((FirstHolder) holder).setValueTexts(10,50,true);
					break;
			}
		} else if (holder instanceof SecondHolder) {
			((SecondHolder) holder).setEnabledState(enabled);
			switch (position) {
				case 1:
					((SecondHolder) holder).setRootHighlight(true);
					((SecondHolder) holder).setTagText(R.string.Pir_duration);
					// The duration marks depend on the device type; for any other type no setRange
					// call is made here.
					switch (device.getDeviceType()) {
						case -31:
							((SecondHolder) holder)
									.setRange(R.array.pir_duration_array,R.array.pir_duration_number,8);
							break;
						case -30:
						case -28:
							((SecondHolder) holder)
									.setRange(R.array.pir_duration_array_wall,R.array.pir_duration_number_wall,8);
							break;
					}
					((SecondHolder) holder).setDuskVisible(false);
					if(device != null){
						int value = device.getLightStates().getDurationTime();
						// The handle position comes from durationToProgress, so an unknown
						// duration puts the handle at 0.
						float progress = durationToProgress(value);
						((SecondHolder) holder).setRangeValue( progress);
					}
					((SecondHolder) holder).setLineLevel(1);
					break;
				// The lux row is re-enabled and then narrowed by setActiveState: it accepts input
				// only when the list is editable and the stored dusk is not 20. Its connector
				// lines keep the tint from setEnabledState.
				case 3:
					((SecondHolder) holder).setEnabledState(enabled);
					((SecondHolder)holder).setActiveState(
							(enabled && device.getLightStates().getDusk() != 20)
					);
					((SecondHolder) holder).setRootHighlight(false);
					((SecondHolder) holder).setTagText(R.string.Lux);
					((SecondHolder) holder).setDuskVisible(false);
					((SecondHolder) holder).setRange(R.array.lux_value, -1, 11);
					((SecondHolder) holder).setLineLevel(0);
					// A lux value not found in LUX_ARR puts the handle at 0.
					float luxProgress = luxToProgress(device.getLightStates().getLux());
					((SecondHolder) holder).setRangeValue(luxProgress);
					break;
				case 4:
					((SecondHolder) holder).setRootHighlight(false);
					((SecondHolder) holder).setTagText(R.string.Pir_dimiming);
					((SecondHolder) holder).setRange(R.array.pir_dimming_value, -1, 7);
					((SecondHolder) holder).setDuskVisible(false);
					((SecondHolder) holder).setLineLevel(1);
					// PIR dimming is shown on the 7-step range slider; pirToProgress returns 0 for
					// values it does not know.
					float pirProgress = pirToProgress(device.getLightStates().getPirDimming());
					((SecondHolder) holder).setRangeValue(pirProgress);
					break;
				case 5:
					((SecondHolder) holder).setRootHighlight(false);
					((SecondHolder) holder).setTagText(R.string.On_time);
					((SecondHolder) holder).setRange(R.array.on_time_array,-1,7);
					((SecondHolder) holder).setDuskVisible(true);
					((SecondHolder) holder).setLineLevel(2);
					// The on-time row shows the dusk icon and uses 7 steps, the same width its
					// drag handler divides by.
					if(device!=null){
						int duskValue = device.getLightStates().getDusk();
						float progress = duskToProgress(duskValue);
						((SecondHolder) holder).setRangeValue(progress);
					}
					break;
			}
		} else if (holder instanceof ThirdHolder) {
			((ThirdHolder) holder).setActive(enabled);
			switch (position) {
				case 2:
					if (device != null) {
						int value = device.getLightStates().getSensitivity();
						// Sensitivity is read as 0..100 and scaled to the bar: 30 with a max of
						// 200 gives 200 * 30 / 100 = 60, and the drag handler turns 60 back into
						// 30.
						int progress = ((ThirdHolder) holder).mSensorManualFirstSeekBar.getMax() * value / 100;
						((ThirdHolder) holder).setSeekProgress(progress);
						((ThirdHolder) holder).setSeekEnabled(enabled);
					}
					((ThirdHolder) holder).setLineLevel(2);
					break;
			}
		}
	}

	@Override
	public int getItemCount() {
		// The list length is fixed because rows are positions, not data items. Adding a row means
		// updating getItemViewType, onCreateViewHolder and the holders' position switches
		// together.
		return 7;
	}

	/**
	 * Each row reports through its own method: duration uses onDisconnected, lux uses onConnected,
	 * PIR dimming uses onSelect, on-time uses onStateChanged (or onSelect with 0), and sensitivity
	 * uses onDelete. While this is null, releasing a slider sends nothing.
	 */
	private DeviceControlCallback progressListener;

	public void setProgressListener(DeviceControlCallback progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * Whether rows accept input; every holder reads it during binding.
	 */
	private boolean enabled;

	public void setEditable(boolean editable) {
		// notifyDataSetChanged rebinds all seven rows, so the new state reaches views that are
		// already on screen.
		this.enabled = editable;
		this.notifyDataSetChanged();
	}

	private SensorManualSetAdapter.TipsClickListener tipsListener;

	public void setTipsListener(SensorManualSetAdapter.TipsClickListener tipsListener) {
		this.tipsListener = tipsListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		switch (viewType) {
			case 0:
				// Layouts are inflated without a parent, so the root's layout_ attributes are
				// dropped and RecyclerView supplies its default layout parameters.
				View first = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manual_first,
						null);
				viewHolder = new FirstHolder(first);
				break;
			case 1:
				View second = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_manual_socond, null);
				viewHolder = new SecondHolder(second);
				break;
			case 2:
				View third = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_manual_third, null);
				viewHolder = new ThirdHolder(third);
				break;
			case 3:
				View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manual_foot,
						null);
				viewHolder = new FooterHolder(foot);
				break;
		}
		// Null for a view type outside 0..3.
		return viewHolder;
	}

	/**
	 * 首页样式
	 */
	class FirstHolder extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Filled by ButterKnife.bind in the constructor; these fields stay null until then.
		 */
		@BindView(R.id.sensor_manual_first_view_left)
		ImageView mSensorManualFirstViewLeft;
		@BindView(R.id.sensor_manual_first_seek_bar)
		SeekBar mSensorManualFirstSeekBar;
		@BindView(R.id.sensor_manual_first_view_right)
		ImageView mSensorManualFirstViewRight;
		@BindView(R.id.sensor_manual_tag)
		TextView mSensorManualTag;
		@BindView(R.id.sensor_manual_tips)
		ImageView mSensorManualTips;
		@BindView(R.id.root_view)
		View mRootView;
		@BindView(R.id.connect_line_top_h)
		View mConnectLineTopH;
		@BindView(R.id.connect_line_top_v)
		View mConnectLineTopV;
		@BindView(R.id.connect_line_top)
		FrameLayout mConnectLineTop;
		@BindView(R.id.connect_line_center_v)
		View mConnectLineCenterV;
		@BindView(R.id.connect_line_center)
		FrameLayout mConnectLineCenter;
		@BindView(R.id.connect_line_bottom_h)
		View mConnectLineBottomH;
		@BindView(R.id.connect_line_bottom_v)
		View mConnectLineBottomV;
		@BindView(R.id.connect_line_bottom)
		FrameLayout mConnectLineBottom;
		@BindView(R.id.sensor_manual_first_value_left)
		TextView mSensorManualFirstValueLeft;
		@BindView(R.id.sensor_manual_first_value_right)
		TextView mSensorManualFirstValueRight;

		public FirstHolder(View itemView) {
			super(itemView);
			// Binding must come before bindListeners, which uses the seek bar field that bind
			// fills in.
			ButterKnife.bind(this, itemView);
			bindListeners();
		}

		private void bindListeners() {
			mSensorManualFirstSeekBar.setOnSeekBarChangeListener(this);
		}

		/**
		 * A tap on the tips icon is forwarded to tipsListener only when one is set.
		 */
		@OnClick({R.id.sensor_manual_tips})
		public void OnClicked(View v) {
			switch (v.getId()) {
				case R.id.sensor_manual_tips:
					if (tipsListener != null) {
						tipsListener.onTipsClick();
					}
					break;
			}
		}

		/**
		 * Chooses which connector frame this row shows; showPage describes the accepted values.
		 */
		public void setLineLevel(int i) {
			showPage(mConnectLineTop, mConnectLineCenter, mConnectLineBottom, i);
		}

		/**
		 * 设置两边数据
		 *
		 * @param left  左边数据
		 * @param right 右边数据
		 */
		public void setValueTexts(int left, int right, boolean showUnit) {
			// Builds each label from the number plus an optional percent sign, so (20, 100, true)
			// shows 20% and 100%.
			mSensorManualFirstValueLeft.setText("" + left + (showUnit ? "%" : ""));
			mSensorManualFirstValueRight.setText("" + right + (showUnit ? "%" : ""));
		}

		public void setActive(boolean info) {
			setActiveWithTag(info, "");
		}

		public void setActiveWithTag(boolean active, String tag) {
			// When inactive, this greys the tag text and connector lines, dims both icons to half
			// opacity and disables the seek bar; when active, it restores them.
			mSensorManualTag.setTextColor(active ? ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.main_theme_color) : ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.light_sensor_unable_color));
			mSensorManualFirstViewLeft.setAlpha(active ? 1f : 0.5f);
			mSensorManualFirstViewRight.setAlpha(active ? 1f : 0.5f);
			mSensorManualFirstSeekBar.setEnabled(active);
			tintViewByState(mConnectLineBottomH, active);
			tintViewByState(mConnectLineCenterV, active);
			tintViewByState(mConnectLineTopV, active);
			tintViewByState(mConnectLineBottomV, active);
			tintViewByState(mConnectLineTopH, active);
			// The grey state is applied only if the tips icon is visible at the moment of this
			// call.
			if (mSensorManualTips.getVisibility() == View.VISIBLE) {
				ImageGrayUtil.applyGrayState(active, mSensorManualTips);
			}
		}

		public void setTagText(int tagText) {
			mSensorManualTag.setText(tagText);
		}

		public void setRootHighlight(boolean isHighLight) {
			mRootView.setBackgroundColor(isHighLight ? ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.white) : ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.dark_white));
		}

		public void setLeftIcon(int leftIcon) {
			mSensorManualFirstViewLeft.setImageResource(leftIcon);
		}

		public void setRightIcon(int rightIcon) {
			mSensorManualFirstViewRight.setImageResource(rightIcon);
		}

		/**
		 * Both enables the seek bar and swaps its track drawable, so calling this after
		 * setActiveWithTag overrides the enabled state that method set.
		 */
		public void setSeekStyle(boolean isSelect) {
			mSensorManualFirstSeekBar.setEnabled(isSelect);
			Drawable selectDrawable =
					isSelect ? ContextCompat.getDrawable(BaseApplication.getInstance()
									.getContext(), R.drawable.sensor_select_seek_bar) :
							ContextCompat.getDrawable(BaseApplication.getInstance().getContext(),
									R.drawable.sensor_unnable_seek_bar);
			// The new drawable gets the old one's bounds so it is drawn in the same area straight
			// away.
			Rect rect = mSensorManualFirstSeekBar.getProgressDrawable().getBounds();
			mSensorManualFirstSeekBar.setProgressDrawable(selectDrawable);
			mSensorManualFirstSeekBar.getProgressDrawable().setBounds(rect);
		}

		public void setSeekProgress(int seekProgress) {
			mSensorManualFirstSeekBar.setProgress(seekProgress);
		}

		public void setValueVisible(boolean visible) {
			mSensorManualFirstValueLeft.setVisibility(visible ? View.VISIBLE :
					View.GONE);
			mSensorManualFirstValueRight.setVisibility(visible ? View.VISIBLE :
					View.GONE);
		}

		public void setTipsVisible(boolean visible) {
			// Clickability changes only while the icon is currently visible. Hiding a visible icon
			// also makes it unclickable, while showing a hidden one leaves its clickable flag as
			// it was.
			if (mSensorManualTips.getVisibility() == View.VISIBLE) {
				mSensorManualTips.setClickable(visible);
			}
			mSensorManualTips.setVisibility(visible ? View.VISIBLE :
					View.GONE);
		}

		/**
		 * Dragging sends nothing; the value is reported once, on release.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Fraction of the bar from 0 to 1. The position is read at release time and is -1 when
			// the holder has no adapter position, which matches no case.
			final float progress = 1.0f * seekBar.getProgress() / seekBar.getMax();
			final int position = getAdapterPosition();
			Log.d(logTag, "stop first track touch:" + progress);
			if (progressListener != null) {
				switch (position) {
					case 3: {
						// Scales the fraction to 0..1000, so releasing half way sends 500.
						progressListener.onConnected((int) (progress * (100 * 10)));
					}
                    break;
					// Maps the fraction onto 20..100: half way sends 20 + 0.5 * 80 = 60, the
					// inverse of the bind-time mapping.
					case 4:
						//pir调光
						progressListener.onSelect((int) (20 + progress * 80));
						break;
				}
			}
		}
	}

	/**
	 * 第二种布局 包括时间显示
	 */
	public class SecondHolder extends RecyclerView.ViewHolder implements RangeSeekBar
			.OnRangeChangedListener {
		@BindView(R.id.sensor_manual_second_tag)
		TextView mSensorManualSecondTag;
		@BindView(R.id.sensor_manual_second_seekbar)
		RangeSeekBar mSensorManualSecondSeekBar;
		@BindView(R.id.sensor_manual_second_dusk)
		ImageView mSensorManualSecondDusk;
		@BindView(R.id.root_view)
		View mRootView;
		@BindView(R.id.connect_line_top_h)
		View mConnectLineTopH;
		@BindView(R.id.connect_line_top_v)
		View mConnectLineTopV;
		@BindView(R.id.connect_line_top)
		FrameLayout mConnectLineTop;
		@BindView(R.id.connect_line_center_v)
		View mConnectLineCenterV;
		@BindView(R.id.connect_line_center)
		FrameLayout mConnectLineCenter;
		@BindView(R.id.connect_line_bottom_h)
		View mConnectLineBottomH;
		@BindView(R.id.connect_line_bottom_v)
		View mConnectLineBottomV;
		@BindView(R.id.connect_line_bottom)
		FrameLayout mConnectLineBottom;

		public SecondHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The listener is attached after binding, since the seek bar field is null until bind
			// runs.
			bindListeners();
		}

		private void bindListeners() {
			mSensorManualSecondSeekBar.setOnRangeChangedListener(this);
		}

		/**
		 * The value is a position on the 0..100 scale fixed by setRange.
		 */
		public void setRangeValue(float value) {
			Log.d(logTag, "second progress:" + value);
			mSensorManualSecondSeekBar.setValue(value);
		}

		public void setTagText(int tagText) {
			mSensorManualSecondTag.setText(tagText);
		}

		/**
		 * 设置seekBar的范围值
		 *
		 * @param id       范围id
		 * @param unitId   单位
		 * @param interval 分隔长度
		 */
		public void setRange(int id, int unitId, int interval) {
			// Every range is fixed to 0..100 whatever the row. The drag handler therefore turns a
			// position back into an array index by dividing by 100 over the interval passed here:
			// 12.5 for 8, about 9.09 for 11 and about 14.29 for 7.
			mSensorManualSecondSeekBar.setRules(0,
					100, 0, interval);
			mSensorManualSecondSeekBar.setMarkArrays(id, unitId);
		}

		/**
		 * Intermediate range changes are ignored; values are sent only in onStopTrackingTouch.
		 */
		@Override
		public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

		}

		@Override
		public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

		}

		public void setRootHighlight(boolean isHighLight) {
			mRootView.setBackgroundColor(isHighLight ? ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.white) : ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.dark_white));
		}

		public void setLineLevel(int i) {
			showPage(mConnectLineTop, mConnectLineCenter, mConnectLineBottom, i);
		}

		@Override
		public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
			int position = getAdapterPosition();
			// Exactly two values are needed. The first is the handle position used below, and the
			// ratio of the two only feeds the log.
			float[] values = view.getCurrentRange();
			if (values.length != 2) {
				return;
			}
			float progress = values[0] / values[1];
			if (progressListener != null) {
				switch (position) {
					case 1:
						// 12.5 is 100/8, so a handle at 37.5 gives index 3. Truncation means a
						// position just under a mark selects the lower step.
						int index = (int) (values[0] / 12.5f);
						Log.d(logTag, "duration: index:" + index + " max:" + values[1] + " min:" + values[0]);
						// The index is checked against PIR_DURATION_RANGE only, and the same index
						// also reads PIR_DURATION_RANGE_WALL for types -30 and -28.
						if (index >= 0 && index < LightStates.PIR_DURATION_RANGE.length) {
							switch (device.getDeviceType()) {
								case -31:
									int duration = LightStates.PIR_DURATION_RANGE[index];
									progressListener.onDisconnected(duration);
									break;
								case -30:
								case -28:
									int duration2 = LightStates.PIR_DURATION_RANGE_WALL[index];
									progressListener.onDisconnected(duration2);
									break;
							}
						}
						break;
					case 3:
						// 9.090909 is 100/11, so a handle at 50 gives index 5.
						int luxIndex = (int) (values[0] / 9.090909f);
						Log.d(logTag, "lux index:" + luxIndex);
						if (luxIndex >= 0 && luxIndex < LightStates.LUX_ARR.length) {
							int luxValue = LightStates.LUX_ARR[luxIndex];
							progressListener.onConnected(luxValue);
						}
						break;
					case 4:
						// 14.285714 is 100/7, so a handle at 50 gives index 3.
						int pirIndex = (int) (values[0] / 14.285714f);
						Log.d(logTag, "pir index:" + pirIndex + ", range:" + values[0]);
						if (pirIndex >= 0 && pirIndex < LightStates.PIR_ARR.length) {
							int i = LightStates.PIR_ARR[pirIndex];
							Log.d(logTag, "pir value:" + i);
							progressListener.onSelect(i);
						}
						break;
					case 5:
						int duskIndex = (int) (values[0] / 14.285714f);
						Log.d(logTag, "dusk index:" + duskIndex);
						if (duskIndex >= 0 && duskIndex < LightStates.DUSK_ON_TIME.length) {
							int duskValue = LightStates.DUSK_ON_TIME[duskIndex];
							// A zero entry is sent through onSelect and returns early, leaving the
							// stored dusk value unchanged.
							if (duskValue == 0) {
								progressListener.onSelect(0);
								return;
							}
							int value = device.getLightStates().getDusk();
							// isDusk is true only when the change crosses the value 20, either
							// from 20 to another value or from another value to 20. Moving between
							// two values other than 20, or staying at 20, gives false.
							boolean isDusk = !((value != 20 || duskValue == 20) && (value == 20 || duskValue != 20));
							// The model is updated before the callback, so the lux row's active
							// state, which reads getDusk, reflects the change on the next bind.
							device.getLightStates().setDusk(duskValue);
							//值为20时传0
							int value2 = duskValue;
							// A value of 20 is sent as 0; any other value is sent unchanged.
							int progress2 = value2 == 20 ? 0 : duskValue;
							progressListener.onStateChanged(progress2, isDusk);
						}
						// Returns rather than breaking, so the shared log below is skipped for
						// this row.
						return;
				}
				Log.d(logTag, "stop second track touch progress:" + progress);
			}

		}

		public void setDuskVisible(boolean duskVisible) {
			mSensorManualSecondDusk.setVisibility(duskVisible ? View.VISIBLE :
					View.GONE);
		}

		public void setEnabledState(boolean enabled) {

			// setEnabled is called only when the state actually changes.
			if (mSensorManualSecondSeekBar.isEnabled() != enabled) {
				mSensorManualSecondSeekBar.setEnabled(enabled);
			}
			mSensorManualSecondTag.setTextColor(enabled ? ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.main_theme_color) : ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.light_sensor_unable_color));
			// Of the two track colours, the first stays fixed and the second switches between the
			// enabled and the disabled literal.
			mSensorManualSecondSeekBar.setLineColor(Color.parseColor("#A1A3A6"),
					enabled ? Color.parseColor("#EF732B") : Color.parseColor("#D8D8D8"));
			tintViewByState(mConnectLineBottomH, enabled);
			tintViewByState(mConnectLineCenterV, enabled);
			tintViewByState(mConnectLineTopV, enabled);
			tintViewByState(mConnectLineBottomV, enabled);
			tintViewByState(mConnectLineTopH, enabled);
		}

		/**
		 * Matches setEnabledState for the tag, slider and track but leaves the connector lines
		 * alone, so it can narrow a row's input state after setEnabledState without re-tinting
		 * them.
		 */
		public void setActiveState(boolean active) {
			mSensorManualSecondTag.setTextColor(active ? ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.main_theme_color) : ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.light_sensor_unable_color));
			if (mSensorManualSecondSeekBar.isEnabled() != active) {
				mSensorManualSecondSeekBar.setEnabled(active);
			}
			mSensorManualSecondSeekBar.setLineColor(Color.parseColor("#A1A3A6"), active ? Color.parseColor("#EF732B") : Color.parseColor("#D8D8D8"));
		}
	}

	/**
	 * 第三个页面
	 */
	class ThirdHolder extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener {
		@BindView(R.id.sensor_manual_third_tag)
		TextView mSensorManualThirdTag;
		@BindView(R.id.sensor_manual_third_view_left)
		TextView mSensorManualThirdViewLeft;
		/**
		 * This id is shared with the first layout's seek bar.
		 */
		@BindView(R.id.sensor_manual_first_seek_bar)
		SeekBar mSensorManualFirstSeekBar;
		@BindView(R.id.sensor_manual_third_view_right)
		TextView mSensorManualThirdViewRight;
		@BindView(R.id.root_view)
		View mRootView;
		@BindView(R.id.connect_line_top_h)
		View mConnectLineTopH;
		@BindView(R.id.connect_line_top_v)
		View mConnectLineTopV;
		@BindView(R.id.connect_line_top)
		FrameLayout mConnectLineTop;
		@BindView(R.id.connect_line_center_v)
		View mConnectLineCenterV;
		@BindView(R.id.connect_line_center)
		FrameLayout mConnectLineCenter;
		@BindView(R.id.connect_line_bottom_h)
		View mConnectLineBottomH;
		@BindView(R.id.connect_line_bottom_v)
		View mConnectLineBottomV;
		@BindView(R.id.connect_line_bottom)
		FrameLayout mConnectLineBottom;

		public ThirdHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The listener is attached right after binding, since the field is null before bind
			// runs.
			mSensorManualFirstSeekBar.setOnSeekBarChangeListener(this);
		}

		public void setLineLevel(int i) {
			showPage(mConnectLineTop, mConnectLineCenter, mConnectLineBottom, i);
		}

		/**
		 * Unlike FirstHolder.setActive, this does not disable the seek bar; setSeekEnabled does
		 * that separately during binding.
		 */
		public void setActive(boolean info) {
			mSensorManualThirdTag.setTextColor(info ? ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.main_theme_color) : ContextCompat.getColor(BaseApplication.getInstance()
					.getContext(), R.color.light_sensor_unable_color));
			mSensorManualThirdViewLeft.setAlpha(info ? 1f : 0.5f);
			mSensorManualThirdViewRight.setAlpha(info ? 1f : 0.5f);
			tintViewByState(mConnectLineBottomH, info);
			tintViewByState(mConnectLineCenterV, info);
			tintViewByState(mConnectLineTopV, info);
			tintViewByState(mConnectLineBottomV, info);
			tintViewByState(mConnectLineTopH, info);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		public void setSeekProgress(int progress) {
			mSensorManualFirstSeekBar.setProgress(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// The fraction of the bar is sent as 0..100, so progress 60 of 200 sends 30.
			float process = 1.0f * seekBar.getProgress() / seekBar.getMax();
			int position = getAdapterPosition();
			if (progressListener != null) {
				switch (position) {
					case 2:
						progressListener.onDelete((int) (process * 100));
						break;
				}
			}
		}

		public void setSeekEnabled(boolean enabled) {
			// Drawables are swapped only when the state changes, so rebinding with the same state
			// leaves the bar untouched.
			if (mSensorManualFirstSeekBar.isEnabled() != enabled) {
				mSensorManualFirstSeekBar.setEnabled(enabled);
				Drawable selectDrawable =
						enabled ? ContextCompat.getDrawable(BaseApplication.getInstance()
										.getContext(), R.drawable.sensor_select_seek_bar) :
								ContextCompat.getDrawable(BaseApplication.getInstance().getContext(),
										R.drawable.sensor_unnable_seek_bar);
				Rect rect = mSensorManualFirstSeekBar.getProgressDrawable().getBounds();
				mSensorManualFirstSeekBar.setProgressDrawable(selectDrawable);
				mSensorManualFirstSeekBar.getProgressDrawable().setBounds(rect);
			}

		}
	}

	/**
	 * 最后一页 显示空白
	 */
	class FooterHolder extends RecyclerView.ViewHolder {

		/**
		 * The footer row has no views to bind, and onBindViewHolder has no branch for it.
		 */
		public FooterHolder(View itemView) {
			super(itemView);
		}
	}
}
