/*
 * Binds sign-in records to grid cells and forwards taps to the listener given to the constructor.
 * Each cell shows the record's date as day/month above the year and week name, and loads a reduced
 * photo whose address is built from the date.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.listener.OnRvItemClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.http.response.ImageBean;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

import lihang.ShadowRelaLayout;

public class ImageBeanAdapter extends EasyRVAdapter<ImageBean> {

    public OnRvItemClickListener<ImageBean> itemClickListener;
    public String[] weekNames;

    public ImageBeanAdapter(Context context, List<ImageBean> data, OnRvItemClickListener<ImageBean> listener) {
        super(context, data, R.layout.adapter_rot_item);
        this.itemClickListener = listener;
        weekNames = mContext.getResources().getStringArray(R.array.chinese_week_string_array);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty list, so the grid can be bound before any records
        // arrive.
        int count = 0;
        if (mList != null && mList.size() != 0) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public void onBindItem(EasyRVHolder holder, int position, ImageBean item) {
        String day = item.date.substring(6);
        String month = item.date.substring(4, 6);
        String year = item.date.substring(0, 4);
        String weekName = weekNames[ModTimeUtil.getWeekIndex(item.date)];
        // For date "20201023" this renders a large "23/" and "10", then "2020" and the week name
        // on a second line, separated by a full-width space.
        String dateHtml = "<big><big>" + day + "/</big></big><big>" + month + "</big>" + "<br>" + year + "　" + weekName;

        holder.setText(R.id.tvText1, Html.fromHtml(dateHtml));

        // Uses the same host and date-based name as the detail dialog, plus a query string passed
        // through to the image host.
        holder.setImageUrl(R.id.imgPicture1, System.getProperty("quavatra.signphoto.host", "https://file.signphoto.example/") + item.date + ".jpg?imageView2/2/h/736");

        ShadowRelaLayout shadowLayout = (ShadowRelaLayout) holder.getView(R.id.layout1);
        shadowLayout.setVisibility(View.VISIBLE);
        // NoDoubleViewClickListener filters rapid repeat taps. The position and item handed to the
        // listener are the ones captured when this cell was bound.
        shadowLayout.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                itemClickListener.onItemClick(view, position, item);
            }
        });
    }

}
