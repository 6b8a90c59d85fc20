/*
 * Forwards a SafeDialog confirmation, meaning the dialog and its two strings in order, to
 * SettingActivity.onSafeConfirm. A cancel goes to SafeDialogKt and reaches no activity code.
 * SettingSafeSaveListener has the same shape but calls onSafeSaveConfirm.
 */
package app.ui.listener;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.activity.SettingActivity;
import com.quavatra.dailyplan.dialog.SafeDialog;

import app.ui.dialog.SafeDialogKt;

public final class SettingSafeListener implements SafeDialog.OnListener {

    private final SettingActivity activity;

    public SettingSafeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog baseDialog, String str, String str2) {
        this.activity.onSafeConfirm(baseDialog, str, str2);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        SafeDialogKt.onCancel(this, baseDialog);
    }
}
