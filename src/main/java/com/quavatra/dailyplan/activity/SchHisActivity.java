/*
 * Shows a plan's statistics: its name, its check-in count and the days since it started. For plans
 * whose type is not 0, it also shows a one-row chart of its earliest history records with their
 * total working time. initData reads the plan from the intent, hides the parts of the layout this
 * screen does not use, then loads records from the local database and hands them to
 * SchRecycAdapter. calcMaxWorkingTime runs while the adapter is built; it fills allTimeView and
 * returns the largest working time for the adapter.
 */
package com.quavatra.dailyplan.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.adapter.SchRecycAdapter;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.other.ModTimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划的运动统计
 */
public class SchHisActivity extends MyActivity {


    /**
     * 进图标题
     */
    public TextView nameView, numDayView, timesView;

    /**
     * 坚持总时间
     */
    public TextView allTimeView;
    public WrapRecyclerView historyList;

    /**
     * Sum of workingtime over the loaded records; calcMaxWorkingTime adds to it and nothing resets
     * it.
     */
    public int totalWorkingTime = 0; // 总用时
    public SchemPlanModel plan;
    public List<SchemeHisModel> records;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sch_his;
    }

    @Override
    public void initView() {

        nameView = (TextView) findViewById(R.id.sch_name);
        numDayView = (TextView) findViewById(R.id.sch_his_numday);
        timesView = (TextView) findViewById(R.id.sch_his_times);
        allTimeView = (TextView) findViewById(R.id.tv_sch_alltime);
        historyList = (WrapRecyclerView) findViewById(R.id.list_his_sch);
    }

    @Override
    public void initData() {

        findViewById(R.id.img_back).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                finish();
            }
        });

        plan = (SchemPlanModel) getIntent().getSerializableExtra("schnameToHis");
        if (null == plan) {

            finish();
            return;
        }

        // The layout's check-in calendar, tabs and settings belong to note.SchHisActivity.
        hideViews(findViewById(R.id.sch_info_group), findViewById(R.id.sch_his_nums), findViewById(R.id.calendarView), findViewById(R.id.setbar_week), findViewById(R.id.setbar_creat), findViewById(R.id.setbar_end), findViewById(R.id.setbar_time));
        nameView.setText(plan.name);
        timesView.setText(plan.alltime + "次");
        numDayView.setText(ModTimeUtil.daysSince(plan.startTime) + "天");

        // Type 0 plans have no history chart, so the list, its caption and the total are hidden.
        if (plan.type == 0) {

            hideViews(findViewById(R.id.week_tv_tis), historyList, allTimeView);
        } else {

            // lineshow is both the query limit and the number of grid columns, so every loaded
            // record fits in one row. It is 7 for week and 10 for day or any other period.
            int lineshow = 10;

            if ("week".equals(plan.period)) {

                lineshow = 7;
            } else if ("day".equals(plan.period)) {
                lineshow = 10;
            }

            // Loads this plan's records ordered by opentime ascending, so the limit keeps the
            // oldest ones. A failed query leaves records null, which the next step replaces with
            // an empty list.
            try {
                records = CommDao.getQueryBuilder(SchemeHisModel.class)
                        .limit(lineshow)
                        .orderBy("opentime", true)
                        .where()
                        .eq("schemeid", plan.objectId)
                        .query();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (null == records) {

                records = new ArrayList<>();
            }

            historyList.setHasFixedSize(true);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), lineshow);
            historyList.setLayoutManager(layoutManager);

            SchRecycAdapter adapter = new SchRecycAdapter(getContext(), records, calcMaxWorkingTime(records), R.layout.his_sch_item);
            historyList.setAdapter(adapter);
        }
    }

    /**
     * 计算最大的使用时长
     */
    public int calcMaxWorkingTime(List<SchemeHisModel> records) {
        // Starting at 1 keeps the result at least 1, even for an empty list or all-zero times.
        // Example: times 30, 50 and 20 return 50 and add 100 to totalWorkingTime.
        int maxTime = 1;
        for (int i = 0; i < records.size(); i++) {
            if (maxTime < records.get(i).workingtime) {
                maxTime = records.get(i).workingtime;
            }

            totalWorkingTime += records.get(i).workingtime;
        }

        String string = "共计  " + ModTimeUtil.formatDuration(totalWorkingTime);
        SpannableString spannableString = new SpannableString(string);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#5695EE"));
        // Index 4 is the end of the prefix "共计" plus two spaces, so only the formatted duration is
        // colored.
        spannableString.setSpan(span, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        allTimeView.setText(spannableString);

        return maxTime;
    }
}
