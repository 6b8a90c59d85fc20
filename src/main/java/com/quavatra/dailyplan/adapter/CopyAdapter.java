/*
 * Fills a list with copy_item rows that carry no data: each holder inflates the same layout and
 * onBind changes nothing.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyAdapter;

public final class CopyAdapter extends MyAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public int getItemCount() {
        // Fixed at ten regardless of any data given to the adapter, so exactly ten identical rows
        // are shown.
        return 10;
    }

    public final class ViewHolder extends BaseAdapter.ViewHolder {

        private ViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBind(int position) {
        }
    }
}
