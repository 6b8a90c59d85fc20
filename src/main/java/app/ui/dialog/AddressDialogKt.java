/*
 * PersonalDataAddressListener.onCancel delegates here; neither the listener nor the dialog
 * argument is used.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.dialog.AddressDialog;

/**
 * 取消回调的默认实现：不做任何处理
 */
public final class AddressDialogKt {
    public static void onCancel(AddressDialog.OnListener onListener, BaseDialog baseDialog) {
    }
}
