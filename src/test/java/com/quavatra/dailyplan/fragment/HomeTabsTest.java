/*
 * Saves plans, starts the home screen from the launcher intent and keeps the first page,
 * AllDailFragment, in the tabs field. list selects a tab and returns that tab's DailysFragment
 * list. rows reads each laid-out row's title and status, and endtype reads a plan's stored endtype
 * back from the database. The main test checks tab counts by daytimes, the countdown dialog, and
 * how closing and deleting rows change endtype and the all tab's rows.
 */
package com.quavatra.dailyplan.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseFragmentAdapter;
import com.hjq.base.manager.SPUtil;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.activity.NewSchsListActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.other.ModTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tabs from the launcher: counts, each time of day's list, the row buttons, the title bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Set by startHome; list and the tests read it, so startHome must run first in each test.
     */
    private AllDailFragment tabs;

    private void startHome() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = Screens.start(HomeActivity.class, launcher);
        tabs = (AllDailFragment) ((BaseFragmentAdapter<?>) home.viewPager.getAdapter()).getItem(0);
    }

    /** Selects the tab and returns its list. */
    private RecyclerView list(int tab) {
        // The tab is selected and idled before schList is read, so the tab's fragment has shown
        // its list.
        tabs.tabLayout.getTabAt(tab).select();
        Screens.idle();
        // Relies on the pager adapter holding one DailysFragment per tab, in tab order.
        return ((DailysFragment) tabs.pagerAdapter.getItem(tab)).schList;
    }

    /** Each row's name and status text. */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(R.id.calender_tit)).getText() + " "
                    + ((TextView) row.findViewById(R.id.all_days)).getText());
        }
        return texts;
    }

    /**
     * Linear search by name over all stored plans: returns the first match's endtype, or -1 when
     * no plan has that name.
     */
    private static int endtype(String name) {
        for (SchemPlanModel plan : CommDao.queryAll(SchemPlanModel.class)) {
            if (plan.name.equals(name)) return plan.endtype;
        }
        return -1;
    }

    @Test
    public void tabsListPlansByTimeOfDayAndRowsCloseAndDelete() {
        // daytimes 1 puts this plan under the second tab and daytimes 4 puts the next under the
        // fifth, as the tab titles below count.
        SchemPlanModel morning = Screens.plan("早起", 0, 3);
        morning.daytimes = 1;
        SaveSchData.savePlan(morning, null);
        SchemPlanModel countdown = Screens.plan("考试", 2, 1);
        countdown.daytimes = 4;
        // An end time ten days ahead is what yields the "还有10天" row status and the matching dialog
        // message.
        countdown.endTime = ModTimeUtil.formatDate(System.currentTimeMillis() + 10 * ModTimeUtil.DAY_MILLIS);
        SaveSchData.savePlan(countdown, null);
        startHome();

        // The first-run veil covers the tabs until tapped, and stays away after.
        assertEquals(View.VISIBLE, tabs.newSchBg.getVisibility());
        tabs.newSchBg.performClick();
        assertEquals(View.GONE, tabs.newSchBg.getVisibility());
        // Tapping the cover also stores "false" under "teach_sch5" in settings.
        assertEquals("false", SPUtil.getInstance().getString("teach_sch5"));

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.tabLayout.getTabAt(i).getText()));
        }
        // Each title is the time-of-day name plus its plan count: 2 in all, 1 in the morning tab,
        // 1 in the evening tab.
        assertEquals(Arrays.asList("全部 2", "早上 1", "中午 0", "下午 0", "晚上 1"), titles);
        assertEquals(Arrays.asList("早起 已经完成了0次"), rows(list(1)));
        RecyclerView evening = list(4);
        assertEquals(Arrays.asList("考试 还有10天"), rows(evening));

        evening.getChildAt(0).findViewById(R.id.layout_content).performClick();
        Screens.idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message);
        assertEquals("距离考试还有10天", message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView all = list(0);
        assertEquals(Arrays.asList("早起 已经完成了0次", "考试 还有10天"), rows(all));
        // Closing the first row sets its plan's endtype to 1 and keeps the row with the ended
        // status. Deleting the second sets endtype 2 and removes its row at once.
        all.getChildAt(0).findViewById(R.id.img_close).performClick();
        Screens.idle();
        assertEquals(1, endtype("早起"));
        assertEquals(Arrays.asList("早起 打卡结束，共计0次", "考试 还有10天"), rows(all));
        all.getChildAt(1).findViewById(R.id.img_del).performClick();
        Screens.idle();
        assertEquals(2, endtype("考试"));
        assertEquals(Arrays.asList("早起 打卡结束，共计0次"), rows(all));
        // Back on the tab, only running plans are listed.
        list(1);
        // The ended plan stayed listed until this reload; now neither plan is running, so the all
        // tab is empty.
        assertEquals(Arrays.asList(), rows(list(0)));
    }

    @Test
    public void titleBarRightButtonOpensNewPlans() {
        startHome();
        ArrayList<View> found = new ArrayList<>();
        // Finds title bar views whose text is "新建" and clicks the first match.
        tabs.getTitleBar().findViewsWithText(found, "新建", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewSchsListActivity.class.getName(), next.getComponent().getClassName());
    }
}
