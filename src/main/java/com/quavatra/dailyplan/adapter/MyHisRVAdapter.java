/*
 * Binds plans to rows that show only an icon and the name. all_days and daytime are hidden, though
 * all_days still takes one of four backgrounds chosen by position modulo 4.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * 历史计划列表适配器
 */
public class MyHisRVAdapter extends EasyRVAdapter<SchemPlanModel> {

    public Context context;
    public MyHisRVAdapter(Context context, List<SchemPlanModel> items, int... layoutResIds) {
        super(context, items, layoutResIds);
        this.context = context;
    }

    @Override
    public void onBindItem(EasyRVHolder holder, int position, final SchemPlanModel item) {

        int color = position % 4;
        int drawableId = context.getResources().getIdentifier("shape_bg_"+color, "drawable", context.getPackageName());
        // iconurl must name a mipmap in this package: a missing name yields id 0, and
        // getDrawable(0) on the next line throws Resources.NotFoundException.
        int imagresId = context.getResources().getIdentifier(item.iconurl, "mipmap", context.getPackageName());
        Drawable fromDrawable = context.getResources().getDrawable(drawableId);
        holder.setImageDrawable(R.id.ic_img_sch,context.getResources().getDrawable(imagresId)).setText(R.id.calender_tit,item.name).setVisible(R.id.all_days,false).setVisible(R.id.daytime,false).setBackground(R.id.all_days,fromDrawable);
    }

    @Override
    public boolean appendItems(List<SchemPlanModel> l) {
        return false;
    }

    /**
     * Does nothing, and appendItems returns false, so neither method changes the list.
     */
    @Override
    public void clearItems() {

    }

}
