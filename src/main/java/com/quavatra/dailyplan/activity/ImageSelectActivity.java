/*
 * Lets the user pick pictures from the device's image store or take a new one, and returns their
 * paths. start opens it through BaseActivity's result callback. Row clicks toggle paths in the
 * selected list and camera shots add to it; the title bar's right button sends it back in picking
 * order. Pictures load once read permission is held or granted.
 */
package com.quavatra.dailyplan.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.adapter.ImageSelectAdapter;
import com.quavatra.dailyplan.common.MyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.listener.ImageSelectCameraListener;
import app.ui.listener.PhotoSelectCancelKt;

/**
 * Picks pictures from the device's picture store, or takes one with the camera; the title bar's
 * right button hands the picked ones back.
 */
public final class ImageSelectActivity extends MyActivity {

    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        default void onCancel() {
            PhotoSelectCancelKt.cancel(this);
        }
    }

    public static final String PICTURES = "pictures";

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class), (resultCode, data) -> {
            // Without an OK result and data, the caller gets onCancel.
            if (resultCode == RESULT_OK && data != null) {
                listener.onSelected(data.getStringArrayListExtra(PICTURES));
            } else {
                listener.onCancel();
            }
        });
    }

    public final ArrayList<String> selected = new ArrayList<>();
    public ImageSelectAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    public void initView() {
        adapter = new ImageSelectAdapter(this, selected);
        adapter.setOnItemClickListener(this::onPictureClick);
        ((RecyclerView) findViewById(R.id.rv_image_select_list)).setAdapter(adapter);
        findViewById(R.id.tv_image_select_camera).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        if (XXPermissions.isHasPermission(this, permission)) {
            loadPictures();
        } else {
            XXPermissions.with(this).permission(permission).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean all) {
                    // Loads even when not every requested permission came through.
                    loadPictures();
                }

                @Override
                public void noPermission(List<String> denied, boolean never) {
                    toast("没有读取图片的权限");
                }
            });
        }
    }

    /** The store's pictures, newest first. */
    private void loadPictures() {
        List<String> pictures = new ArrayList<>();
        // Only the file path column is read, newest added first; a null cursor leaves the list
        // empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                pictures.add(cursor.getString(0));
            }
        }
        adapter.setData(pictures);
    }

    private void onPictureClick(RecyclerView recyclerView, View itemView, int position) {
        String picture = adapter.getItem(position);
        // A second click removes the picture again; remove returns false only when it was not
        // picked, and then it is added.
        if (!selected.remove(picture)) {
            selected.add(picture);
        }
        // Only this row is redrawn to show its new state.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View view) {
        // The camera's answer comes back through an ImageSelectCameraListener built with this
        // screen.
        CameraActivity.start(this, new ImageSelectCameraListener(this));
    }

    /** A picture taken with the camera is picked and listed first. */
    public void onCameraCaptured(File file) {
        selected.add(file.getPath());
        // Inserted at the top to match the newest-first order; every row moves down one, so the
        // whole list is redrawn.
        adapter.getData().add(0, file.getPath());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRightClick(View view) {
        // The picked paths go back in the order they were picked.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PICTURES, selected));
        finish();
    }
}
