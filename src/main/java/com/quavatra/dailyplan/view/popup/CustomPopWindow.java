/*
 * Wraps one PopupWindow, made through PopupWindowBuilder from a view and a size, then shown at a
 * point in a parent or below an anchor, and later dismissed. The builder ignores the context it is
 * given.
 */
package com.quavatra.dailyplan.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A pop-up window made by its builder from a view and a size.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(View view, int width, int height) {
        // The last argument makes the window focusable, so it takes focus and key input such as
        // back while it is shown.
        popupWindow = new PopupWindow(view, width, height, true);
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int gravity, int x, int y) {
        // PopupWindow takes gravity as its last argument, so the order differs from this method's
        // parameters.
        popupWindow.showAsDropDown(anchor, x, y, gravity);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {

        private View view;
        private int width;
        private int height;

        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            // If size was never called, width and height stay 0; if setView was never called, the
            // view is null.
            return new CustomPopWindow(view, width, height);
        }
    }
}
