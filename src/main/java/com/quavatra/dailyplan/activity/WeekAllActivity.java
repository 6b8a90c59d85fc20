package com.quavatra.dailyplan.activity;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.view.chart.PieChartSchModel;

import java.util.ArrayList;
import java.util.List;

public class WeekAllActivity extends MyActivity {
    public List<PieChartSchModel> pieChartModels;

    @Override
    public int o() {
        return R.layout.activity_week_all;
    }

    @Override
    public void t() {

    }

    /**
     * Picks plans with endtype below 2 and type 1, filtered by the user's objectId only when
     * logged in. Any exception is swallowed, and pieChartModels stays an empty list.
     */
    @Override
    public void q() {
        pieChartModels = new ArrayList<>();
        List<SchemPlanModel> list = null;
        try {
            if (UserCenter.isLogin()){
                list = CommDao.queryBuilder(SchemPlanModel.class).where()
                        .lt("endtype", 2)
                        .and().eq("type",1)
                        .and().eq("userid", UserCenter.getUser().objectId).query();
            }else{
                list = CommDao.queryBuilder(SchemPlanModel.class).where()
                        .lt("endtype", 2)
                        .and().eq("type",1).query();
            }

            if (list != null){
                for (SchemPlanModel global : list){

                }
            }
        }catch (Exception e){}
    }
}
