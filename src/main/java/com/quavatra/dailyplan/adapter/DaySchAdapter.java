/*
 * Drives a grouped list of the day's plans. Group 0 is a header card with a daily picture, a quote
 * and the date, and each later group is a collapsible section whose header shows its name and an
 * arrow. Each GroupSchsModel's selected flag doubles as its expanded state: isGroupExpanded reads
 * it, h() reports zero children while it is false, and collapseGroup and expandGroup set it before
 * refreshing. Child cards render one SchemPlanModel each, showing countdown text for type 2 plans
 * and a checked or unchecked look for other plans. Tapping the header picture opens a SignDialog,
 * asking for a permission first when the check fails.
 */
package com.quavatra.dailyplan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.hjq.base.BaseDialog;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.dialog.MessageDialog;
import com.quavatra.dailyplan.dialog.SignDialog;
import com.quavatra.dailyplan.model.GroupSchsModel;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.other.ModTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DaySchAdapter extends GroupedRecyclerViewAdapter {

    public Activity activity;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, where DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so the array must start with SUNDAY.
     */
    public String [] weekNames = {"SUNDAY","MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY"};
    /**
     * Shared with the caller. The groups and their scheme lists are read again on every bind.
     */
    public List<GroupSchsModel> groups;

    public DaySchAdapter(Context context, Activity activity, List<GroupSchsModel> groups) {
        super(context);
        this.activity = activity;
        this.groups = groups;
    }

    /**
     * 收起分组
     *
     * @param groupPosition 组的位置
     */
    public void collapseGroupSilently(int groupPosition) {
        // Passes false, so the change refreshes without animation.
        collapseGroup(groupPosition, false);
    }

    /**
     * 展开分组
     *
     * @param groupPosition 组的位置
     */
    public void expandGroupSilently(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 组是否展开
     *
     * @param groupPosition 组的位置
     * @return true表示展开，否则收起
     */
    public boolean isGroupExpanded(int groupPosition) {
        return groups.get(groupPosition).isSelected();
    }

    @Override
    public int c() {
        // A null list counts as zero groups.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int h(int groupPosition) {
        if (!isGroupExpanded(groupPosition)) {//未展开，不显示子Item
            return 0;
        }
        // A null scheme list gives no children, even when the group is expanded.
        ArrayList<SchemPlanModel> list =  groups.get(groupPosition).getSchemes();
        return list != null ? list.size() : 0;
    }

    @Override
    public boolean o(int groupPosition) {
        return false;
    }

    @Override
    public boolean p(int groupPosition) {
        return true;
    }

    @Override
    public int f(int i, int i1) {
        return R.layout.lay_find_head;
    }

    @Override
    public int g(int viewType) {
        return R.layout.item_sch_card;
    }

    @Override
    public int i(int viewType) {
        return 0;
    }

    @Override
    public void b(BaseViewHolder holder, int groupPosition) {
        // Group 0 shows the picture, quote and date views and hides the title. Later groups reuse
        // the layout with all four flags reversed.
        if (groupPosition == 0){
            holder.a(R.id.daily_img_day,true);
            holder.a(R.id.day_txt_fram,true);
            holder.a(R.id.sign_hesd_time_fram,true);
            holder.a(R.id.calender_tit,false);

            ImageView day_img = (ImageView) holder.a(R.id.daily_img_day);
            TextView daytxt = (TextView) holder.a(R.id.day_txt_fram);
            TextView timtxt = (TextView) holder.a(R.id.sign_hesd_time_fram);

            // Built from ModTimeUtil.getDateStamp() and kept final, so the picture follows the
            // date and the click listener below reuses the same address.
            final String signurl = "https://file.example/"+ModTimeUtil.getDateStamp()+".jpg";
            RequestOptions options = new RequestOptions()
                    .d(d.getResources().getDrawable(R.mipmap.m20201023))
                    .b(R.mipmap.m20201023);

            Glide.with(d)
                    .load(signurl)
                    .apply(options)
                    .into(day_img);

            daytxt.setPaintFlags(daytxt.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            daytxt.setText("岁月漫长，然而值得等待。");

            timtxt.setPaintFlags(timtxt.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            int year,month,dayOfMonth,weekDay;
            // Fixed to GMT+8 whatever the device zone is. Calendar months are zero-based, hence
            // the +1, so 23 October gives MONTH 9 and shows as 10/23.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // For example, a Friday gives DAY_OF_WEEK 6, which selects weekNames[5], FRIDAY.
            timtxt.setText(Html.fromHtml("<big><big>"+month+"/"+dayOfMonth+"</big></big><br>"+year+" "+weekNames[weekDay-1]+"<br>"));

            // These final copies let the click listener show the date as it was at bind time, not
            // at the time of the tap.
            final int finalDayOfMonth = dayOfMonth;
            final int finalMonth = month;
            final int finalYear = year;
            final int finalWeekDay = weekDay;
            day_img.setOnClickListener(new NoDoubleViewClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The dialog gets the same address, date parts and quote as the header, so it
                    // matches what the card shows.
                    if (XXPermissions.a(d, Permission.Group.d)) {
                        SignDialog.Builder dialog = new SignDialog.Builder(d)
                                .setImageUrl(signurl);
                        dialog.setDate(finalYear, finalMonth, finalWeekDay, finalDayOfMonth, weekNames)
                                .setContent((CharSequence) "岁月漫长，然而值得等待。").show();
                    } else {
                        new MessageDialog.Builder(d)
                                .setMessage("为了更好的服务用户，"+d.getResources().getString(R.string.app_name)+"需要获取存储权限，用以保存精美图片和其他数据。")
                                .setCancel("取消")
                                .setConfirm("前往授权")
                                .setListener(new MessageDialog.OnListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // The request goes through activity, not the adapter's
                                        // context. Callback b opens the dialog whatever list or
                                        // flag it receives, and callback a does nothing.
                                        XXPermissions.with(activity)
                                                .a(Permission.Group.d)
                                                // 设置权限回调监听
                                                .request(new OnPermission() {
                                                    @Override
                                                    public void b(List<String> list, boolean b) {

                                                        SignDialog.Builder dialog = new SignDialog.Builder(d)
                                                                .setImageUrl(signurl);
                                                        dialog.setDate(finalYear, finalMonth, finalWeekDay, finalDayOfMonth, weekNames)
                                                                .setContent((CharSequence) "岁月漫长，然而值得等待。").show();
                                                    }

                                                    @Override
                                                    public void a(List<String> list, boolean b) {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {

                                    }
                                })
                                .show();
                    }
                }
            });

        }else {
            holder.a(R.id.daily_img_day,false);
            holder.a(R.id.day_txt_fram,false);
            holder.a(R.id.sign_hesd_time_fram,false);
            holder.a(R.id.calender_tit,true);
            holder.a(R.id.calender_tit, groups.get(groupPosition).getGroupName());
            // The arrow follows the expanded flag. setBounds is needed because
            // setCompoundDrawables draws with the bounds as given, and an unbounded icon has zero
            // size.
            if (groups.get(groupPosition).isSelected()) {
                Drawable img = d.getResources().getDrawable(R.mipmap.ic_up);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                ((TextView) holder.a(R.id.calender_tit)).setCompoundDrawables(null, null, img, null);
            } else {
                Drawable img = d.getResources().getDrawable(R.mipmap.ic_up_no);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                ((TextView) holder.a(R.id.calender_tit)).setCompoundDrawables(null, null, img, null);
            }
        }

    }

    @Override
    public void a(BaseViewHolder holder, int groupPosition, int childPosition) {
        //设置子item的数据
        SchemPlanModel plan = (SchemPlanModel) groups.get(groupPosition).getSchemes().get(childPosition);
        // iconurl must name a mipmap in this package. An unknown name gives 0, and getDrawable
        // then throws.
        int resid = d.getResources().getIdentifier(plan.iconurl, "mipmap",d.getPackageName());
        holder.a(R.id.ic_img_sch, d.getResources().getDrawable(resid))
                .a(R.id.calender_tit,plan.name)
                .a(R.id.all_days,"累积完成"+plan.alltime+"次");
        // Type 2 plans always show unchecked. Their text is a day count from
        // getDaysBetween(endTime, daytis): 0 selects the fixed text, and any other count is put in
        // front of the name.
        if (plan.type==2){
            holder.a(R.id.img_ltime,false);
            // A recycled card may still show a checked plan's state.
            ((RadioButton)holder.a(R.id.rad_che)).setChecked(false);
            holder.h(R.id.layout_content,R.drawable.top_card_line_bg);
            int day = ModTimeUtil.getDaysBetween(plan.endTime,plan.daytis);
            if (day==0){
                holder.a(R.id.all_days,"今天"+plan.name);
            }else {
                holder.a(R.id.all_days,day+"天后—"+plan.name);
            }
        }else {
            // Only type 1 plans show the img_ltime marker.
            if (plan.type==1){
                holder.a(R.id.img_ltime,true);
            }else {
                holder.a(R.id.img_ltime,false);
            }
            // A plan shows as checked only when getDayOffset(daytis) is 0 and SaveSchData records
            // it as checked. Otherwise the card goes back to the outline background.
            if (ModTimeUtil.getDayOffset(plan.daytis)==0){
                if (!SaveSchData.isChecked(plan)){
                    ((RadioButton)holder.a(R.id.rad_che)).setChecked(false);
                    holder.h(R.id.layout_content,R.drawable.top_card_line_bg);
                }else {
                    ((RadioButton)holder.a(R.id.rad_che)).setChecked(true);
                    // The filled shape is set before its GradientDrawable is fetched, so the plan
                    // colour lands on the new background; mutate keeps it off the other cards'
                    // shared shape. layout_content must be a LinearLayout.
                    holder.h(R.id.layout_content,R.drawable.top_shape_bg);
                    GradientDrawable mGrad = (GradientDrawable)((LinearLayout) holder.a(R.id.layout_content)).getBackground().mutate();
                    mGrad.setColor(plan.getBgColor());
                }
            }else {
                // Replaces the completion count set above with just the plan name.
                holder.a(R.id.all_days,plan.name);
                ((RadioButton)holder.a(R.id.rad_che)).setChecked(false);
                holder.h(R.id.layout_content,R.drawable.top_card_line_bg);
            }
        }

        final int finalPosition = childPosition;
        final int finalGroupPosition = groupPosition;
        ((RadioButton)holder.a(R.id.rad_che)).setOnClickListener(v->{
            c.a(this,holder,finalGroupPosition,finalPosition);
        });
    }

    @Override
    public void a(BaseViewHolder baseViewHolder, int i) {

    }

    /**
     * 收起分组
     *
     * @param groupPosition 组的位置
     * @param animate       是否以动画的形式收起
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // The flag is set before the refresh, so h() and the header arrow read the new state.
        groups.get(groupPosition).setSelected(false);
        if (animate) {
            x(groupPosition);
        } else {
            this.d();
        }
    }

    /**
     * 展开分组
     *
     * @param groupPosition 组的位置
     * @param animate       是否以动画的形式展开
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // As in collapseGroup, the flag changes before the refresh call.
        groups.get(groupPosition).setSelected(true);
        if (animate) {
            w(groupPosition);
        } else {
            this.d();
        }
    }
}
