/*
 * Lists timed plans as cards that show an icon, the plan name and its length in minutes. A tap
 * first notifies clickListener and then opens WorkSchActivity for that plan.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.worksch.WorkSchActivity;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class HourSchAdapter extends EasyRVAdapter<SchemPlanModel> {

    /**
     * Must be set through setClickListener before any tap, because onNoDoubleClick calls it
     * without a null check.
     */
    public View.OnClickListener clickListener;

    public HourSchAdapter( Context context, List<SchemPlanModel> list, int... layoutResIds) {
        super(context, list, layoutResIds);
    }

    @Override
    public void onBindItem(EasyRVHolder holder, int position, final SchemPlanModel plan) {
        int resid = mContext.getResources().getIdentifier(plan.iconurl, "mipmap",mContext.getPackageName());
        // dayltime is in milliseconds, and integer division drops the remainder: 1,500,000 gives
        // 25 minutes and 90,000 gives 1.
        holder.setImageDrawable(R.id.item_img,mContext.getResources().getDrawable(resid))
                .setText(R.id.item_tit_sch, Html.fromHtml("<big>"+plan.name+"</big><br><font color=\"#828282\">"+plan.dayltime/1000/60+"分钟</font>"))
                .setVisible(R.id.item_checked,false);

        // The card background must be a shape drawable for this cast.
        final GradientDrawable bg = (GradientDrawable) holder.getView(R.id.item_view_bg).getBackground();
        bg.setColor(plan.getBgColor());
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Runs before the activity starts, so the listener can react while this screen is
                // still in front.
                clickListener.onClick(v);
                Intent intent = new Intent(mContext, WorkSchActivity.class);
                // The whole plan travels under "WorkSchModel", so SchemPlanModel must be
                // Serializable or Parcelable for putExtra. "Work" is passed as 10.
                intent.putExtra("WorkSchModel",plan);
                intent.putExtra("Work",10);
                mContext.startActivity(intent);
            }
        });
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public boolean hasMore(List<SchemPlanModel> list) {
        return false;
    }

    @Override
    public void release() {

    }

}
