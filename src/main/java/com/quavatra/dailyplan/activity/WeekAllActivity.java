/*
 * Draws a pie chart of how the user's plans share their dayltime. initData queries SchemPlanModel
 * rows with endtype below 2 and type 1, narrowed to the logged-in user's objectId when there is
 * one, and turns each row into a PieChartSchModel slice for the PieChart.
 */
package com.quavatra.dailyplan.activity;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.view.chart.PieChart;
import com.quavatra.dailyplan.view.chart.PieChartSchModel;

import java.util.ArrayList;
import java.util.List;

public class WeekAllActivity extends MyActivity {
    public List<PieChartSchModel> pieChartModels;
    public int[] pieColors = {R.color.pie_1, R.color.pie_2, R.color.pie_3, R.color.pie_4, R.color.pie_5};

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_all;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        pieChartModels = new ArrayList<>();
        List<SchemPlanModel> plans = null;
        // Any exception from the query or the chart is caught and dropped, so a failed query
        // leaves the chart without data.
        try {
            if (UserCenter.isLogin()){
                plans = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                        .lt("endtype", 2)
                        .and().eq("type",1)
                        .and().eq("userid", UserCenter.getUser().objectId).query();
            }else{
                plans = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                        .lt("endtype", 2)
                        .and().eq("type",1).query();
            }

            if (plans != null){
                float total = 0;
                // Each slice is its dayltime as a percentage of the float total; e.g. 600000 and
                // 1800000 give 25 and 75. If every dayltime is 0 the division yields NaN.
                for (SchemPlanModel plan : plans) total += plan.dayltime;
                for (SchemPlanModel plan : plans){
                    // Colours cycle by slice index, so the sixth plan reuses pieColors[0].
                    pieChartModels.add(new PieChartSchModel(100 * plan.dayltime / total, pieColors[pieChartModels.size() % pieColors.length], plan.name));
                }
                ((PieChart) findViewById(R.id.pie_chart)).setData(pieChartModels);
            }
        }catch (Exception e){}
    }
}
