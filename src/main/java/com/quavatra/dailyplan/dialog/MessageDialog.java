/*
 * Builds a UIDialog with a message text; UIDialog's cancel and confirm buttons call onClick here,
 * which dismisses the dialog and then tells the listener whether confirm was tapped.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.R;

import app.ui.dialog.MessageDialogKt;

/**
 * A message with confirm and cancel.
 */
public final class MessageDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView messageView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            messageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            // Without a listener, a tap only closes the dialog.
            if (listener == null) return;
            // UIDialog wires only cancel and confirm to onClick, so any click but confirm counts
            // as a cancel.
            if (view.getId() == R.id.tv_ui_confirm) {
                listener.onConfirm(getDialog());
            } else {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
            MessageDialogKt.onCancel(this, dialog);
        }
    }
}
