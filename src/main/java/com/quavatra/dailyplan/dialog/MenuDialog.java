/*
 * Builds a full-width dialog whose list shows the strings given to setList. Tapping a row
 * dismisses the dialog and reports the row's position and text, and the cancel button dismisses
 * and reports a cancel. Both handlers read the listener field at click time, so setListener may be
 * called after the constructor.
 */
package com.quavatra.dailyplan.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.R;

import java.util.Arrays;
import java.util.List;

import app.ui.dialog.MenuDialogKt;

/**
 * A list to pick one entry from, and a cancel button.
 */
public final class MenuDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ListView listView;
        private List<String> list;
        private OnListener<String> listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.menu_dialog);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            listView = findViewById(R.id.lv_menu_list);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                // position indexes the same list the adapter was built from, so the reported text
                // matches the tapped row; for items A, B and C, a tap on the second row gives 1
                // and B.
                if (listener != null) listener.onSelected(getDialog(), position, list.get(position));
            });
            setOnClickListener(R.id.tv_menu_cancel, (dialog, view) -> {
                dismiss();
                if (listener != null) listener.onCancel(dialog);
            });
        }

        public Builder setList(String... items) {
            // Arrays.asList wraps the given array without copying it.
            list = Arrays.asList(items);
            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {
            MenuDialogKt.onCancel(this, dialog);
        }
    }
}
