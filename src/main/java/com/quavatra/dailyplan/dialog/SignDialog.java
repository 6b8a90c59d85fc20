/*
 * Builds a dialog with the sign animation that shows an image loaded from a URL, a date and a
 * text; tapping the image closes it.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.http.glide.GlideApp;

/**
 * One sign record's card: its picture, date and text; a tap closes it.
 */
public final class SignDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.sign_dialog);
            setAnimStyle(AnimAction.ANIM_SIGN);
            // Only the image takes this click, so taps elsewhere on the card don't close the
            // dialog here.
            findViewById(R.id.iv_sign_image).setOnClickListener(view -> dismiss());
        }

        public Builder setSignImage(String url) {
            // Glide loads the image asynchronously and shows the placeholder mipmap until the
            // image from the URL arrives.
            GlideApp.with(getContext()).load(url).placeholder(R.mipmap.m20201023).into(this.<ImageView>findViewById(R.id.iv_sign_image));
            return this;
        }

        public Builder setDateText(CharSequence text) {
            this.<TextView>findViewById(R.id.tv_sign_date).setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.<TextView>findViewById(R.id.tv_sign_content).setText(text);
            return this;
        }
    }
}
