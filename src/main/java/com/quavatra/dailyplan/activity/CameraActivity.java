/*
 * Takes a picture for a caller through a screen with no view. On create it sends the camera app a
 * capture intent pointing at a new file; on the answer it returns the file path and finishes.
 * start wraps this in BaseActivity's result callback and turns the result into onFileCaptured or
 * onCancel.
 */
package com.quavatra.dailyplan.activity;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.hjq.base.BaseActivity;
import com.quavatra.dailyplan.common.MyActivity;

import java.io.File;

import app.ui.listener.CameraCancelKt;

/**
 * Takes a picture with the device's camera app into a new file, and hands the file back.
 */
public final class CameraActivity extends MyActivity {

    public interface OnCameraListener {

        void onFileCaptured(File file);

        default void onCancel() {
            CameraCancelKt.cancel(this);
        }
    }

    public static final String FILE = "file";

    public static void start(BaseActivity activity, OnCameraListener listener) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), (resultCode, data) -> {
            if (resultCode == RESULT_OK && data != null) {
                listener.onFileCaptured(new File(data.getStringExtra(FILE)));
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Never used, since initLayout does not set a content view.
        return 0;
    }

    /** No view of its own: it hands over to the camera at once. */
    @Override
    protected void initLayout() {
    }

    @Override
    public void initData() {
        // A file in the app's own pictures folder, named by the current time in milliseconds.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        // The authority, the package name plus .provider, must match the declared FileProvider.
        // The flag lets the camera app write the file.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, (resultCode, data) -> {
            // The result is OK only when the camera said OK and the file exists; the path goes
            // back either way.
            setResult(resultCode == RESULT_OK && file.exists() ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(FILE, file.getPath()));
            finish();
        });
    }
}
