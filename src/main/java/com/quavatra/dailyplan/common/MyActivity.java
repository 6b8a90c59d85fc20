/*
 * Base activity that connects a found title bar to this screen's listener and supplies context and
 * activity accessors. It also builds one non-cancelable waiting dialog on first use, which
 * showDialog and hideDialog reuse. initLayout looks for the title bar in the content view only
 * after the base layout step has run. Subclasses may look up their views in initViews, which the
 * default initView calls.
 */
package com.quavatra.dailyplan.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.view.action.SwipeAction;
import com.quavatra.dailyplan.view.action.TitleBarAction;
import com.quavatra.dailyplan.view.action.ToastAction;

/**
 * The app's activity base: title bar clicks, toasts and a waiting dialog on top of BaseActivity.
 */
public abstract class MyActivity extends BaseActivity
        implements TitleBarAction, ToastAction, SwipeAction, View.OnClickListener {

    public Context context;
    public Activity activity;

    private TitleBar titleBar;
    private BaseDialog waitDialog;

    @Override
    protected void initLayout() {
        // Assigned ahead of super.initLayout, so both fields are set before the base layout step
        // runs.
        context = this;
        activity = this;
        super.initLayout();
        if (getTitleBar() != null) {
            titleBar.setOnTitleBarListener(this);
        }
    }

    /** Screens that look their views up here instead of in initView. */
    public void initViews() {
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public TitleBar getTitleBar() {
        // A found bar is cached, but a null result is searched for again on the next call.
        if (titleBar == null) {
            titleBar = findTitleBar((ViewGroup) findViewById(android.R.id.content));
        }
        return titleBar;
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        TitleBarAction.super.onClick(view);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void openActivity(Class<? extends Activity> cls) {
        startActivity(cls);
    }

    /** Shows the waiting dialog with the message. */
    public void showDialog(String message) {
        // The dialog is built once and reused, and only its message text changes per call.
        if (waitDialog == null) {
            waitDialog = new BaseDialog.Builder<>(this).setContentView(R.layout.wait_dialog).create();
            // Not cancelable, so back or an outside tap can't close it; hideDialog is the way to
            // close it.
            waitDialog.setCancelable(false);
        }
        ((TextView) waitDialog.findViewById(R.id.tv_wait_message)).setText(message);
        waitDialog.show();
    }

    public void hideDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
