/*
 * Shows ImageBean entries three per row. getItemCount counts rows, not items, and onBindItem turns
 * a row index into the index of that row's first item, then passes up to three items to bindRow.
 * rowRemainder is set by the constructor and by getItemCount and read by onBindItem; it tells how
 * many items the last row holds, with 0 meaning the row is full. Each visible cell forwards its
 * click to the OnRvItemClickListener given to the constructor, along with the item's index in
 * mList.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.listener.OnRvItemClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.http.response.ImageBean;
import com.quavatra.dailyplan.other.CommonData;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * 每行显示三张图片
 */
public class ImageAdapter extends EasyRVAdapter<ImageBean> {

    public LinearLayout.LayoutParams itemLayoutParams;
    public int rowRemainder = 0;
    public Typeface typeface;
    /**
     * Called from every visible cell's click without a null check, so it must be non-null by the
     * time a cell is tapped.
     */
    public OnRvItemClickListener<ImageBean> itemClickListener;

    public ImageAdapter(Context context, List<ImageBean> items,OnRvItemClickListener<ImageBean> itemClickListener) {
        super(context, items, R.layout.adapter_picture_item);
        this.itemClickListener = itemClickListener;
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A third of the screen width after taking off 40dp: with screenWidth 1080 and density 3,
        // (1080 − 120) / 3 = 320 px.
        itemLayoutParams.width = (CommonData.screenWidth - (ModTimeUtil.dpToPx(mContext, 40.0F))) / 3;
        // Height is the width divided by 0.618, truncated by the cast: 320 / 0.618 ≈ 517.8 gives
        // 517 px.
        itemLayoutParams.height = (int) (itemLayoutParams.width / 0.618);
        // Loaded once per adapter and reused for every text cell; Typeface.createFromAsset throws
        // if the asset is absent.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "font/方正兰亭黑_GBK.TTF");
        rowRemainder = items.size() % 3;
    }

    @Override
    public int getItemCount() {
        if (mList == null || mList.size() == 0) {
            rowRemainder = 0;
            return 0;
        }

        rowRemainder = mList.size() % 3;
        // Rows, rounded up: 7 items give remainder 1 and 7 / 3 + 1 = 3 rows, while 9 items give
        // exactly 3.
        return (rowRemainder == 0) ? mList.size() / 3 : mList.size() / 3 + 1;
    }

    @Override
    public void onBindItem(final EasyRVHolder holder, final int row, final ImageBean item) {

        // row is a row index (getItemCount counts rows), and firstIndex is the index in mList of
        // that row's first item. The item argument is not used.
        final int firstIndex = row * 3;
        // 只有最后一行可能不满三项
        int remainder = (firstIndex + 3 <= mList.size()) ? 0 : rowRemainder;
        // With 7 items, row 2 has firstIndex 6 and 6 + 3 > 7, so remainder is 1 and only item 6 is
        // bound; rows 0 and 1 each take three items.
        if (remainder == 0) {
            if (mList.size() > 0) {
                bindRow(holder,firstIndex,mList.get(firstIndex),mList.get(firstIndex+1),mList.get(firstIndex+2));
            }
        } else if (remainder == 1) {
            bindRow(holder,firstIndex,mList.get(firstIndex),null,null);
        } else if (remainder == 2) {
            bindRow(holder,firstIndex,mList.get(firstIndex),mList.get(firstIndex+1),null);
        }
    }

    /**
     * A null slot is made INVISIBLE, which keeps its space so the other cells stay in their
     * columns, and its click listener is dropped so a recycled row cannot report an old item. A
     * filled slot is set VISIBLE again for the same reason.
     */
    private void bindRow(final EasyRVHolder holder, final  int firstIndex,final ImageBean item1,final ImageBean item2,final ImageBean item3){
        if (item1 != null) {
            holder.setText(R.id.tvText1, item1.text);
            holder.setTypeface(R.id.tvText1, typeface);
            // The suffix begins with '?', so url is expected to carry no query string of its own.
            holder.setImageUrl(R.id.imgPicture1, item1.url + "?imageView2/2/h/736");
            RelativeLayout layout1 = (RelativeLayout) holder.getView(R.id.layout1);
            layout1.setLayoutParams(itemLayoutParams);
            layout1.setVisibility(View.VISIBLE);
            layout1.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // firstIndex is the item's index in mList, not the row, so the listener
                    // receives list positions from 0 to size − 1.
                    itemClickListener.onItemClick(v, firstIndex, item1);
                }
            });
        }

        if (item2 != null) {
            holder.setText(R.id.tvText2, item2.text);
            holder.setTypeface(R.id.tvText2, typeface);
            holder.setImageUrl(R.id.imgPicture2, item2.url + "?imageView2/2/h/736");
            RelativeLayout layout2 = (RelativeLayout) holder.getView(R.id.layout2);
            layout2.setLayoutParams(itemLayoutParams);
            layout2.setVisibility(View.VISIBLE);
            layout2.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    itemClickListener.onItemClick(v, firstIndex + 1, item2);
                }
            });
        }else{
            RelativeLayout layout2 = (RelativeLayout) holder.getView(R.id.layout2);
            layout2.setVisibility(View.INVISIBLE);
            layout2.setOnClickListener(null);
        }

        if (item3 != null) {
            holder.setText(R.id.tvText3, item3.text);
            holder.setTypeface(R.id.tvText3, typeface);
            holder.setImageUrl(R.id.imgPicture3, item3.url + "?imageView2/2/h/736");
            RelativeLayout layout3 = (RelativeLayout) holder.getView(R.id.layout3);
            layout3.setLayoutParams(itemLayoutParams);
            layout3.setVisibility(View.VISIBLE);
            layout3.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    itemClickListener.onItemClick(v, firstIndex + 2, item3);
                }
            });
        }else{
            RelativeLayout layout3 = (RelativeLayout) holder.getView(R.id.layout3);
            layout3.setVisibility(View.INVISIBLE);
            layout3.setOnClickListener(null);
        }
    }


    @Override
    public boolean appendItems(List<ImageBean> l) {
        return false;
    }

    @Override
    public void clearItems() {
        // Empties the shared list; the next getItemCount then returns 0 and resets rowRemainder.
        mList.clear();
    }
}
