/*
 * Builds a time picker on the shared picker layout in UIDialog's frame, with three wheels running
 * from zero up to 23, 59 and 59. The tops of the hour and minute wheels can be lowered, and the
 * first or third wheel can be hidden. UIDialog's confirm or cancel click dismisses the dialog,
 * then passes the three values, or a cancel, to the listener.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.R;

import app.ui.dialog.TimeDialogKt;

/**
 * Picks an hour, a minute and a second; the hour or the second wheel can be left out.
 */
public final class TimeDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final NumberPicker hourPicker;
        private final NumberPicker minutePicker;
        private final NumberPicker secondPicker;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.picker_dialog);
            hourPicker = wheel(R.id.np_picker_first, 23);
            minutePicker = wheel(R.id.np_picker_second, 59);
            secondPicker = wheel(R.id.np_picker_third, 59);
        }

        /**
         * Looks the wheel up in the inflated picker layout and limits it to 0 through max, so
         * setCustomView must run first, as it does in the constructor.
         */
        private NumberPicker wheel(int id, int max) {
            NumberPicker picker = findViewById(id);
            picker.setMinValue(0);
            picker.setMaxValue(max);
            return picker;
        }

        public Builder setMaxHour(int hour) {
            hourPicker.setMaxValue(hour);
            return this;
        }

        public Builder setMaxMinute(int minute) {
            minutePicker.setMaxValue(minute);
            return this;
        }

        public Builder setIgnoreHour() {
            hourPicker.setVisibility(View.GONE);
            return this;
        }

        public Builder setIgnoreSecond() {
            // A hidden wheel still reports its value, so after setIgnoreSecond the listener
            // receives whatever the third wheel holds, 0 unless it was changed.
            secondPicker.setVisibility(View.GONE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            if (listener == null) return;
            if (view.getId() == R.id.tv_ui_confirm) {
                listener.onSelected(getDialog(), hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
            } else {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, int hour, int minute, int second);

        default void onCancel(BaseDialog dialog) {
            TimeDialogKt.onCancel(this, dialog);
        }
    }
}
