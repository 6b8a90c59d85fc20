/*
 * Shows a form for viewing, editing or creating a daily plan, then stores it. initView binds the
 * widgets. initData then picks the plan, either the one passed in the intent or a fresh one with
 * defaults, and fills the form from it. It also wires listeners that write the user's choices back
 * into the shared plan field. The type and period radio groups switch which setting bars are
 * visible, and dialogs set the check-in day, clock time, duration and end date. Save copies the
 * text fields into the plan, sends it through SaveSchData for a logged-in user or stores it
 * locally through CommDao, and returns to HomeActivity.
 */
package com.quavatra.dailyplan.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.base.listener.ILoginListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.layout.SettingBar;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.dialog.DateDialog;
import com.quavatra.dailyplan.dialog.MenuDialog;
import com.quavatra.dailyplan.dialog.TimeDialog;
import com.quavatra.dailyplan.helper.ActivityStackManager;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.other.ModTimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 计划详情或新建
 */
public class SchDetilsActivity extends MyActivity {
    public EditText nameEdit, remarkEdit;
    public ImageView detailsIcon, detailBg;
    public RadioGroup typeGroup, weekGroup;
    public TextView saveButton;
    public SettingBar clockBar, dailyTimeBar, endDateBar,perDayBar;
    public LinearLayout weekLayout;
    /**
     * The one model the whole screen edits. Listeners write type, period, perday and dayltime into
     * it as the user chooses them, while name, remark, clock time and end date are read back from
     * their widgets only when saving.
     */
    public SchemPlanModel plan;


    @Override
    public int getLayoutId() {
        return R.layout.activity_newsch_details;
    }

    @Override
    public void initView() {

        // initData reads and sets every field bound here, so these lookups have to happen before
        // it runs.
        detailsIcon = (ImageView) findViewById(R.id.details_icon);
        detailBg = (ImageView) findViewById(R.id.detail_img_bg);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        typeGroup = (RadioGroup) findViewById(R.id.group_sch_type);
        weekGroup = (RadioGroup) findViewById(R.id.week_group);

        saveButton = (TextView) findViewById(R.id.tv_save_btn);
        perDayBar = (SettingBar) findViewById(R.id.sett_eveday);
        clockBar = (SettingBar) findViewById(R.id.clcik_clock);
        dailyTimeBar = (SettingBar) findViewById(R.id.daily_time);
        endDateBar = (SettingBar) findViewById(R.id.daily_end);
        weekLayout=(LinearLayout) findViewById(R.id.lay_week_nodao);
        remarkEdit=(EditText) findViewById(R.id.edit_beizhu);
    }

