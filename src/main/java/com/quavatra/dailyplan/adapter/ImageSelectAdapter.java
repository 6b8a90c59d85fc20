/*
 * Shows image path strings in a three-column grid, loading each with Glide and ticking its check
 * box when the path is in selectedImages; the adapter only reads that list.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyAdapter;
import com.quavatra.dailyplan.http.glide.GlideApp;

import java.util.List;

/**
 * desc   : 图片选择适配器
 */
 public final class ImageSelectAdapter extends MyAdapter<String> {

    /**
     * Kept by reference from the constructor, so changes the caller makes show up only after the
     * affected rows are rebound; contains uses String.equals, so paths must match exactly.
     */
    public final List<String> selectedImages;

     public ImageSelectAdapter(Context context, List<String> selectedImages) {
        super(context);

        this.selectedImages = selectedImages;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 3);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

     public final class ViewHolder extends BaseAdapter.ViewHolder {

        public ImageView imageView;
        public CheckBox checkBox;

        private ViewHolder() {
            super(R.layout.image_select_item);

            imageView = findViewById(R.id.iv_image_select_image);
            checkBox = findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void onBind(int position) {
            String item = getItem(position);
            GlideApp.with(getContext()).load(item).into(imageView);
            // Set on every bind, so a recycled holder never keeps the check state of the previous
            // path.
            checkBox.setChecked(selectedImages.contains(item));
        }
    }
}
