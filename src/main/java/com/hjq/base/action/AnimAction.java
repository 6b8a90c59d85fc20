package com.hjq.base.action;

import com.quavatra.dailyplan.R;

/**
 * The dialogs' window animation styles.
 */
public interface AnimAction {

    /** Slides in from the bottom. */
    int ANIM_BOTTOM = R.style.BottomAnimStyle;

    /** Grows from the centre, for the sign card. */
    int ANIM_SIGN = R.style.SignAnimStyle;

    /** Scales in, for pop-ups in the middle of the screen. */
    int ANIM_SCALE = R.style.ScaleAnimStyle;
}