    @Override
    public void initData() {

        // Closes the screen without saving anything.
        findViewById(R.id.img_back).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                finish();
            }
        });

        // Any nonzero value of this extra means a new plan is created. 0, which is also the value
        // when the extra is absent, means the plan passed under "schname" is shown.
        int newPlanMode = getIntent().getIntExtra("schname_ingter", 0);

        if (0 == newPlanMode) {
            plan = (SchemPlanModel) getIntent().getSerializableExtra("schname");
            // Without a plan there is nothing to show or edit, so the screen closes at once; the
            // return keeps the code below from reading a null plan.
            if (null == plan) {

                finish();
                return;
            }
        } else {

            // A new plan starts as a custom one with an icon name, a background image name and
            // check-in day 1. The save step tells new plans from stored ones by a startTime of 0
            // or less.
            plan = new SchemPlanModel();
            plan.name = "自定义";
            plan.iconurl = "ic_drink";
            plan.supername = "img_acts";
            plan.perday=1;
        }

        // Icon and background are stored as mipmap resource names and resolved at run time;
        // getIdentifier returns 0 when no resource has that name.
        int id = getResources().getIdentifier(plan.iconurl, "mipmap", getPackageName());
        int bgid = getResources().getIdentifier(plan.supername, "mipmap", getPackageName());

        detailsIcon.setImageResource(id);
        detailBg.setImageResource(bgid);

        nameEdit.setText(plan.name);

        // These radio buttons are checked before the listeners below are attached, so no listener
        // fires here and the matching bars must be shown or hidden by hand. Type 0 hides the
        // duration bar, type 1 shows the duration bar and the period options, and any other type
        // hides both.
        if(plan.type==0){

            ((RadioButton) findViewById(R.id.sch_click)).setChecked(true);
            hideViews(dailyTimeBar);
            showViews(weekLayout);
        }else if(plan.type==1){

            ((RadioButton) findViewById(R.id.sch_ltime)).setChecked(true);
            showViews(dailyTimeBar,weekLayout);
        }else{

            ((RadioButton) findViewById(R.id.sch_clock)).setChecked(true);
            hideViews(dailyTimeBar,weekLayout);
        }


        // period decides how perDayBar presents perday. For week, perday is an index into the
        // week-name array, so 0 selects its first entry. For month, it is the day of the month.
        // For day, the bar is hidden.
        if("day".equals(plan.period)){
            ((RadioButton) findViewById(R.id.radio_day)).setChecked(true);
            hideViews(perDayBar);
        }else if("week".equals(plan.period)){

            ((RadioButton) findViewById(R.id.radio_week)).setChecked(true);
            showViews(perDayBar);
            perDayBar.setLeftText("每周打卡日");
            perDayBar.setRightHint("周一");
            perDayBar.setRightText(getResources().getStringArray(R.array.chinese_week_string_array)[plan.perday]);
        }else {

            // Any period other than day or week, including null, is set to month here, so after
            // loading plan.period always holds one of the three values.
            plan.period="month";
            ((RadioButton) findViewById(R.id.radio_month)).setChecked(true);
            showViews(perDayBar);
            perDayBar.setLeftText("每月打卡日");
            perDayBar.setRightHint("1号");
            perDayBar.setRightText(plan.perday + "号");
        }

        // The form shows the plan's own values; these defaults fill only what it does not carry:
        // 9:00, 10 minutes and an end date a year from today.
        if(plan.daytime==null) plan.daytime="9:00";
        clockBar.setRightText(plan.daytime);

        // dayltime is kept in milliseconds and shown in minutes: the default 10*60*1000 = 600000
        // ms displays as 10.
        if(plan.dayltime==0) plan.dayltime=10*60*1000;
        dailyTimeBar.setRightText(String.valueOf(plan.dayltime/60000));
        if(plan.endTime==null) plan.endTime=ModTimeUtil.getDateInOneYear();
        endDateBar.setRightText(plan.endTime);
        remarkEdit.setText(plan.beizhu);

        // Keeps plan.type in step with the selected button and repeats the visibility rules used
        // when the form was filled.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.sch_click:
                        plan.type=0;
                        hideViews(dailyTimeBar);
                        showViews(weekLayout);
                        break;

                    case R.id.sch_ltime:
                        plan.type=1;
                        showViews(dailyTimeBar,weekLayout);
                        break;

                    case R.id.sch_clock:
                        plan.type=2;
                        hideViews(dailyTimeBar,weekLayout);
                        break;
                }
            }
        });

        // Changing the period updates only plan.period, the label and the hint. perday and the
        // bar's right text keep their earlier value until the user picks a day again.
        weekGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){

                    case R.id.radio_day:
                        plan.period="day";
                        hideViews(perDayBar);
                        break;
                    case R.id.radio_week:
                        plan.period="week";
                        showViews(perDayBar);
                        perDayBar.setLeftText("每周打卡日");
                        perDayBar.setRightHint("周一");
                        break;
                    case R.id.radio_month:
                        plan.period="month";
                        showViews(perDayBar);
                        perDayBar.setLeftText("每月打卡日");
                        perDayBar.setRightHint("1号");
                        break;
                }
            }
        });

        perDayBar.setOnClickListener(new NoDoubleViewClickListener() {

            // Called from the week menu. pos indexes the same week array that was used when the
            // form was filled, so storing it in perday keeps display and model matched.
            public void onWeekSelected(BaseDialog dialog,int pos,String data ){
                perDayBar.setRightText(data);
                plan.perday=pos;
            }
            @Override
            public void onNoDoubleClick(View v) {

                // Only week and month can reach this click, since the bar is hidden for day. Month
                // gets a date picker with year and month hidden, so only the chosen day counts.
                if("week".equals(plan.period)){

                    new MenuDialog.Builder(getContext())
                            .setList(getContext().getResources().getStringArray(R.array.chinese_week_string_array))
                            .setListener((dialog, position, data) -> onWeekSelected(dialog, position, data))
                            .setGravity(Gravity.BOTTOM)
                            .setAnimStyle(AnimAction.ANIM_BOTTOM)
                            .show();
                }else {

                    new DateDialog.Builder(getContext())
                            .setTitle(getString(R.string.date_title))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setIgnoreYearMonth()
                            .setListener(new DateDialog.OnListener() {

                                @Override
                                public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                    // perday becomes the day of the month; for example, picking
                                    // the 15th shows "15号" and stores 15.
                                    perDayBar.setRightText(day + "号");
                                    plan.perday=day;
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    toast("取消选择");
                                }
                            })
                            .show();
                }
            }

        });

        clockBar.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                new TimeDialog.Builder(getContext())
                        .setTitle(getString(R.string.time_title))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setMaxHour(23)
                        .setMaxMinute(59)
                        .setIgnoreSecond()
                        .setListener(new TimeDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int min, int second) {
                                // Only the bar text changes here, with the minutes zero-padded: 8
                                // and 5 give "8:05". plan.daytime is copied from this text when
                                // saving.
                                clockBar.setRightText(hour + ":" + (min < 10 ? "0" : "") + min);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        })
                        .show();
            }
        });

        dailyTimeBar.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Hours are hidden, so the chosen duration is 0 to 59 minutes.
                new TimeDialog.Builder(getContext())
                        .setTitle(getString(R.string.time_title))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setMaxMinute(59)
                        .setIgnoreHour()
                        .setListener(new TimeDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int hour, int min, int second) {
                                dailyTimeBar.setRightText((min < 10 ? "0" : "") + min);
                                // Example: picking 5 minutes shows "05" and stores 5*60*1000 =
                                // 300000 ms.
                                plan.dayltime=min*60*1000;//以分钟为单位
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        })
                        .show();
            }
        });

        endDateBar.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                new DateDialog.Builder(getContext())
                        .setTitle(getString(R.string.date_title))
                        .setStartYear(2020).setEndYear(2120)
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))

                        .setListener(new DateDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Parts are not zero-padded, e.g. "2021-3-5", as in the default end
                                // date. plan.endTime is taken from this text on save.
                                endDateBar.setRightText(year  + "-" + month + "-" + day );
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        })
                        .show();
            }
        });

        saveButton.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // Text widgets are read only here, so their current values overwrite whatever the
                // plan held before.
                plan.name=String.valueOf(nameEdit.getText());
                plan.beizhu=String.valueOf(remarkEdit.getText());

                plan.daytime=String.valueOf(clockBar.getRightText());
                plan.endTime=String.valueOf(endDateBar.getRightText());

                // A logged-in user's plan goes through SaveSchData; otherwise it is stored only in
                // the local database.
                if(UserCenter.isLogin()){

                    // A positive startTime marks a plan that was saved before, so it is updated. A
                    // new plan first gets the current time as startTime and is then saved.
                    if(plan.startTime>0){
                        SaveSchData.updatePlan(plan, new ILoginListener() {

                            @Override
                            public void onComplete(String message, int code) {
                                // Only code 200 leaves the screen; any other result leaves the
                                // form open with no message.
                                if (200==code) {

                                    toast("修改成功");
                                    // Navigation after a successful save is the same on all three
                                    // paths. HomeActivity is started, then passed to
                                    // ActivityStackManager.finishAllActivities, and finally this
                                    // screen finishes itself.
                                    SchDetilsActivity.this.startActivity(HomeActivity.class);
                                    ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
                                    finish();
                                }
                            }
                        });
                    }else{
                        plan.startTime=System.currentTimeMillis();
                        SaveSchData.savePlan(plan, new ILoginListener() {

                            @Override
                            public void onComplete(String message, int code) {
                                if (200==code) {

                                    toast("保存成功");
                                    SchDetilsActivity.this.startActivity(HomeActivity.class);
                                    ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
                                    finish();
                                }
                            }
                        });
                    }
                }else{

                    // An offline plan gets its id locally when first saved: "loal" followed by the
                    // current time in milliseconds. Later saves of the same plan keep that
                    // objectId.
                    if(plan.startTime<=0){
                        plan.startTime=System.currentTimeMillis();
                        plan.objectId="loal"+System.currentTimeMillis();
                    }
                    // The plan is tagged with the current user's id, and the map hands CommDao the
                    // plan's objectId together with the plan to save or update.
                    plan.userid=UserCenter.getUser().userid;

                    Map<String,Object> map=new HashMap<>();
                    map.put("objectId",plan.objectId);
                    CommDao.saveOrUpdate(plan,map);
                    // Unlike the logged-in paths, success is shown here without checking any
                    // result.
                    toast("保存成功");
                    SchDetilsActivity.this.startActivity(HomeActivity.class);
                    ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class);
                    finish();
                }
            }
        });
    }
}
