/*
 * Shows the picture at the url passed to start across the screen and closes on a tap on it.
 */
package com.quavatra.dailyplan.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.http.glide.GlideApp;

/**
 * One picture over the whole screen; a tap closes it.
 */
public final class ImagePreviewActivity extends MyActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, ImagePreviewActivity.class).putExtra("url", url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void initView() {
        ImageView imageView = findViewById(R.id.iv_preview_image);
        // Glide loads the url extra into the image view, tied to this activity's lifecycle.
        GlideApp.with(this).load(getIntent().getStringExtra("url")).into(imageView);
        imageView.setOnClickListener(view -> finish());
    }
}
