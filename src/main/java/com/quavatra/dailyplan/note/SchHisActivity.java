/*
 * Shows one plan's history screen, with a details-and-check-ins panel and a diary-note panel that
 * a radio group switches between. initData reads the plan and the mode from the launching intent
 * and fills the detail rows. It then loads up to 12 check-in records, marks this month's records
 * on the calendar and feeds all loaded records to a 12-column grid. loadNotes queries the plan's
 * notes and rebuilds the note list. It runs on start in note mode, on each switch to the note tab,
 * and on any RESULT_OK from a child screen. initData uses every view field bound in initViews, so
 * initViews must run first.
 */
package com.quavatra.dailyplan.note;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MyCalendar;
import com.hjq.base.widget.layout.SettingBar;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.SchDetilsActivity;
import com.quavatra.dailyplan.adapter.SchRecycAdapter;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.other.ModTimeUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SchHisActivity extends MyActivity{
    /**
     * Gets one mark per check-in record whose opentime falls in the current month.
     */
    public CalendarView calendarView;

    //0 每日打卡 2 记录日志
    public int schType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sch_his;
    }

    public RadioGroup infoGroup;

    public LinearLayout detailLayout;

    public ImageView schIcon;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            loadNotes();
        }

    }

    @Override
    public void onRightClick(View view) {
        // Passes the current plan under the "schname" extra and starts the screen without asking
        // for a result, so coming back does not trigger the reload in onActivityResult.
        Intent intent = new Intent(context,SchDetilsActivity.class);
        intent.putExtra("schname",schPlan);
        startActivity(intent);
    }

    @Override
    public void initData() {
        schPlan = (SchemPlanModel) getIntent().getSerializableExtra("schnameToHis");
        schType = getIntent().getIntExtra("schtype",0);
        // Every later step dereferences schPlan, so a missing extra closes the screen before any
        // view is touched.
        if (schPlan==null){
            finish();
            return;
        }
        // The listener is installed further down, so these setChecked calls do not fire it; that
        // is why the panels are shown and hidden by hand here.
        if (schType==2){

            showViews(noteRecycler);
            hideViews(detailLayout);
            loadNotes();
            ((RadioButton)findViewById(R.id.radio_week)).setChecked(true);
        }else {
            hideViews(noteRecycler);
            showViews(detailLayout);
            ((RadioButton)findViewById(R.id.radio_day)).setChecked(true);

        }
        // The icon is looked up by name among mipmap resources. A name with no match gives id 0,
        // and getDrawable throws for that id.
        int res = getResources().getIdentifier(schPlan.iconurl, "mipmap", context.getPackageName());
        Drawable drawable = getResources().getDrawable(res);
        schIcon.setImageDrawable(drawable);
        // These casts need the three views' backgrounds to be GradientDrawable shapes. They are
        // tinted with the plan's colour so the icon and both tips match.
        GradientDrawable iconBg = (GradientDrawable) schIcon.getBackground();

        GradientDrawable dayTipBg = (GradientDrawable) findViewById(R.id.img_tishi_day).getBackground();
        GradientDrawable timesTipBg = (GradientDrawable) findViewById(R.id.img_tishi_times).getBackground();

        iconBg.setColor(schPlan.getBgColor());
        dayTipBg.setColor(schPlan.getBgColor());
        timesTipBg.setColor(schPlan.getBgColor());
        nameView.setText(schPlan.name);
        todayView.setText(ModTimeUtil.getTodayDate());
        timesView.setText(schPlan.alltime+"次");
        dayCountView.setText(ModTimeUtil.daysSince(schPlan.startTime)+"天");
        // Any other period value, including null, falls through to the monthly label.
        if ("week".equals(schPlan.period)) {
            weekSetting.setRightText("每周");
        }else if ("day".equals(schPlan.period)) {
            weekSetting.setRightText("每天");
        } else {
            weekSetting.setRightText("每月");
        }
        createSetting.setRightText(ModTimeUtil.formatDate(schPlan.startTime));
        if (!TextUtils.isEmpty(schPlan.endTime)) {
            endSetting.setRightText(schPlan.endTime);
        }else{
            endSetting.setRightText("无");
        }
        // dayltime is in milliseconds, and integer division gives whole minutes: 1,500,000 ms
        // gives 25 minutes and 90,000 ms gives 1.
        timeSetting.setRightText(schPlan.dayltime/1000/60+"分钟");
        // beizhu is passed through Html.fromHtml, so its markup is rendered; an empty or null
        // value hides the row instead.
        if (!TextUtils.isEmpty(schPlan.beizhu)){
            ((TextView)findViewById(R.id.sch_bezhu)).setText(Html.fromHtml("激励语: "+schPlan.beizhu));
        }else{
            hideViews(findViewById(R.id.sch_bezhu));
        }
        try {
            // This reads at most 12 records, the newest by opentime. That matches the 12 grid
            // columns below, so they fit one row; they are turned oldest first below.
            hisList = CommDao.getQueryBuilder(SchemeHisModel.class).limit(12).orderBy("opentime",false).where()
                    .eq("schemeid",schPlan.objectId ).query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If the query threw, hisList was never assigned, so an empty list is used and the
        // reverse, the loop and the adapter still work.
        if (hisList==null){
            hisList = new ArrayList<>();
        }
        Collections.reverse(hisList);
        // Only records in the current month are marked and counted. With at most 12 records
        // loaded, checkinCount can reach at most 12.
        for (SchemeHisModel his : hisList){
            if (ModTimeUtil.isThisMonth(his.opentime)){
                int mSchemeColor = -2157738;
                calendarView.addSchemeDate(buildCheckinMark(his.opentime, mSchemeColor, "卡",his));
                checkinCount++;
            }
        }

        hisSchList.setHasFixedSize(true);
        GridLayoutManager gridLayout = new GridLayoutManager(getContext(),12);
        hisSchList.setLayoutManager(gridLayout);

        // calcMaxWorkingTime returns the largest workingtime (at least 1) for the adapter, and
        // also adds every record's time to totalWorkingTime.
        SchRecycAdapter gridAdapter = new SchRecycAdapter(getContext(),hisList,calcMaxWorkingTime(hisList),R.layout.his_sch_item);
        hisSchList.setAdapter(gridAdapter);
        monthCheckinView.setText("本月已打卡"+checkinCount+"天   本月剩余"+ModTimeUtil.remainingDaysOfMonth()+"天");
        // From here on, tapping a tab switches the panels. The day tab makes the icon focusable
        // and moves focus to it each time.
        infoGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_day: //每日打卡
                        schType = 0;
                        hideViews(noteRecycler);
                        showViews(detailLayout);
                        schIcon.setFocusable(true);
                        schIcon.setFocusableInTouchMode(true);
                        schIcon.requestFocus();
                        break;
                    case R.id.radio_week: // 记录日志
                        schType = 2;
                        showViews(noteRecycler);
                        // Notes are queried again on every switch to this tab, not only once.
                        loadNotes();
                        hideViews(detailLayout);
                        break;
                }
            }
        });
    }

    /**
     * Loads the DiaryNoteModel rows whose modid equals the plan's objectId, oldest createtime
     * first. Each call makes a new adapter and layout manager. On SQLException the previous
     * noteList is kept.
     */
    private void loadNotes(){
        try {
            noteList = CommDao.getQueryBuilder(DiaryNoteModel.class).orderBy("createtime", true).where().eq("modid", schPlan.objectId).query();
            if (noteList==null){
                noteList = new ArrayList<>();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        noteRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        noteRecycler.setLayoutManager(layoutManager);
        noteAdapter = new NoteListAdapter(context,schPlan,noteList);
        noteRecycler.setAdapter(noteAdapter);
        // Headers are cleared in both branches, so repeated calls never stack more than one
        // empty-state tip.
        if (noteList.size()>0){
            noteRecycler.removeAllHeaderView();
        }else{
            noteRecycler.removeAllHeaderView();
            TextView tips = noteRecycler.addHeaderView(R.layout.view_no_info);
            tips.setText("暂无日志记录");
        }
    }

    @Override
    public void initViews() {
        // Binds every view field used by initData and loadNotes; any that is not bound here stays
        // null.
        nameView = (TextView) findViewById(R.id.sch_name);
        schIcon = (ImageView) findViewById(R.id.ic_img_sch);
        infoGroup = (RadioGroup) findViewById(R.id.sch_info_group);
        detailLayout = (LinearLayout) findViewById(R.id.lin_sch_de);
        todayView = (TextView) findViewById(R.id.his_today);
        noteRecycler = (WrapRecyclerView) findViewById(R.id.note_hiss);
        calendarView = (CalendarView) findViewById(R.id.calendarView);
        monthCheckinView = (TextView) findViewById(R.id.sch_his_nums);
        dayCountView = (TextView) findViewById(R.id.sch_his_numday);
        timesView = (TextView) findViewById(R.id.sch_his_times);

        hisSchList = (WrapRecyclerView) findViewById(R.id.list_his_sch);
        weekSetting = (SettingBar) findViewById(R.id.setbar_week);
        createSetting = (SettingBar) findViewById(R.id.setbar_creat);
        endSetting = (SettingBar) findViewById(R.id.setbar_end);
        timeSetting = (SettingBar) findViewById(R.id.setbar_time);
    }


    public WrapRecyclerView noteRecycler;
    public TextView nameView;
    public TextView timesView;
    public TextView dayCountView;
    public TextView todayView;
    public TextView monthCheckinView;
    public WrapRecyclerView hisSchList;
    public SettingBar weekSetting;
    public SettingBar createSetting;
    public SettingBar endSetting;
    public SettingBar timeSetting;

    public NoteListAdapter noteAdapter;
    public List<DiaryNoteModel> noteList;
    public SchemPlanModel schPlan;
    public List<SchemeHisModel> hisList;
    /**
     * Summed by calcMaxWorkingTime, in the same unit as workingtime.
     */
    public int totalWorkingTime = 0;
    /**
     * Counts the loaded records that fall in the current month, one per record.
     */
    public int checkinCount = 0;
    /**
     * 添加打卡标记
     *
     * @param timestamp 标记时间戳
     * @param color    标记背景色
     * @param text     标记文本
     * @param hisModel 标记关联的打卡记录
     * @return 日历标记
     */
    private MyCalendar buildCheckinMark(long timestamp, int color, String text,SchemeHisModel hisModel) {
        // Converts the millisecond timestamp to a local date. Calendar.MONTH is zero-based, so a
        // March timestamp reads 2 and is stored as month 3.
        Date date = new Date(timestamp);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);
        int mYear = calendar1.get(Calendar.YEAR);
        int mMonth = calendar1.get(Calendar.MONTH) + 1;
        int mDay = calendar1.get(Calendar.DAY_OF_MONTH);
        MyCalendar calendar = new MyCalendar();
        calendar.setYear(mYear);
        calendar.setMonth(mMonth);
        calendar.setDay(mDay);
        calendar.setSchemeColor(color);//标记颜色
        calendar.setScheme(text);

        // Attaches the history record to the day's scheme, so the calendar cell carries the record
        // it marks.
        MyCalendar.Scheme scheme = new MyCalendar.Scheme();
        scheme.setObj(hisModel);
        calendar.addScheme(scheme);
        return calendar;
    }

    public int calcMaxWorkingTime(List<SchemeHisModel> hisModels){
        // Starting at 1 makes an empty list or all-zero times return 1 rather than 0. For times
        // 30, 90 and 45 it returns 90 and adds 165 to totalWorkingTime.
        int maxtime = 1;
        for (int i = 0 ;i<hisModels.size();i++){
            if (maxtime<hisModels.get(i).workingtime){
                maxtime = hisModels.get(i).workingtime;
            }
            totalWorkingTime = totalWorkingTime+hisModels.get(i).workingtime;
        }
        SpannableString totalTimeText = new SpannableString("共计  "+ModTimeUtil.formatDuration(totalWorkingTime));
        // The span starts at index 4, just past the four-character prefix "共计  ", so only the
        // formatted duration is coloured.
        totalTimeText.setSpan(new ForegroundColorSpan(Color.parseColor("#5695EE")), 4, totalTimeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return maxtime;
    }

}
