/*
 * Static cancel hook for TimeDialog listeners; it reads neither the listener nor the dialog
 * argument.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.dialog.TimeDialog;

/**
 * 取消回调的默认实现：不做任何处理
 */
public final class TimeDialogKt {
    public static void onCancel(TimeDialog.OnListener onListener, BaseDialog baseDialog) {
    }
}
