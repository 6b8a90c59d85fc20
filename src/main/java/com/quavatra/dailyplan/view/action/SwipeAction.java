package com.quavatra.dailyplan.view.action;

import app.ui.action.SwipeActionKt;

/**
 * Whether a screen closes with a swipe back (body in SwipeActionKt).
 */
public interface SwipeAction {

    default boolean isSwipeEnabled() {
        return SwipeActionKt.isSwipeEnabled(this);
    }
}
