/*
 * Binds SchemPlanModel plans to calendar rows and routes each tap according to the plan's state.
 * Each row gets one of four backgrounds in turn and a status text: type 2 shows days left, and
 * other types show the check-in state when getMillisUntilDate returns 0. For plans with endtype 0,
 * a tap opens the routine screen for type 1, the check-in screen for type 0, or a countdown dialog
 * otherwise. For ended plans, type 2 shows a hint dialog and other types open the history screen.
 */
package com.quavatra.dailyplan.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.SchCallActivity;
import com.quavatra.dailyplan.note.SchHisActivity;
import com.quavatra.dailyplan.worksch.WorkSchActivity;
import com.quavatra.dailyplan.dialog.HintDialog;
import com.quavatra.dailyplan.dialog.MessageDialog;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVAdapter;
import com.quavatra.dailyplan.view.easyadapter.recyclerview.EasyRVHolder;

import java.util.List;

/**
 * calender adapter
 */
public class MyCelanderDayRVAdapter extends EasyRVAdapter<SchemPlanModel> {

    /**
     * Must be an Activity context, because startActivity is called on it without
     * FLAG_ACTIVITY_NEW_TASK and dialogs are built from it.
     */
    public Context context;
    public MyCelanderDayRVAdapter(Context context, List<SchemPlanModel> items, int... layoutResIds) {
        super(context, items, layoutResIds);
        this.context = context;
    }

    @Override
    public void onBindItem(EasyRVHolder holder, int position, final SchemPlanModel item) {

        // Cycles 0–3 so rows take shape_bg_0 to shape_bg_3 in turn; position 5 gives shape_bg_1.
        // getIdentifier returns 0 for a missing name, and getDrawable(0) then throws.
        int color = position % 4;
        int drawableId = context.getResources().getIdentifier("shape_bg_"+color, "drawable", context.getPackageName());
        // iconurl holds a mipmap resource name looked up in this package, not a URL.
        int imagresId = context.getResources().getIdentifier(item.iconurl, "mipmap", context.getPackageName());
        Drawable fromDrawable = context.getResources().getDrawable(drawableId);
        // calender_tit receives the name but is hidden; the name reaches the row through all_days
        // below.
        holder.setImageResource(R.id.ic_img_sch,imagresId).setText(R.id.calender_tit,item.name).setVisible(R.id.calender_tit,false)
                .setText(R.id.daytime,item.daytime).setBackground(R.id.all_days,fromDrawable);
        if(item.type == 2){
            // A result of 0 gives 今天 followed by the name; any other n gives n天后— followed by the
            // name, for example 3天后— for 3.
            int daysLeft = ModTimeUtil.getDaysBetweenDates(item.endTime,item.daytis);
            if(daysLeft == 0){
                holder.setText(R.id.all_days,"今天"+ item.name);
            }else{
                holder.setText(R.id.all_days,daysLeft+"天后—"+ item.name);
            }
        }else{
            long millisUntil = ModTimeUtil.getMillisUntilDate(item.daytis);
            // Only an exact 0 selects the check-in wording, which SaveSchData.isCheckedToday
            // decides; any other value shows the bare name.
            if (millisUntil == 0L) {
                if (!SaveSchData.isCheckedToday(item)){
                    holder.setText(R.id.all_days,item.name + "   未打卡");
                } else{
                    holder.setText(R.id.all_days,item.name + "   今日已打卡");
                }
            }else{
                holder.setText(R.id.all_days,item.name);
            }
        }


        // Recreated on each bind so the handler closes over this row's item.
        holder.setOnItemViewClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                   if(item.endtype == 0){
                       if (item.type == 1){//进入作息执行界面
                           Intent setIntent = new Intent(context, WorkSchActivity.class);
                           // putExtra with this model compiles only because SchemPlanModel is
                           // Serializable or Parcelable; each target screen gets the plan under
                           // its own key.
                           setIntent.putExtra("WorkSchModel", item);
                           context.startActivity(setIntent);
                       } else if (item.type == 0){//打卡
                           Intent setIntent = new Intent(context, SchCallActivity.class);
                           setIntent.putExtra("schnameTocall", item);
                           context.startActivity(setIntent);
                       }else{//倒计时
                           // Builds the same text the row uses for type 2.
                           int daysLeft = ModTimeUtil.getDaysBetweenDates(item.endTime,item.daytis);
                           String message = "";
                           if(daysLeft == 0){
                               message = "今天"+item.name;
                           }else{
                               message = daysLeft+"天后—"+ item.name;
                           }
                           new MessageDialog.Builder(context)
                                   // 标题可以不用填写
                                   .setTitle("倒计时提示")
                                   // 内容必须要填写
                                   .setMessage(message)
                                   // 确定按钮文本
                                   .setConfirm("确认")
                                   // 不显示取消按钮
                                   .setCancel(null)
                                   .setListener(new MessageDialog.OnListener() {
                                       // Both callbacks are empty; the dialog only shows the
                                       // message.
                                       @Override
                                       public void onConfirm(BaseDialog dialog) {

                                       }

                                       @Override
                                       public void onCancel(BaseDialog dialog) {

                                       }
                                   })
                                   .show();
                       }
                   }else{
                       if (item.type == 2){//计时的时候

                           new HintDialog.Builder(context)
                                   .setIcon(R.drawable.finish_ic)
                                   .setMessage("倒计时已经结束啦")
                                   .show();

                       } else{//打卡的时候已经结束了
                           Intent setIntent = new Intent(context, SchHisActivity.class);
                           setIntent.putExtra("schnameToHis", item);
                           context.startActivity(setIntent);
                       }
                   }
            }
        });
    }

    /**
     * Neither appendItems nor clearItems changes the list: the first returns false and the second
     * does nothing.
     */
    @Override
    public boolean appendItems(List<SchemPlanModel> l) {
        return false;
    }

    @Override
    public void clearItems() {

    }

}
