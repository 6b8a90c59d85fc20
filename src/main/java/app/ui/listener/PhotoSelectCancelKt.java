/*
 * PersonalDataPhotoListener.onCancel delegates here; the listener argument is never read.
 */
package app.ui.listener;

import com.quavatra.dailyplan.activity.ImageSelectActivity;

/**
 * 取消回调的默认实现：不做任何处理
 */
public final class PhotoSelectCancelKt {
    public static void cancel(ImageSelectActivity.OnPhotoSelectListener onPhotoSelectListener) {
    }
}
