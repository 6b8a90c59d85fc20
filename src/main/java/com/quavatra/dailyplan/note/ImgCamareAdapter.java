/*
 * Shows diary pictures in grid cells. Each cell loads its ImageBean URL and hides the second image
 * view. Tapping the delete button removes the item, and tapping the picture opens a full preview.
 */
package com.quavatra.dailyplan.note;

import android.content.Context;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.ImagePreviewActivity;
import com.quavatra.dailyplan.http.response.ImageBean;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class ImgCamareAdapter extends EasyRVAdapter<ImageBean> {

    public ImgCamareAdapter(Context context, List<ImageBean> list, int... layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onBindItem(EasyRVHolder holder, int position, final ImageBean bean) {
        holder.setImageUrl(R.id.item_camera,bean.url)
                .setVisible(R.id.item_camera2,false);
        holder.setOnClickListener(R.id.item_exit, new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Removes the item at the position captured at bind time from the adapter's list.
                remove(position);
            }
        });
        holder.setOnClickListener(R.id.item_camera, new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The URL may be a local file path not yet uploaded or a stored link.
                ImagePreviewActivity.start(context, bean.url);
            }
        });
    }

    @Override
    public boolean checkData(List<ImageBean> list) {
        return false;
    }
}
