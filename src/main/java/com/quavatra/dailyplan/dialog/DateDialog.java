/*
 * Builds a date picker on the shared picker layout inside UIDialog's frame, with three wheels set
 * to today and a year range from this year to ten years on. Changing the year or the month fits
 * the day wheel to that month's length. UIDialog's confirm or cancel click dismisses the dialog,
 * then passes the three wheel values, or a cancel, to the listener.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.R;

import java.util.Calendar;

import app.ui.dialog.DateDialogKt;

/**
 * Picks a year, a month and a day (today at first); the year and month can be left out.
 */
public final class DateDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final NumberPicker yearPicker;
        private final NumberPicker monthPicker;
        private final NumberPicker dayPicker;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.picker_dialog);
            Calendar today = Calendar.getInstance();
            yearPicker = findViewById(R.id.np_picker_first);
            monthPicker = findViewById(R.id.np_picker_second);
            dayPicker = findViewById(R.id.np_picker_third);
            yearPicker.setMinValue(today.get(Calendar.YEAR));
            yearPicker.setMaxValue(today.get(Calendar.YEAR) + 10);
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(31);
            yearPicker.setValue(today.get(Calendar.YEAR));
            monthPicker.setValue(today.get(Calendar.MONTH) + 1);
            dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH));
            // One listener serves both wheels, since a change to either can change the month's
            // length, as with February in leap years.
            NumberPicker.OnValueChangeListener monthDays = (picker, oldValue, newValue) -> fitDays();
            yearPicker.setOnValueChangedListener(monthDays);
            monthPicker.setOnValueChangedListener(monthDays);
            // Runs once so that the first day range matches today's month.
            fitDays();
        }

        /** The day wheel runs to the last day of the picked month. */
        private void fitDays() {
            Calendar calendar = Calendar.getInstance();
            // clear drops the current time fields, and day 1 keeps the date valid in every month;
            // for example year 2024 and month 2 give an actual maximum of 29, and 2023 gives 28.
            calendar.clear();
            calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
            dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        public Builder setStartYear(int year) {
            yearPicker.setMinValue(year);
            return this;
        }

        public Builder setEndYear(int year) {
            yearPicker.setMaxValue(year);
            return this;
        }

        /** Only the day of the month is picked (1 to 31). */
        public Builder setIgnoreYearMonth() {
            yearPicker.setVisibility(View.GONE);
            monthPicker.setVisibility(View.GONE);
            dayPicker.setMaxValue(31);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            // Dismissal comes first, so the dialog closes even when there is no listener.
            if (listener == null) return;
            if (view.getId() == R.id.tv_ui_confirm) {
                listener.onSelected(getDialog(), yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            } else {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onSelected(BaseDialog dialog, int year, int month, int day);

        default void onCancel(BaseDialog dialog) {
            DateDialogKt.onCancel(this, dialog);
        }
    }
}
