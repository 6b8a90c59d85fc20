/*
 * Lists plan templates as toggleable cards and keeps the toggled ones in selectedPlans. A plan
 * counts as selected when its daytis string is non-empty. A tap flips daytis between "true" and
 * empty, swaps the check icon, adds the plan to or removes it from selectedPlans, and then reports
 * the row position to checkedListener.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.helper.RadioButtonGroupHelper;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.ArrayList;
import java.util.List;

public class CateSchListAdapter extends EasyRVAdapter<SchemPlanModel> {

    /**
     * Kept in tap order. setPlans replaces the displayed list without clearing this one.
     */
    public List<SchemPlanModel> selectedPlans = new ArrayList<>();

    /**
     * Must be non-null, because every toggle calls it with a null first argument and the row
     * position.
     */
    public RadioButtonGroupHelper.OnCheckedChangeListener checkedListener;

    public CateSchListAdapter(Context context, final List<SchemPlanModel> list, RadioButtonGroupHelper.OnCheckedChangeListener checkedListener, int... layoutResIds) {
        super(context, list, layoutResIds);
        this.checkedListener = checkedListener;
    }

    public List<SchemPlanModel> getSelectedPlans() {
        return selectedPlans;
    }

    /**
     * Swaps the backing list reference and redraws every row.
     */
    public void setPlans(List<SchemPlanModel> plans) {
        this.mList = plans;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindItem(EasyRVHolder holder, final int position, final SchemPlanModel plan) {
        // iconurl must name a mipmap in this package. getIdentifier returns 0 for an unknown name,
        // and getDrawable then throws.
        int resid = mContext.getResources().getIdentifier(plan.iconurl, "mipmap",mContext.getPackageName());
        holder.setImageDrawable(R.id.item_img, mContext.getResources().getDrawable(resid))
                .setText(R.id.item_tit_sch, Html.fromHtml("<big>"+plan.name+"</big><br><font color=\"#828282\">每天</font>"));
        // The card background must be a shape drawable for this cast to succeed.
        final GradientDrawable bg = (GradientDrawable) holder.getView(R.id.item_view_bg).getBackground();
        bg.setColor(plan.getBgColor());
        // The icon is derived from daytis on every bind, so a recycled row shows the current
        // plan's state.
        if (!TextUtils.isEmpty(plan.daytis)) {
            holder.setImageResource(R.id.item_checked, R.mipmap.item_checked);
        } else {
            holder.setImageResource(R.id.item_checked, R.mipmap.item_normal);
        }
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(plan.daytis)) {
                    holder.setImageResource(R.id.item_checked, R.mipmap.item_normal);
                    // remove finds the plan in the list through equals.
                    selectedPlans.remove(plan);
                    plan.daytis = "";
                } else {
                    holder.setImageResource(R.id.item_checked, R.mipmap.item_checked);
                    plan.daytis = "true";
                    selectedPlans.add(plan);
                }
                // Fires after the list and daytis are updated, so the listener already sees the
                // new selection.
                checkedListener.onCheckedChanged(null, position);

            }
        });
    }

    @Override
    public boolean hasMore(List<SchemPlanModel> list) {
        return false;
    }

    @Override
    public void release() {

    }
}
