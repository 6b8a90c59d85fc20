/*
 * Forwards a MenuDialog item choice to StatusActivity.onMenuItemSelected. Unlike the settings and
 * schedule menu listeners, it passes the item object without a String cast, so items of any type
 * get through. A cancel goes to the MenuDialogKt handler, whose body is empty.
 */
package app.ui.listener;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.activity.StatusActivity;
import com.quavatra.dailyplan.dialog.MenuDialog;

import app.ui.dialog.MenuDialogKt;

public final class StatusMenuListener implements MenuDialog.OnListener {

    private final StatusActivity activity;

    public StatusMenuListener(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelect(BaseDialog baseDialog, int position, Object obj) {
        this.activity.onMenuItemSelected(baseDialog, position, obj);
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        MenuDialogKt.onCancel(this, baseDialog);
    }
}
