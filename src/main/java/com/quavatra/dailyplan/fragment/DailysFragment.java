/*
 * Shows a list of the active plans, those with `endtype` 0, optionally limited to one time of day
 * set by `type`. Tapping a countdown plan (type 2) shows days left or an ended hint. Tapping any
 * other plan opens its history. Edit opens the detail screen. Delete and close each set a new
 * `endtype` and today's date as `endTime`, then save the plan.
 */
package com.quavatra.dailyplan.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.base.BaseDialog;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.activity.SchDetilsActivity;
import com.quavatra.dailyplan.note.SchHisActivity;
import com.quavatra.dailyplan.adapter.MySchRVAdapter;
import com.quavatra.dailyplan.common.MyFragment;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.dialog.HintDialog;
import com.quavatra.dailyplan.dialog.MessageDialog;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.other.ModTimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示计划等的fragment
 */
public final class DailysFragment extends MyFragment<HomeActivity> {

    public WrapRecyclerView schList;
    public List<SchemPlanModel> schPlans;
    public MySchRVAdapter adapter;
    /** The time of day listed: 0 all, 1 morning to 4 evening. */
    public int type;


    public static DailysFragment newInstance() {
        return new DailysFragment();
    }

    /**
     * Returns this fragment so it can be chained after `newInstance()`.
     */
    public DailysFragment setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.copy_fragment;
    }

    @Override
    public void initData() {
        schPlans.clear();
        try {
            if(UserCenter.isLogin()){
                // Plans are sorted by `startTime` ascending. When logged in, the rows are limited
                // to the current user's `objectId`.
                List<SchemPlanModel> schPlansT = CommDao.getQueryBuilder(SchemPlanModel.class).orderBy("startTime", true).where().eq("endtype", 0).and().eq("userid", UserCenter.getUser().objectId).query();
                if (schPlansT != null)
                    schPlans.addAll(schPlansT);
            }else {
                List<SchemPlanModel> schPlansT = CommDao.getQueryBuilder(SchemPlanModel.class).orderBy("startTime", true).where().eq("endtype", 0).query();
                if (schPlansT != null)
                    schPlans.addAll(schPlansT);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With `type` 0 every plan stays. Otherwise only plans whose `daytimes` equals `type` are
        // kept; for example, `type` 2 keeps only plans with `daytimes` 2.
        schPlans.removeIf(plan -> type != 0 && plan.daytimes != type);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initView() {
        schList = findViewById(R.id.schs_list);
        schPlans = new ArrayList<>();
        // The adapter is built on `schPlans`, so `initData` refills that same list rather than
        // replacing it.
        adapter = new MySchRVAdapter(context, schPlans, R.layout.dailys_lits_item);
        schList.setHasFixedSize(true);
        schList.setLayoutManager(new LinearLayoutManager(context));
        schList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setClickListener(new MySchRVAdapter.IonSlidingViewClickListener() {
            @Override
            public void onContentClick(View view, int position) {
                if (schPlans.get(position).type == 2) {
                    if (schPlans.get(position).endtype == 0) {
                        new MessageDialog.Builder(getContext())
                                .setTitle("倒计时提示")
                                .setMessage("距离" + schPlans.get(position).name + "还有" + ModTimeUtil.getDaysUntilDate(schPlans.get(position).endTime) + "天")
                                .setConfirm("确认")
                                // 设置null表示不显示取消按钮
                                .setCancel(null)
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {}

                                    @Override
                                    public void onCancel(BaseDialog dialog) {}
                                })
                                .show();
                    } else {
                        // A countdown whose `endtype` is not 0 shows only a hint that it has
                        // ended.
                        new HintDialog.Builder(context)
                                // 设置成功图标
                                .setIcon(R.drawable.finish_ic)
                                // 设置提示文本
                                .setMessage("倒计时已经结束啦").show();
                    }
                } else {
                    // Non-countdown plans open the history screen, passing the plan under
                    // "schnameToHis".
                    Intent goToAct = new Intent(context, SchHisActivity.class);
                    goToAct.putExtra("schnameToHis", schPlans.get(position));
                    context.startActivity(goToAct);
                }
            }
            @Override
            public void onEditClick(View view, int position) {
                Intent goToAct = new Intent(context, SchDetilsActivity.class);
                goToAct.putExtra("schname", schPlans.get(position));
                context.startActivity(goToAct);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Deleting marks the plan with `endtype` 2 and today's end date, saves it, and
                // drops the row at once.
                schPlans.get(position).endtype = 2;
                schPlans.get(position).endTime = ModTimeUtil.getTodayDate();
                SaveSchData.savePlan(schPlans.get(position), null);
                adapter.remove(position);
                adapter.notifyItemRemoved(position);
            }

            @Override
            public void onCloseClick(View view, int position) {
                // Closing sets `endtype` 1 and keeps the row, only refreshing it. The plan is gone
                // after the next `initData`, which loads only `endtype` 0.
                schPlans.get(position).endtype = 1;
                schPlans.get(position).endTime = ModTimeUtil.getTodayDate();
                SaveSchData.savePlan(schPlans.get(position), null);
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }


}
