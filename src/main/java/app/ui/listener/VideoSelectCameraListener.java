/*
 * Connects CameraActivity results to a VideoSelectActivity. A captured file is handed to the
 * activity's onCameraCaptured. A cancel goes to CameraCancelKt, whose body is empty, so the
 * activity never hears about it.
 */
package app.ui.listener;

import com.quavatra.dailyplan.activity.CameraActivity;
import com.quavatra.dailyplan.activity.VideoSelectActivity;

import java.io.File;

public final class VideoSelectCameraListener implements CameraActivity.OnCameraListener {

    private final VideoSelectActivity activity;

    public VideoSelectCameraListener(VideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileCaptured(File file) {
        this.activity.onCameraCaptured(file);
    }

    @Override
    public void onCancel() {
        CameraCancelKt.cancel(this);
    }
}
