/*
 * Binds SchemeHisModel records to rows showing the working time as a short duration, the open time
 * as hours and minutes, and a PColumn bar drawn from the working time and displayMode.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.chart.PColumn;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * 计划历史记录适配器
 */
public class SchRecycAdapter extends EasyRVAdapter<SchemeHisModel> {

    /**
     * Replaced by the constructor argument; later changes affect only rows bound afterwards.
     */
    public int displayMode = 1;

    public SchRecycAdapter(Context context, List<SchemeHisModel> items,int displayMode, int... layoutResIds) {
        super(context, items, layoutResIds);
        this.displayMode = displayMode;
    }

    @Override
    public void onBindItem(EasyRVHolder holder, final int position, final SchemeHisModel item) {

        holder.setText(R.id.sch_time_al, ModTimeUtil.formatDurationShort(item.workingtime))
                .setText(R.id.sch_every_day, ModTimeUtil.formatTimeHm(item.opentime));

        ((PColumn)holder.getView(R.id.sch_zhu_h)).setData(item.workingtime,displayMode);
    }

    /**
     * appendItems returns false and clearItems does nothing, so neither changes the list.
     */
    @Override
    public boolean appendItems(List<SchemeHisModel> l) {
        return false;
    }

    @Override
    public void clearItems() {

    }


}
