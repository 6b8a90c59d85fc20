/*
 * MeMessageListener.onCancel delegates here; neither the listener nor the dialog argument is read.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.dialog.MessageDialog;

/**
 * 取消回调的默认实现：不做任何处理
 */
public final class MessageDialogKt {
    public static void onCancel(MessageDialog.OnListener onListener, BaseDialog baseDialog) {
    }
}
