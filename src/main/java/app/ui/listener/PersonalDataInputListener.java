/*
 * Forwards an InputDialog confirmation, meaning the dialog and its entered string, to
 * PersonalDataActivity.onInputConfirm. A cancel is routed to InputDialogKt, whose body is empty,
 * so the activity is never informed of it.
 */
package app.ui.listener;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.activity.PersonalDataActivity;
import com.quavatra.dailyplan.dialog.InputDialog;

import app.ui.dialog.InputDialogKt;

public final class PersonalDataInputListener implements InputDialog.OnListener {

    private final PersonalDataActivity activity;

    public PersonalDataInputListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog baseDialog, String str) {
        this.activity.onInputConfirm(baseDialog, str);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        InputDialogKt.onCancel(this, baseDialog);
    }
}
