/*
 * Each toast overload passes this object and its argument to ToastActionKt; an int goes to
 * toastResource, any other non-text object to toastObject.
 */
package com.quavatra.dailyplan.view.action;

import app.ui.action.ToastActionKt;

/**
 * Shows toasts (bodies in ToastActionKt).
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastActionKt.toast(this, text);
    }

    default void toast(int id) {
        ToastActionKt.toastResource(this, id);
    }

    default void toast(Object object) {
        ToastActionKt.toastObject(this, object);
    }
}
