/*
 * Shows a list of named badges whose image and title colour depend on whether each position falls
 * within the done count, and opens a full-screen popup about a badge when its row is tapped.
 * setData must run before binding, because onBindItem and fillPopupView index doneImages or
 * notDoneImages by adapter position, so both arrays need an entry for every list position. The
 * popup currently showing is kept in popWindow so that the popup's own close targets can dismiss
 * it.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;
import com.quavatra.dailyplan.view.popup.CustomPopWindow;

import java.util.List;

import lihang.ShadowLineaLayout;

public class BadAdapter extends EasyRVAdapter<String> {

    /**
     * Replaced on every row tap. The close listeners read it only when clicked, so they reach the
     * popup built by the latest tap.
     */
    public CustomPopWindow popWindow;
    public int[] doneImages,notDoneImages;
    public String[] descriptions;
    public int lastDonePosition;

    public BadAdapter( Context context, List<String> list) {
        super(context, list,R.layout.item_bad);

    }
    public void setData(int[] doneImages,int[] notDoneImages,String[] descriptions,int doneCount){
        this.doneImages = doneImages;
        this.notDoneImages = notDoneImages;
        this.descriptions = descriptions;
        // Stored as the last done index (doneCount - 1). For example, setData(..., 3) gives 2, so
        // positions 0 to 2 use doneImages and positions 3 onward use notDoneImages.
        this.lastDonePosition = doneCount-1;
    }

    @Override
    public void onBindItem(EasyRVHolder holder, final int position, String item) {
        holder.setText(R.id.tit_bad,item);
        // Done rows show the done image with dark grey title text, and the rest show the not-done
        // image with light grey title text.
        if (position<=lastDonePosition){
            int imageRes = doneImages[position];
            holder.setImageResource(R.id.img_bad,imageRes);
            holder.setTextColor(R.id.tit_bad,0xFF343233);
        }else {
            int imageRes = notDoneImages[position];
            holder.setImageResource(R.id.img_bad,imageRes);
            holder.setTextColor(R.id.tit_bad,0xFFE5E5E5);
        }

        // The position is captured at bind time, so the popup describes the row that was bound at
        // this position.
        holder.setOnItemViewClickListener(v -> {
            //设置contentView
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.pup_get_bad,null);
                // The views are filled before popWindow is assigned. This works because the close
                // listeners look up popWindow when clicked, not when they are set.
                fillPopupView(contentView,position);
                // 创建PopupWindow对象
                popWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                        .setView(contentView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        .create()
                        .showAtLocation(holder.getItemView(), Gravity.CENTER, 0, 0);

        });

    }

    private void fillPopupView(View contentView,int position){
        ImageView img_bad = contentView.findViewById(R.id.img_bad);
        TextView tit_bad = contentView.findViewById(R.id.tit_bad);
        TextView info_bad = contentView.findViewById(R.id.info_bad);
        ShadowLineaLayout lay_cancel = contentView.findViewById(R.id.lay_cancel_bg);
        // Uses the same done rule as onBindItem, so the popup matches the row's state. Done badges
        // also get the themed button background.
        if (position<=lastDonePosition) {
            img_bad.setImageResource( doneImages[position]);
            lay_cancel.setLayoutBackground(mContext.getResources().getColor(R.color.new_sch_btn));
            tit_bad.setTextColor(0xFF2B2B2B);
            info_bad.setTextColor(0xFF2B2B2B);
            info_bad.setText("成功是旅程而不是目的地");
        }else {
            img_bad.setImageResource(notDoneImages[position]);
            lay_cancel.setLayoutBackground(0xFFE5E5E5);
            tit_bad.setTextColor(0xFF767676);
            info_bad.setTextColor(0xFF767676);
            info_bad.setText("成功是持续累计而成的");
        }
        // The title comes from the adapter's list, not from descriptions.
        tit_bad.setText(mList.get(position));
        contentView.findViewById(R.id.bad_clos).setOnClickListener(v -> {
            if (popWindow!=null){
                popWindow.dismiss();
            }
        });
        // Tapping the surrounding layout dismisses the popup, just like the close button.
        contentView.findViewById(R.id.lay_menu_bad).setOnClickListener(v -> {
            if (popWindow!=null){
                popWindow.dismiss();
            }
        });

    }

    @Override
    public boolean hasMore(List<String> list) {
        // Always false, so the list never asks for more items.
        return false;
    }

    @Override
    public void release() {

    }
}
