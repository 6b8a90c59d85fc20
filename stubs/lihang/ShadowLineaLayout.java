package lihang;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the shadow-layout library (lihang), which no registry serves: a LinearLayout with
 * a rounded background whose colour can be set.
 */
public class ShadowLineaLayout extends LinearLayout {

    public ShadowLineaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        background.setColor(color);
        setBackground(background);
    }
}
