/*
 * Home screen with three pages in a ViewPager: plans, calendar and find, added in that order so
 * their positions are 0, 1 and 2. The three bottom-bar texts switch pages through onClick. After
 * the views are set up, a non-empty CurDoModel setting opens WorkSchActivity with the isHome extra
 * at 200.
 */
package com.quavatra.dailyplan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.hjq.base.BaseFragmentAdapter;
import com.hjq.base.manager.SPUtil;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.common.MyFragment;
import com.quavatra.dailyplan.fragment.AllDailFragment;
import com.quavatra.dailyplan.fragment.CelanderFragment;
import com.quavatra.dailyplan.fragment.FindFragment;
import com.quavatra.dailyplan.worksch.WorkSchActivity;

/**
 * The launcher: the plans, the calendar and the find page, switched by the bottom bar. A focus
 * session left running reopens.
 */
public final class HomeActivity extends MyActivity {

    public ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        BaseFragmentAdapter<MyFragment<HomeActivity>> adapter = new BaseFragmentAdapter<>(this);
        adapter.addFragment(AllDailFragment.newInstance(), getString(R.string.home_nav_plan));
        adapter.addFragment(CelanderFragment.newInstance(), getString(R.string.home_nav_calendar));
        adapter.addFragment(FindFragment.newInstance(), getString(R.string.home_nav_find));
        viewPager.setAdapter(adapter);
        findViewById(R.id.tv_home_plan).setOnClickListener(this);
        findViewById(R.id.tv_home_calendar).setOnClickListener(this);
        findViewById(R.id.tv_home_find).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Plan goes to page 0, calendar to page 1, and any other view id to page 2, the find page.
        viewPager.setCurrentItem(id == R.id.tv_home_plan ? 0 : id == R.id.tv_home_calendar ? 1 : 2);
    }

    @Override
    public void initData() {
        // A missing setting reads as empty, so only a stored value opens the screen.
        if (!TextUtils.isEmpty(SPUtil.getInstance().getString("CurDoModel"))) {
            startActivity(new Intent(this, WorkSchActivity.class).putExtra("isHome", 200));
        }
    }
}
