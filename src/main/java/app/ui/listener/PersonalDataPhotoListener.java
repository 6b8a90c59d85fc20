/*
 * Passes the photo list chosen in ImageSelectActivity straight to
 * PersonalDataActivity.onPhotosSelected. A cancel goes to PhotoSelectCancelKt, which does nothing,
 * so the activity receives only completed selections.
 */
package app.ui.listener;

import com.quavatra.dailyplan.activity.ImageSelectActivity;
import com.quavatra.dailyplan.activity.PersonalDataActivity;

import java.util.List;

public final class PersonalDataPhotoListener implements ImageSelectActivity.OnPhotoSelectListener {

    private final PersonalDataActivity activity;

    public PersonalDataPhotoListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPhotosSelected(List list) {
        this.activity.onPhotosSelected(list);
    }

    @Override
    public void onCancel() {
        PhotoSelectCancelKt.cancel(this);
    }
}
