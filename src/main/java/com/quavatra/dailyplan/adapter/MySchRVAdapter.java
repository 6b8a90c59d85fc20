/*
 * Binds plans to LeftSlideView rows that have delete, edit and close buttons, and forwards those
 * taps and content taps to an IonSlidingViewClickListener, each with the row's bind-time position.
 * The adapter registers as every row's sliding listener and keeps a single reference, openedView,
 * to the row opened last. Touching another row closes that open row, and a content tap while it is
 * set only closes it. setClickListener must be called before any tap.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;
import com.quavatra.dailyplan.view.group.LeftSlideView;

import java.util.List;

/**
 * 可左滑操作的计划列表适配器
 */
public class MySchRVAdapter extends EasyRVAdapter<SchemPlanModel> implements LeftSlideView.IonSlidingButtonListener {

    public Context context;
//用来记录当前打开的View
    public LeftSlideView openedView = null;
  /**
   * Set through setClickListener; every button and content handler calls it without a null check.
   */
  public  IonSlidingViewClickListener clickListener;

    public MySchRVAdapter(Context context, List<SchemPlanModel> items, int... layoutResIds) {
        super(context, items, layoutResIds);
        this.context = context;
    }

    /**
     * Removes nothing from the list, which must already be updated; rows below keep the positions
     * captured at their last bind until they are rebound.
     */
    public void onItemRemoved(int position){
        notifyItemRemoved(position);
    }

    public Boolean hasOpenedView(){
        if(openedView != null){
            return  true;
        }
        return false;
    }

    /**
     * Requires openedView to be non-null, so callers check hasOpenedView first; clearing it lets
     * the next content tap reach the listener.
     */
    public void closeOpenedView(){
        openedView.closeMenu();
        openedView = null;
    }

    @Override
    public void onBindItem(EasyRVHolder holder, final int position, final SchemPlanModel item) {

        int color = position % 4;
        int drawableId = context.getResources().getIdentifier("shape_bg_"+color, "drawable", context.getPackageName());
        int imagresId = context.getResources().getIdentifier(item.iconurl, "mipmap", context.getPackageName());
        Drawable fromDrawable = context.getResources().getDrawable(drawableId);
        holder.setImageDrawable(R.id.ic_img_sch,context.getResources().getDrawable(imagresId)).setText(R.id.calender_tit,item.name).setVisible(R.id.all_days,true).setBackground(R.id.all_days,fromDrawable);

        // endtype 0 means running and 1 means ended; any other value leaves all_days with the text
        // from the holder's previous bind.
        if(item.endtype == 0){
            if(item.type == 2){
                holder.setText(R.id.all_days,"还有"+ModTimeUtil.getDaysUntilDate(item.endTime)+"天");
            } else {
                holder.setText(R.id.all_days, "已经完成了" + item.alltime + "次");
            }
        }else if(item.endtype == 1) {
            if(item.type == 2){
                holder.setText(R.id.all_days, "倒计时结束");
            }else {
                holder.setText(R.id.all_days, "打卡结束，共计" + item.alltime + "次");
            }
        }

        holder.setOnClickListener(R.id.img_del, new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clickListener.onDeleteClick(v, position);
            }
        });

        holder.setOnClickListener(R.id.img_write, new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clickListener.onEditClick(v, position);
            }
        });

        holder.setOnClickListener(R.id.img_close, new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clickListener.onCloseClick(v, position);
            }
        });


        holder.setOnClickListener(R.id.layout_content, new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(hasOpenedView()){
                    closeOpenedView();
                }else{
                    clickListener.onContentClick(v, position);
                }
            }
        });

        ((LeftSlideView)holder.getItemView()).setSlidingButtonListener(this);

        // Content width is the screen width minus 20dp: 1080 px at density 3 gives 1080 − 60 =
        // 1020 px.
        WindowManager wm = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics ();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        holder.getView(R.id.layout_content).getLayoutParams().width = outMetrics.widthPixels - ModTimeUtil.dpToPx(context,20.0F);
    }


    @Override
    public void onSlidingViewOpened(View v) {
        // Casts v, so only LeftSlideView callers may use it; the row opened last replaces any
        // earlier reference.
        openedView = (LeftSlideView) v;
    }

    @Override
    public void onSlidingViewChanged(LeftSlideView touchedView) {
        // Touching the open row itself leaves it open; only a different row triggers the close.
        if (hasOpenedView()) {
            if (openedView != touchedView) {
                    closeOpenedView();
            }
        }
    }

    @Override
    public boolean appendItems(List<SchemPlanModel> l) {
        return false;
    }

    @Override
    public void clearItems() {

    }


    /**
     * Each callback receives the tapped view and the position captured when the row was bound.
     */
    public interface IonSlidingViewClickListener {
        void onContentClick(View v, int position);
        void onEditClick(View v, int position);
        void onDeleteClick(View v, int position);
        void onCloseClick(View v, int position);
    }

    /**
     * 设置回调监听
     */
    public void setClickListener(IonSlidingViewClickListener clickListener) {
        this.clickListener = clickListener;
    }



}
