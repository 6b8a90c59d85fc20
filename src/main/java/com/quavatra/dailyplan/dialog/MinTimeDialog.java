/*
 * Builds a time dialog cut down to one scrolling minute column: the layout's hour and second lists
 * are hidden, and the minute list gets 60 labels from an adapter and a picker layout manager.
 * setTime, setMinute and scrollToMinute preselect a list position, clamped to the list. Cancel and
 * confirm dismiss the dialog and then call the optional OnListener; confirm passes the layout
 * manager's picked position. run re-centres the list on the current minute while it is idle, and
 * reposts itself every second while its time check holds.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.aop.SingleClick;
import com.quavatra.dailyplan.common.MyAdapter;
import com.quavatra.dailyplan.other.PickerLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *    desc  : 时间选择对话框
 */
public final class MinTimeDialog {

    /**
     * {@link BaseDialog.Builder}
     */
    public static final class Builder
            extends UIDialog.Builder<Builder>
            implements Runnable {

        /**
         * The only visible picker column; positions 0 to 59 show the labels 01 to 60.
         */
        public final RecyclerView minuteList;
        public final PickerAdapter adapter;
        /**
         * Its picked position is the value handed to onConfirm and read by run.
         */
        public final PickerLayoutManager layoutManager;
        /**
         * May stay null, in which case the buttons only dismiss the dialog.
         */
        public OnListener listener;

        public Builder(Context context) {
            super(context);

            // The custom layout must be set before the findViewById calls below, which look up its
            // three lists.
            setCustomView(R.layout.time_dialog);
            setTitle(R.string.time_title);

            // 隐藏小时列表
            findViewById(R.id.rv_time_hour).setVisibility(View.GONE);


            minuteList = findViewById(R.id.rv_time_minute);


            // 隐藏秒数列表
            findViewById(R.id.rv_time_second).setVisibility(View.GONE);

            adapter = new PickerAdapter(context);

            List<String> minuteArray = new ArrayList<>(60);
            // Position i-1 holds label i, zero-padded below 10: position 6 reads "07" followed by
            // the minute word.
            for (int i = 1; i <= 60; i++) {
                minuteArray.add(( i < 10 ? "0" : "") + i + " " + getString(R.string.common_minute));
            }
            adapter.setData(minuteArray);

            layoutManager = new PickerLayoutManager.Builder(context).build();
            minuteList.setLayoutManager(layoutManager);
            minuteList.setAdapter(adapter);
        }



        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置时间
         *
         * @param time              140030
         */
        public Builder setTime(String time) {
            // 如果对方传过来的数据不是六位的时间，就不自动滚动选中效果
            if (time.matches("\\d{6}")) {
                // In hhmmss form, characters 2 and 3 are the minute, so "140030" scrolls to
                // position 0; any other format leaves the list where it is.
                setMinute(time.substring(2, 4));
            } else if (time.matches("\\d{2}:\\d{2}:\\d{2}")) {
                // The same for hh:mm:ss, where the minute sits at characters 3 and 4.
                setMinute(time.substring(3, 5));
            }
            return this;
        }


        public Builder setMinute(String minute) {
            return scrollToMinute(Integer.parseInt(minute));
        }

        public Builder scrollToMinute(int minute) {
            // The value is a list position, clamped to 0..itemCount-1: 75 becomes 59 and -3
            // becomes 0.
            if (minute < 0) {
                minute = 0;
            } else if (minute > adapter.getItemCount() - 1) {
                minute = adapter.getItemCount() - 1;
            }
            minuteList.scrollToPosition(minute);
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_ui_cancel:
                    dismiss();
                    if (listener != null) {
                        listener.onCancel(getDialog());
                    }
                    break;
                case R.id.tv_ui_confirm:
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm(getDialog(), layoutManager.getPickedPosition());
                    }
                    break;
                default:
                    break;
            }
        }


        @Override
        public void run() {

            // A scroll in progress means the user is choosing, so no auto-positioning happens.
            if (minuteList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            Calendar calendar = Calendar.getInstance();

            // Only the minute is replaced; the date, hour and seconds stay at now.
            calendar.set(Calendar.MINUTE, layoutManager.getPickedPosition());


            // At 14:20:30 with position 20 picked, the difference is a few ms, under 3000, so the
            // list scrolls to minute 20 and is checked again a second later. With position 19 it
            // is about 60000 and the loop stops. A position above the current minute gives a
            // negative difference, which also passes.
            long currentTime = System.currentTimeMillis();


            // 如果检测到用户在 3 秒内没有手动滚动的话，就会自动定位到当前的时间
            //noinspection ConstantConditions
            if (currentTime - calendar.getTimeInMillis() < 1000 * 3) {
                scrollToMinute(Calendar.getInstance().get(Calendar.MINUTE));
                // 再次重复检查
                postDelayed(this, 1000);
            }
        }
    }

    /**
     * Shows one string per row; its constructor is private, so only the Builder creates it.
     */
    public static final class PickerAdapter extends MyAdapter<String> {

        private PickerAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        public final class ViewHolder extends BaseAdapter.ViewHolder {

            public final TextView nameView;

            public ViewHolder() {
                super(R.layout.picker_item);
                nameView = findViewById(R.id.tv_picker_name);
            }

            @Override
            public void onBind(int position) {
                nameView.setText(getItem(position));
            }
        }
    }

    /**
     * onConfirm receives the picked list position (0 to 59), not the number on the label.
     */
    public interface OnListener {

        /**
         * 选择时间回调
         *
         * @param dialog            对话框对象
         * @param minute            分
         */
        void onConfirm(BaseDialog dialog, int minute);

        /**
         * 点击取消时回调
         */
        void onCancel(BaseDialog dialog);
    }
}
