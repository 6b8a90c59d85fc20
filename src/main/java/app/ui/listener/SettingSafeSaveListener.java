/*
 * Has the same shape as SettingSafeListener, but sends a SafeDialog confirmation to
 * SettingActivity.onSafeSaveConfirm with the dialog and both strings unchanged. A cancel goes to
 * the SafeDialogKt handler, whose body is empty, so the activity is never told of it.
 */
package app.ui.listener;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.activity.SettingActivity;
import com.quavatra.dailyplan.dialog.SafeDialog;

import app.ui.dialog.SafeDialogKt;

public final class SettingSafeSaveListener implements SafeDialog.OnListener {

    private final SettingActivity activity;

    public SettingSafeSaveListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog baseDialog, String str, String str2) {
        this.activity.onSafeSaveConfirm(baseDialog, str, str2);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        SafeDialogKt.onCancel(this, baseDialog);
    }
}
