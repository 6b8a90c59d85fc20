package com.quavatra.dailyplan.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.hjq.bar.TitleBar;
import com.quavatra.dailyplan.view.action.TitleBarAction;
import com.quavatra.dailyplan.view.action.ToastAction;

/**
 * The app's fragment base: its layout, the view, listener and event hooks once the view exists,
 * and initData each time it comes back to the front unless shouldPreventLoad says otherwise.
 */
public abstract class MyFragment<A extends MyActivity> extends Fragment
        implements TitleBarAction, ToastAction, View.OnClickListener {

    public Context context;

    private TitleBar titleBar;
    private boolean loaded;

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initEvents() {
    }

    /** True keeps initData to the first showing; false reloads it each time the page returns. */
    public boolean shouldPreventLoad() {
        return false;
    }

    /** True lays the page out below the status bar. */
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        view.setFitsSystemWindows(isStatusBarEnabled());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        context = getContext();
        loaded = false;
        initView();
        initListener();
        initEvents();
        if (getTitleBar() != null) {
            titleBar.setOnTitleBarListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded || !shouldPreventLoad()) {
            loaded = true;
            initData();
        }
    }

    public <V extends View> V findViewById(int id) {
        return requireView().findViewById(id);
    }

    @Override
    public TitleBar getTitleBar() {
        if (titleBar == null && getView() instanceof ViewGroup) {
            titleBar = findTitleBar((ViewGroup) getView());
        }
        return titleBar;
    }

    /** Shows the views (the first-run tip). */
    public void showTeachTip(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideTeachTip(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        TitleBarAction.super.onClick(view);
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getContext(), cls));
    }
}
