package com.quavatra.dailyplan.helper;

import android.widget.RadioButton;

/**
 * Radio buttons that act as one group; its listener hears which one is checked.
 */
public final class RadioButtonGroupHelper {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioButton widget, int checkedId);
    }
}
