/*
 * Forwards a MenuDialog item choice, with the dialog and the item's position, to
 * SchDetilsActivity$4.onMenuItemSelected. A cancel goes to the MenuDialogKt handler, whose body is
 * empty.
 */
package app.ui.listener;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.activity.SchDetilsActivity$4;
import com.quavatra.dailyplan.dialog.MenuDialog;

import app.ui.dialog.MenuDialogKt;

public final class SchDetailMenuListener implements MenuDialog.OnListener {

    private final SchDetilsActivity$4 activity;

    public SchDetailMenuListener(SchDetilsActivity$4 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelect(BaseDialog baseDialog, int position, Object obj) {
        // The item is cast to String, so a menu built with items of another type throws
        // ClassCastException here.
        this.activity.onMenuItemSelected(baseDialog, position, (String) obj);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        MenuDialogKt.onCancel(this, baseDialog);
    }
}
