package lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the shadow-layout library (lihang), which no registry serves: a RelativeLayout
 * (the app only shows it and listens to its clicks).
 */
public class ShadowRelaLayout extends RelativeLayout {

    public ShadowRelaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
