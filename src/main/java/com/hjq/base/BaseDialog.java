/*
 * Builds an AppCompatDialog from a content view and a set of window settings. The Builder collects
 * the view, the animation style, gravity, size and click listeners by view id. create makes a new
 * dialog, applies the settings to its window and wires each listener to the view with that id in
 * the content view; show creates one only if none was built yet. The self type B lets a subclass's
 * setters chain and still return the subclass.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quavatra.dailyplan.R;

/**
 * A dialog built by its Builder: content view, animation style, gravity and size, texts and click
 * listeners by view id.
 */
public class BaseDialog extends AppCompatDialog {

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context context;
        private BaseDialog dialog;
        private View contentView;
        private int animStyle;
        private int gravity = Gravity.CENTER;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Click listeners keyed by view id. A second listener for the same id replaces the first,
         * and none is attached before create.
         */
        private final SparseArray<OnClickListener<? extends View>> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(int id) {
            // A throwaway FrameLayout serves as the inflation parent so the root's layout
            // parameters are kept; the view is not attached to it.
            return setContentView(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false));
        }

        public B setContentView(View view) {
            contentView = view;
            return (B) this;
        }

        public B setAnimStyle(int id) {
            animStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        public B setText(int id, CharSequence text) {
            ((TextView) findViewById(id)).setText(text);
            return (B) this;
        }

        public B setOnClickListener(int id, OnClickListener<? extends View> listener) {
            clickListeners.put(id, listener);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public BaseDialog create() {
            // Each call builds a new dialog and makes it the builder's current one.
            dialog = new BaseDialog(context);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = width;
                params.height = height;
                params.gravity = gravity;
                params.windowAnimations = animStyle;
                window.setAttributes(params);
            }
            for (int i = 0; i < clickListeners.size(); i++) {
                final OnClickListener<View> listener = (OnClickListener<View>) clickListeners.valueAt(i);
                // The lambda reads the builder's dialog field when clicked, so it answers with the
                // most recently created dialog.
                findViewById(clickListeners.keyAt(i)).setOnClickListener(view -> listener.onClick(dialog, view));
            }
            return dialog;
        }

        public BaseDialog show() {
            // Reuses the dialog already built, so repeated shows of one builder show the same
            // dialog.
            if (dialog == null) {
                create();
            }
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        public Context getContext() {
            return context;
        }

        public String getString(int id) {
            return context.getString(id);
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            // Runs on the content view's handler, so the content view must be set.
            contentView.postDelayed(runnable, delayMillis);
        }

        public void startActivity(Class<? extends Activity> cls) {
            context.startActivity(new Intent(context, cls));
        }
    }
}
