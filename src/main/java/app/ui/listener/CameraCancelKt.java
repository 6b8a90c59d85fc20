/*
 * Shared cancel handler that both the image and the video camera listeners call; its argument is
 * never read.
 */
package app.ui.listener;

import com.quavatra.dailyplan.activity.CameraActivity;

/**
 * 取消回调的默认实现：不做任何处理
 */
public final class CameraCancelKt {
    public static void cancel(CameraActivity.OnCameraListener onCameraListener) {
    }
}
