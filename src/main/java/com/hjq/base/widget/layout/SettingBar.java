/*
 * A horizontal row built in code, with a black left text at its natural width and a grey right
 * text that takes the rest of the width and sits at the end. The texts and the right icon come
 * from the SettingBar XML attributes. The setters return the bar so calls can chain.
 */
package com.hjq.base.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatra.dailyplan.R;

/**
 * A settings row: a left text, and a right text with an optional hint and icon.
 */
public class SettingBar extends LinearLayout {

    private final TextView leftView;
    private final TextView rightView;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp in pixels, used on every side and, halved, as the icon gap: at density 2 it gives
        // 30 px of padding and a 15 px gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        leftView = new TextView(context);
        leftView.setTextColor(Color.BLACK);
        rightView = new TextView(context);
        rightView.setTextColor(Color.GRAY);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setCompoundDrawablePadding(padding / 2);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the right text all the space left after the left text.
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        leftView.setText(array.getText(R.styleable.SettingBar_bar_leftText));
        rightView.setText(array.getText(R.styleable.SettingBar_bar_rightText));
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, array.getDrawable(R.styleable.SettingBar_bar_rightIcon), null);
        // The typed array must be recycled once its values are read.
        array.recycle();
    }

    public SettingBar setLeftText(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public SettingBar setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return rightView.getText();
    }

    public SettingBar setRightHint(CharSequence hint) {
        rightView.setHint(hint);
        return this;
    }

    public SettingBar setRightIcon(int id) {
        // Id 0 leaves the other sides empty, and passing 0 as the id removes the icon.
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        return this;
    }
}
