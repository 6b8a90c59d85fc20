/*
 * Builds a small dialog that scales in with an icon and a message and, each time it is shown,
 * posts its own dismiss two seconds later.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.quavatra.dailyplan.R;

/**
 * A short hint, an icon and a message, that closes by itself after two seconds.
 */
public final class HintDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.hint_dialog);
            setAnimStyle(AnimAction.ANIM_SCALE);
        }

        public Builder setIcon(int id) {
            this.<ImageView>findViewById(R.id.iv_hint_icon).setImageResource(id);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            this.<TextView>findViewById(R.id.tv_hint_message).setText(text);
            return this;
        }

        @Override
        public BaseDialog show() {
            BaseDialog dialog = super.show();
            // The delayed dismiss is posted on every show, 2000 milliseconds after it, so callers
            // never have to close the hint.
            postDelayed(this::dismiss, 2000);
            return dialog;
        }
    }
}
