/*
 * Forwards an AddressDialog confirmation to PersonalDataActivity.onAddressSelected with the dialog
 * and its three strings. A cancel is routed to AddressDialogKt, whose body is empty, so the
 * activity receives only confirmations.
 */
package app.ui.listener;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.activity.PersonalDataActivity;
import com.quavatra.dailyplan.dialog.AddressDialog;

import app.ui.dialog.AddressDialogKt;

public final class PersonalDataAddressListener implements AddressDialog.OnListener {

    private final PersonalDataActivity activity;

    public PersonalDataAddressListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog baseDialog, String str, String str2, String str3) {
        // The three strings are passed unchanged and unchecked, in the same positions in which
        // they arrived.
        this.activity.onAddressSelected(baseDialog, str, str2, str3);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        AddressDialogKt.onCancel(this, baseDialog);
    }
}
