/*
 * Marks the days that have plans on a month calendar and lists the plans for the selected day
 * under it. `initData` loads the active plans, logged-in user's only when signed in, into
 * `allPlans`. It then builds `schemes`, a map of marked days keyed by each created calendar's
 * string form, and hands it to the calendar view. Each selection change runs `updateDayPlans`,
 * which refills the shared `todayPlans` list that the adapter displays. The three month labels and
 * `year` are rewritten from the selected date.
 */
package com.quavatra.dailyplan.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MyCalendar;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.adapter.MyCelanderDayRVAdapter;
import com.quavatra.dailyplan.common.MyFragment;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.widget.XCollapsingToolbarLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 显示日历和每天的计划列表的
 */
public class CelanderFragment extends MyFragment<HomeActivity>
        implements XCollapsingToolbarLayout.OnScrimsListener,
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {

    public TextView prevMonthText;
    public TextView monthText;
    public TextView nextMonthText;

    public CalendarView calendarView;

    public int year;

    public CalendarLayout calendarLayout;

    public TextView tipText;


    public WrapRecyclerView todayStatusList;

    public MyCelanderDayRVAdapter adapter;

    public List<SchemPlanModel> todayPlans;

    public Map<String, MyCalendar> schemes;

    public List<SchemPlanModel> allPlans;


    public static CelanderFragment newInstance() {
        return new CelanderFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.today_fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting for this page.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onLeftClick(View view) {
        // Jumps the calendar back to the current date.
        calendarView.scrollToCurrent();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {

        prevMonthText = findViewById(R.id.month_txt1);
        monthText = findViewById(R.id.month_txt2);
        nextMonthText = findViewById(R.id.month_txt3);
        calendarLayout = findViewById(R.id.calendarLayout);
        calendarView = findViewById(R.id.calendarView);
        todayStatusList = findViewById(R.id.today_status_list);

        // The labels wrap at year ends: in January the previous label reads "12月", and in December
        // the next label reads "1月".
        year = calendarView.getCurYear();
        prevMonthText.setText((calendarView.getCurMonth() - 1 == 0 ? "12" : calendarView.getCurMonth() - 1) + "月");
        monthText.setText(calendarView.getCurMonth() + "月");
        nextMonthText.setText((calendarView.getCurMonth() + 1 == 13 ? "1" : calendarView.getCurMonth() + 1) + "月");

        // `todayPlans` is handed to the adapter once, so later code must clear and refill this
        // same list instead of replacing it.
        schemes = new HashMap<>();
        todayPlans = new ArrayList<>();
        allPlans = new ArrayList<>();
        adapter = new MyCelanderDayRVAdapter(getContext(), todayPlans, R.layout.calender_lits_item);
        todayStatusList.setLayoutManager(new LinearLayoutManager(getContext()));
        todayStatusList.setAdapter(adapter);
        tipText = findViewById(R.id.tv_tishi_date);

    }

    @Override
    public void initListener() {
        tipText.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the year picker at `year`, which holds the year of the last selected day.
                calendarView.showYearSelectLayout(year);
                tipText.setText(String.valueOf(year));
            }
        });
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        prevMonthText.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                calendarView.scrollToPre(true);
            }
        });
        nextMonthText.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                calendarView.scrollToNext(true);
            }
        });
    }

    /**
     * 获取相应的时间的点点的颜色以及点点的状态，时间
     */
    private MyCalendar createScheme(int year, int month, int day, int color, String text, SchemPlanModel plans1) {
        MyCalendar calendar = new MyCalendar();
        // Fields and the plan are set only when the date lies within the plan's `startTime` to
        // `endTime` range. Otherwise a calendar with no scheme is returned. Its key in
        // `addToSchemes` then carries no plan.
        if (ModTimeUtil.isDateNotAfter(year, month, day, plans1.endTime) && ModTimeUtil.isDateNotBefore(year, month, day, plans1.startTime)) {
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            calendar.setSchemeColor(color);
            calendar.setScheme(text);
            MyCalendar.Scheme scheme = new MyCalendar.Scheme();
            scheme.setObj(plans1);
            calendar.addScheme(scheme);
        }
        return calendar;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCalendarSelect(MyCalendar calendar, boolean isClick) {
        Resources res = getResources();
        String[] weekArray = res.getStringArray(R.array.chinese_week_string_array);
        String weekday = weekArray[calendar.getWeek()];
        tipText.setText(calendar.getYear() + "年"
                + calendar.getMonth() + "月" + calendar.getDay() + "日 • " + weekday + "");
                prevMonthText.setText((calendar.getMonth() - 1 == 0 ? "12" : calendar.getMonth() - 1) + "月");
                monthText.setText(calendar.getMonth() + "月");
                nextMonthText.setText((calendar.getMonth() + 1 == 13 ? "1" : calendar.getMonth() + 1) + "月");
                // Keeping `year` in step with the selection lets the year picker open on the
                // selected year.
                year = calendar.getYear();
                updateDayPlans(calendar); //处理列表数据
    }

    @Override
    public void onCalendarOutOfRange(MyCalendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
        // While the year picker scrolls, the tip label shows only the year.
        tipText.setText(String.valueOf(year));
    }

    @Override
    public void initData() {
        Resources res = getResources();
        String[] weekArray = res.getStringArray(R.array.chinese_week_string_array);
        // The weekday comes from the selected calendar, but the year, month and day come from the
        // view's current date.
        String weekday = weekArray[calendarView.getSelectedCalendar().getWeek()];
        tipText.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth()
                + "月" + calendarView.getCurDay() + "日 • " + weekday + "");
        // The day, month and year are taken in GMT+8. `Calendar.MONTH` is zero-based, hence the `+
        // 1`.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int Y = today.get(Calendar.YEAR);
        int M = today.get(Calendar.MONTH) + 1;
        int D = today.get(Calendar.DATE);
        // 查询计划列表数据
        allPlans.clear();
        try {
            if(UserCenter.isLogin()){
                // Only plans with `endtype` 0 are loaded, sorted by `dayltime` ascending. When a
                // user is logged in, the rows are also limited to that user's `objectId`.
                List<SchemPlanModel> schPlansT = CommDao.getQueryBuilder(SchemPlanModel.class).orderBy("dayltime", true).where().eq("endtype", 0).and().eq("userid", UserCenter.getUser().objectId).query();
                if (schPlansT != null)
                    allPlans.addAll(schPlansT);
            }else{
                List<SchemPlanModel> schPlansT = CommDao.getQueryBuilder(SchemPlanModel.class).orderBy("dayltime", true).where().eq("endtype", 0).query();
                if (schPlansT != null)
                    allPlans.addAll(schPlansT); // 先按日期升序排序
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // 设置那几天有事件的数据
        schemes.clear();
        // `dayNow` is the first day of the seven-day run marked for daily plans.
        int dayNow;
        String text = "事";
        int color = 0xffdf1356;
        // Each plan is marked by kind: type 2 on its end date, then daily, weekly or monthly by
        // `period`.
        for (int i = 0; i < allPlans.size(); i++) {
            SchemPlanModel plans1 = allPlans.get(i);
            // `endTime` is split on "-" into year, month and day, so it must hold three numeric
            // parts.
            if (plans1.type == 2)
                addToSchemes(createScheme(Integer.parseInt(plans1.endTime.split("-")[0]), Integer.parseInt(plans1.endTime.split("-")[1]), Integer.parseInt(plans1.endTime.split("-")[2]), color, text, plans1).toString(), createScheme(Integer.parseInt(plans1.endTime.split("-")[0]), Integer.parseInt(plans1.endTime.split("-")[1]), Integer.parseInt(plans1.endTime.split("-")[2]), color, text, plans1));
            else if ("day".equals(plans1.period)) {
                // 添加不满5天时按添加日期起算，否则从两天前开始
                if (ModTimeUtil.daysSince(plans1.startTime) < 5) {
                    dayNow = ModTimeUtil.getDay(plans1.startTime);
                } else {
                    // Example: on day 10, for a plan older than five days, `dayNow` is 8 and days
                    // 8 to 14 are marked. On day 2 it is clamped to 1, so days 1 to 7 are marked.
                    if (D < 3) {
                        dayNow = 1;
                    } else {
                        dayNow = D - 2;
                    }
                }
                for (int j = 0; j < 7; j++) {
                    addToSchemes(createScheme(Y, M, dayNow + j, color, text, plans1).toString(), createScheme(Y, M, dayNow + j, color, text, plans1));
                }
            } else if ("week".equals(plans1.period)) {
                // Starts at the first day of month M; the month field is zero-based here.
                Calendar calendaR = new GregorianCalendar(Y, M - 1, 1);
                int startWeek = 1;
                // 十二月时月份不会超过M，按年份停止
                while (calendaR.get(Calendar.YEAR) == Y && calendaR.get(Calendar.MONTH) < M) {
                    calendaR.set(Calendar.WEEK_OF_YEAR, startWeek++); // 一年最后几天可能滚动到下一年最前面几周
                    calendaR.set(Calendar.DAY_OF_WEEK, plans1.perday + 1); // day+1是因为平台周日是星期日，我设置的是0
                    // Only days that fall inside month M of year Y are marked; weeks that land in
                    // other months or years are passed over.
                    if (calendaR.get(Calendar.YEAR) == Y && calendaR.get(Calendar.MONTH) == M - 1)
                        addToSchemes(createScheme(Y, M, calendaR.get(Calendar.DATE), color, text, plans1).toString(), createScheme(Y, M, calendaR.get(Calendar.DATE), color, text, plans1));
                    // Moving to the Saturday of the same week lets the loop condition test where
                    // that week ends. The loop stops once that day falls in a later month or
                    // another year.
                    calendaR.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                }
            } else if ("month".equals(plans1.period)) {
                // A monthly plan is marked on day `perday` of the previous, current and next
                // month. In January the previous month is December of Y-1, and in December the
                // next month is January of Y+1.
                addToSchemes(createScheme(M == 1 ? Y - 1 : Y, M == 1 ? 12 : M - 1, plans1.perday, color, text, plans1).toString(), createScheme(M == 1 ? Y - 1 : Y, M == 1 ? 12 : M - 1, plans1.perday, color, text, plans1));
                addToSchemes(createScheme(Y, M, plans1.perday, color, text, plans1).toString(), createScheme(Y, M, plans1.perday, color, text, plans1));
                addToSchemes(createScheme(M == 12 ? Y + 1 : Y, M == 12 ? 1 : M + 1, plans1.perday, color, text, plans1).toString(), createScheme(M == 12 ? Y + 1 : Y, M == 12 ? 1 : M + 1, plans1.perday, color, text, plans1));
            }
        }
        // The view shows a mark on every day whose key is in `schemes`.
        calendarView.setSchemeDate(schemes);
        // 处理列表数据
        MyCalendar nowDfault = calendarView.getSelectedCalendar();
        // Fills the list for the day selected when the data loads.
        updateDayPlans(nowDfault);

    }

    /**
     * 更新选中日期的计划列表
     */
    private void updateDayPlans(MyCalendar nowDfault) {
        // The list is cleared and refilled in place because the adapter holds this exact list.
        todayPlans.clear();
        List<MyCalendar.Scheme> daySchemes = nowDfault.getSchemes();
        if (daySchemes != null) {
            for (int i = 0; i < daySchemes.size(); i++) {
                if(!(daySchemes.get(i).getObj() instanceof SchemPlanModel)) continue;
                ((SchemPlanModel) daySchemes.get(i).getObj()).daytis = nowDfault.getDataCaStr();
                todayPlans.add(((SchemPlanModel) daySchemes.get(i).getObj()));
            }
        }
        // Type 2 plans are added again here when getDaysBetweenDates(endTime, selected date) is above
        // 0, whether or not the selected day has a mark.
        for (int i = 0; i < allPlans.size(); i++) {
            SchemPlanModel plansT = allPlans.get(i);
            if (plansT.type == 2) {
                if (ModTimeUtil.getDaysBetweenDates(plansT.endTime, nowDfault.getDataCaStr()) > 0) {
                    plansT.daytis = nowDfault.getDataCaStr();
                    todayPlans.add(plansT);
                }
            }
        }

        // Only today's list is saved through `SaveSchData.saveDayPlans`; other days are shown but
        // not stored.
        if(nowDfault.getDataCaStr().equals(ModTimeUtil.getTodayDate())){
            SaveSchData.saveDayPlans(ModTimeUtil.getTodayDate(), todayPlans);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {

    }

    private void addToSchemes(String key, MyCalendar myCalendar) {
        // Schemes for an existing key are merged into the stored calendar, so several plans on one
        // day share one mark and all show in that day's list.
        if (schemes.containsKey(key)) {
            MyCalendar calendarOld = schemes.get(key);
            calendarOld.addScheme(myCalendar.getSchemes());
            schemes.put(key, calendarOld);
        } else {
            schemes.put(key, myCalendar);
        }
    }

}
