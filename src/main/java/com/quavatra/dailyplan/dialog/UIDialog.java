/*
 * Base builder for dialogs that share one frame: a title, a container into which subclasses
 * inflate their own layout, and cancel and confirm buttons whose clicks go to the subclass's
 * onClick. Setters return the subclass type B through an unchecked cast, so chained calls keep
 * access to the subclass's own methods.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.quavatra.dailyplan.R;

/**
 * A dialog with a title, its own view, and cancel and confirm buttons that reach onClick.
 */
public final class UIDialog {

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B>
            implements View.OnClickListener {

        private final ViewGroup container;
        private final TextView titleView;
        private final TextView cancelView;
        private final TextView confirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(AnimAction.ANIM_SCALE);
            container = findViewById(R.id.ll_ui_container);
            titleView = findViewById(R.id.tv_ui_title);
            cancelView = findViewById(R.id.tv_ui_cancel);
            confirmView = findViewById(R.id.tv_ui_confirm);
            cancelView.setOnClickListener(this);
            confirmView.setOnClickListener(this);
        }

        public B setCustomView(int id) {
            // Inflated with attachToRoot set to true, so the layout's views join the container and
            // can then be found through findViewById.
            LayoutInflater.from(getContext()).inflate(id, container, true);
            return (B) this;
        }

        public B setTitle(int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            titleView.setText(text);
            return (B) this;
        }

        public B setConfirm(CharSequence text) {
            confirmView.setText(text);
            return (B) this;
        }

        /** A null or empty text hides the cancel button. */
        public B setCancel(CharSequence text) {
            cancelView.setText(text);
            // A later non-empty text shows the button again.
            cancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }
    }
}
