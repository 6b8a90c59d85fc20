/*
 * Sets an activity's content from its layout id and then runs initView and initData, in that
 * order, inside onCreate. Results of activities started with a callback come back through
 * onActivityResult, which finds the callback by its request code in a sparse array and drops it
 * before calling it. Results with a code that has no callback go on to the superclass.
 */
package com.hjq.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base: the layout from getLayoutId, then initView and initData; starting activities by
 * class or for a result with a callback; showing and hiding views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public interface OnActivityCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * Callbacks still waiting for a result, keyed by the request code they were started with.
     */
    private final SparseArray<OnActivityCallback> activityCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        // The code is one more than the number of callbacks still waiting: with none waiting it is
        // 1, and with two waiting it is 3.
        int requestCode = activityCallbacks.size() + 1;
        activityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnActivityCallback callback = activityCallbacks.get(requestCode);
        if (callback != null) {
            activityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showViews(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }

    public void hideViews(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.GONE);
        }
    }
}
