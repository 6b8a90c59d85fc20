/*
 * Adapts MessageDialog callbacks to a MeFragment that is fixed at construction. A confirm is
 * forwarded, along with the dialog, to the fragment's onMessageConfirm. A cancel goes to the
 * shared MessageDialogKt handler, whose body is empty, so the fragment is never told of it.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.dialog.MessageDialog;
import com.quavatra.dailyplan.fragment.MeFragment;

import app.ui.dialog.MessageDialogKt;

/**
 * <p>desc   : 我的 #消息对话框监听回调
 */
public final class MeMessageListener implements MessageDialog.OnListener {

    private final MeFragment fragment;

    public MeMessageListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(BaseDialog baseDialog) {
        this.fragment.onMessageConfirm(baseDialog);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        MessageDialogKt.onCancel(this, baseDialog);
    }
}
