/*
 * Renders each title string as an item whose icon and background colour are picked by the item's
 * position from two parallel arrays. A click opens WorkSchActivity with that position as the
 * "Work" extra, then passes the view on to the listener given to setClickListener.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.worksch.WorkSchActivity;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class RVworkAdapter extends EasyRVAdapter<String> {

    public View.OnClickListener clickListener;

    /**
     * Indexed by item position and kept in the same order as colors; both hold six entries, so the
     * data list must not hold more than six titles.
     */
    public int[] iconRes = new int[]{R.mipmap.sign_works,R.mipmap.sign_stu,R.mipmap.sign_act,R.mipmap.sign_read,R.mipmap.sign_play,R.mipmap.sign_other};
    /**
     * Opaque ARGB values, one per icon in iconRes.
     */
    public int[] colors = new int[]{0xfffddec4,0xfffadca9,0xffbee6f1,0xffd5ede1,0xfffaddde,0xffddddec};
    public RVworkAdapter(Context context, List<String> data) {
        super(context, data, R.layout.layout_work_all);
    }


    @Override
    public void onBindItem(EasyRVHolder holder, final int position, String title) {
        holder.setText(R.id.tv_menu_text,title).setImageResource(R.id.item_img,iconRes[position]);
        // The item background must be a GradientDrawable, or this cast throws ClassCastException;
        // setColor then recolors this item's mutated copy, not the shape the items share.
        GradientDrawable drawable = (GradientDrawable) holder.getView(R.id.all_lay).getBackground().mutate();
        drawable.setColor(colors[position]);
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(context, WorkSchActivity.class);
                // The item's position, not its title, tells WorkSchActivity which category was
                // chosen.
                intent.putExtra("Work",position);
                context.startActivity(intent);

                // The activity is started first, then the listener runs, so setClickListener must
                // have been called before any item is clicked.
                clickListener.onClick(v);
            }
        });
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public boolean refreshData(List<String> data) {
        return false;
    }

    @Override
    public void clearItems() {

    }


}
