/*
 * Static cancel hook for VideoSelectActivity.OnVideoSelectListener; the listener argument is never
 * read.
 */
package app.ui.listener;

import com.quavatra.dailyplan.activity.VideoSelectActivity;

/**
 * 取消回调的默认实现：不做任何处理
 */
public final class VideoSelectCancelKt {
    public static void cancel(VideoSelectActivity.OnVideoSelectListener onVideoSelectListener) {
    }
}
