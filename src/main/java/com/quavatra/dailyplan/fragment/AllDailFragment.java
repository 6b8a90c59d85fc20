/*
 * Builds a five-tab pager. Each tab holds a DailysFragment given its index as type, and is titled
 * with the tab name and the number of plans SchDayUtils returns for that type. A teaching tip
 * shows until the user taps it; the tap stores a flag under "teach_sch5" in SPUtil, so the tip
 * stays hidden afterwards. The title bar's right action opens NewSchsListActivity.
 */
package com.quavatra.dailyplan.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.base.BaseFragmentAdapter;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.manager.SPUtil;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.activity.NewSchsListActivity;
import com.quavatra.dailyplan.common.MyFragment;
import com.quavatra.dailyplan.db.SchDayUtils;

public class AllDailFragment extends MyFragment<HomeActivity> {

    public static AllDailFragment newInstance() {
        return new AllDailFragment();
    }
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public BaseFragmentAdapter<MyFragment> pagerAdapter;
    /**
     * The tab index is also the type passed to getPlansByDayTimes and DailysFragment.setType, so the order
     * must stay aligned.
     */
    public String[] tabTitles = {"全部", "早上", "中午", "下午", "晚上"};
    //------日程种类------
    public int[] dayCounts = {0, 0, 0, 0, 0, 0};
    public View newSchBg;
    public ImageView newSchImg;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_alldailys;
    }

    @Override
    public void initView() {

        tabLayout = findViewById(R.id.tl_home_tab2);
        viewPager = findViewById(R.id.vp_home_pager2);
        newSchBg = findViewById(R.id.new_sch_bg);
        newSchImg = findViewById(R.id.img_new_sch_1);

        //---------提示-------
        String hasteach = SPUtil.getInstance().getString("teach_sch5");
        // Any non-empty stored value hides the tip; the tap handler below stores "false", which
        // matters only for being non-empty.
        if (TextUtils.isEmpty(hasteach)) {
            showTeachTip(newSchBg,newSchImg);
        } else {
            hideTeachTip(newSchBg,newSchImg);
        }

        pagerAdapter = new BaseFragmentAdapter<>(this);
        // Counts are read once here, so titles keep the numbers from view creation: with three
        // plans of type 1, the second tab reads its name plus " 3".
        for (int i = 0; i < 5; i++) {
            dayCounts[i] = SchDayUtils.getInstance().getPlansByDayTimes(i).size();
            pagerAdapter.addFragment(DailysFragment.newInstance().setType(i),
                    tabTitles[i] + " " + dayCounts[i]);
        }
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter, so the tabs are built from that adapter.
        tabLayout.setupWithViewPager(viewPager);
    }



    @Override
    public void initData() {


    }

    @Override
    public void onRightClick(View view) {
        startActivity(NewSchsListActivity.class);
        getActivity().overridePendingTransition(R.anim.push_bottom_in,-1);
    }

    @Override
    public boolean shouldPreventLoad() {
        return !super.shouldPreventLoad();
    }

    @Override
    public void initEvents() {
        newSchBg.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Saved before hiding, so the tip stays hidden on later visits.
                SPUtil.getInstance().putString("teach_sch5","false");
                hideTeachTip(newSchBg,newSchImg);
            }
        });

    }
}
