/*
 * Binds a grid of pickable items that are either mipmap icon names (displayMode 0) or colour
 * swatches (displayMode 2), and reports taps through itemListener with the position and the item
 * string. In mode 2 the constructor overwrites the caller's list with the colours from
 * SchDayUtils, so positions line up with the colors array.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.db.SchDayUtils;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

public class ColorBgAdapter extends EasyRVAdapter<String> {

    public int displayMode = 0;
    public int defaultColor = 0xFFFFF1E5;
    /**
     * Field initialisers run before the constructor body, so colors is ready when mode 2 fills the
     * list.
     */
    public int[] colors = SchDayUtils.getInstance().getColors();
    public OnItemClickListener itemListener;

    public ColorBgAdapter( Context context, List<String> list, int displayMode, int defaultColor) {
        super(context, list, R.layout.lay_sch_item);
        this.displayMode = displayMode;
        this.defaultColor = defaultColor;
        if (displayMode==2){
            // Clears the list the caller passed in. Each colour is stored as its decimal int
            // string, so 0xFFFF0000 becomes "-65536".
            list.clear();
            for (int i=0;i<colors.length;i++){
                list.add(""+colors[i]);
            }
        }
    }

    @Override
    public void onBindItem(EasyRVHolder holder, final int position, final String item) {
        // Any other displayMode sets no image and only wires the click.
        if (displayMode==0){
            int id = mContext.getResources().getIdentifier(item,"mipmap",mContext.getPackageName());
            holder.setImageResource(R.id.lay_sch_img, id);
        }else if (displayMode==2){
            // The circle drawable is set first, so the fetched background is that shape and can
            // take the colour. The position indexes colors, which matches only because mode 2
            // built the list from that array.
            holder.setBackground(R.id.lay_sch_img,mContext.getResources().getDrawable(R.drawable.circle_bg24));
            GradientDrawable myGrad = (GradientDrawable)holder.getView(R.id.lay_sch_img).getBackground();
            myGrad.setColor(colors[position]);
        }

        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // itemListener must be set through setItemListener before the first tap.
                itemListener.onItemClick(position,item);
            }
        });

    }

    @Override
    public boolean hasMore(List<String> list) {
        return false;
    }

    public void setItemListener(OnItemClickListener itemListener){
        this.itemListener = itemListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position,String item);
    }

    @Override
    public void release() {

    }
}
