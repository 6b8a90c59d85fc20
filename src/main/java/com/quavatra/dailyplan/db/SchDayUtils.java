/*
 * Reads plan records (SchemPlanModel) and check-in history records (SchemeHisModel) from the local
 * database through CommDao, and builds the lists the screens show from them. When a user is logged
 * in, most plan queries are limited to that user's objectId, and only plans with endtype 0 are
 * returned. Check-in history is also turned into badge progress: distinct check-in days give a
 * longest streak and a total, which are compared with the counters stored on the user before a
 * popup is shown. SQL errors are printed, and an empty or partial result is returned instead. The
 * popup is kept in the shared popWindow field so the close handlers set in showBadPop can dismiss
 * it.
 */
package com.quavatra.dailyplan.db;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.haibin.calendarview.MyCalendar;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.model.GroupSchsModel;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.model.UserModel;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.quavatra.dailyplan.view.popup.CustomPopWindow;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SchDayUtils {
    public static SchDayUtils instance;

    /**
     * 获取指定日期打过卡的计划
     */
    public List<SchemPlanModel> getPlansOnDate(MyCalendar calendar){
        // Scans every history record and keeps those whose check-in day matches the calendar day.
        // For each one it loads the plan whose objectId equals the record's schemeid, stamps
        // daysTime with that check-in time and adds it, so a plan appears once for each matching
        // record.
        List<SchemPlanModel> plans = new ArrayList<>();
        List<SchemeHisModel> gets = CommDao.queryAll(SchemeHisModel.class);

        for (int i = 0; i <gets.size() ; i++) {
            SchemeHisModel hismodel = gets.get(i);
            // Plain string equality, so this depends on formatDate and getDataCaStr producing the
            // same day text.
            if (calendar.getDataCaStr().equals(ModTimeUtil.formatDate(hismodel.opentime))){
                try {
                    List<SchemPlanModel> models = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                            .eq("objectId", hismodel.schemeid)
                            .query();
                    // A history record whose plan no longer exists is skipped; if several plans
                    // share the id, only the first is used.
                    if (models!= null && models.size()>0){
                        models.get(0).daysTime = hismodel.opentime;
                        plans.add(models.get(0));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        return plans;
    }

    //获取分组的计划
    public List<GroupSchsModel> getGroupedPlansOnDate(MyCalendar currentCalendar) {
        // Loop index i runs 1..4 and matches the stored daytimes value, so daytimes 3 lands in
        // dayCate[2].
        String[]  dayCate = new String[]{"早上","中午","下午","晚上"};
        List<SchemPlanModel> plans;
        List<GroupSchsModel> groupSchsModels= new ArrayList<>();
        // Builds one group per day part from active plans, keeping only plans that apply to the
        // given day. Groups left empty are not returned.
        for (int i = 1; i < 5; i++) {
            plans = new ArrayList<>();
            List<SchemPlanModel> gets;
            try {
                if (UserCenter.isLogin()) {
                    gets = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                            .eq("endtype", 0)
                            .and()
                            .eq("daytimes", i)
                            .and()
                            .eq("userid",UserCenter.getUser().objectId)
                            .query();
                    if (gets != null) {
                        plans.addAll(gets);
                    }
                } else {
                    gets = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                            .eq("endtype", 0)
                            .and()
                            .eq("daytimes", i)
                            .query();
                    if (gets != null) {
                        plans.addAll(gets);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            GroupSchsModel groupSchsModel = new GroupSchsModel();
            groupSchsModel.setGroupName(dayCate[i-1]);
            if (plans.size() > 0) {
                for (int j = 0; j < plans.size(); j++) {
                    SchemPlanModel schemPlanModel = plans.get(j);
                    // Plans of type 2 are never grouped.
                    if (schemPlanModel.type == 2) {
                        continue;
                    }
                    // The start is a strict bound: a plan whose startTime equals the calendar time
                    // is left out.
                    if (ModTimeUtil.getCalendarTime(currentCalendar) > schemPlanModel.startTime) { //起始时间小于当前时间

                        if (!ModTimeUtil.isBefore(schemPlanModel.endTime,currentCalendar)){ // 结束时间大于当前时间

                            // Set on every plan in the date range, including those the period
                            // check below then rejects.
                            schemPlanModel.daytis = currentCalendar.getDataCaStr();//设置打卡时间
                            /**
                             * 判断这一周期之内，是否可以添加
                             */
                            if ("day".equals(schemPlanModel.period)) {
                                groupSchsModel.addScheme(schemPlanModel);
                            } else if ("week".equals(schemPlanModel.period)) {
                                if (currentCalendar.getWeek() == schemPlanModel.perday) {
                                    groupSchsModel.addScheme(schemPlanModel);
                                }
                            } else if ("month".equals(schemPlanModel.period)) {
                                if (currentCalendar.getDay() == schemPlanModel.perday) {
                                    groupSchsModel.addScheme(schemPlanModel);
                                }
                            }

                        }
                    }
                }
                // A group is added only if at least one plan passed all the checks above.
                if (groupSchsModel.getSchemes().size()>0){
                    groupSchsModels.add(groupSchsModel);
                }
            }
        }
        return groupSchsModels;
    }
    /**
     * Created on first call and reused after that.
     */
    public static SchDayUtils getInstance(){
        if(instance==null) {
            instance = new SchDayUtils();
        }
        return instance;
    }

    /**
     * 通过时间段查询数据
     */
    public List<SchemPlanModel> getPlansByDayTimes(int dayTimes){

        // A dayTimes of 0 returns active plans from all day parts; any other value filters on the
        // daytimes column. The result stays empty if the query throws, because rows are only added
        // after a query returns.
        List<SchemPlanModel> plans = new ArrayList<>();

        try {
            List<SchemPlanModel> getmodels;

            if (dayTimes == 0){
                if (UserCenter.isLogin()) {
                    getmodels = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                            .eq("endtype",0)
                            .and()
                            .eq("userid",UserCenter.getUser().objectId)
                            .query();
                    if (getmodels != null) {
                        plans.addAll(getmodels);
                    }
                } else {
                    getmodels = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                            .eq("endtype",0)
                            .query();
                    if (getmodels != null) {
                        plans.addAll(getmodels);
                    }
                }
            }else {

                if (UserCenter.isLogin()) {
                    getmodels = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                            .eq("endtype",0)
                            .and().eq("daytimes", dayTimes)
                            .and()
                            .eq("userid",UserCenter.getUser().objectId)
                            .query();
                    if (getmodels != null) {
                        plans.addAll(getmodels);
                    }
                } else {
                    getmodels = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                            .eq("endtype",0)
                            .and().eq("daytimes", dayTimes)
                            .query();
                    if (getmodels != null) {
                        plans.addAll(getmodels);
                    }
                }

            }


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return plans;
    }

    /**
     * Adds workingtime over every history record of the plan and formats the sum with
     * ModTimeUtil.formatDuration. If the query fails, the fixed text "0分钟" is returned.
     */
    public static String getTotalWorkTime(SchemPlanModel model){
        try {
            List<SchemeHisModel> hisModels = CommDao.getQueryBuilder(SchemeHisModel.class).where().eq("schemeid",model.objectId).query();
            int alltims = 0;
            if (hisModels != null) {
                for (SchemeHisModel hisModel: hisModels) {
                    alltims = alltims + hisModel.workingtime;
                }
            }

            return ModTimeUtil.formatDuration(alltims);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  "0分钟";
    }

    /**
     * 获取未绑定的计划
     */
    public List<SchemPlanModel> getUnsavedPlans(){
        // unPlans is only copied into plans after the whole loop runs, so a query failure returns
        // an empty list rather than a partial one.
        List<SchemPlanModel> unPlans = new ArrayList<>();
        List<SchemPlanModel> plans = new ArrayList<>();

        try {

            List<SchemPlanModel> gets ;
            if (UserCenter.isLogin()) {
                gets = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                        .eq("endtype",0)
                        .and()
                        .eq("type", 1)
                        .and().eq("userid",UserCenter.getUser().objectId)
                        .query();
            } else {
                gets = CommDao.getQueryBuilder(SchemPlanModel.class).where()
                        .eq("endtype",0)
                        .and()
                        .eq("type", 1)
                        .query();
            }

            if (gets == null) gets = new ArrayList<>();
            for (int i = 0; i < gets.size(); i++) {
                SchemPlanModel planModel = gets.get(i);
                // Only type-1 active plans that SaveSchData does not report as saved are returned.
                boolean isSave = SaveSchData.isSaved(planModel);
                if (!isSave) {
                    unPlans.add(planModel);
                }
            }

            plans = unPlans;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return plans;
    }

    /**
     * 徽章相关
     */
    public String[] tits={"新手入门","连续3天","连续7天","连续21天","连续50天","连续100天","新手入门","累计打卡3天","累计打卡7天","累计打卡21天","累计打卡50天","累计打卡100天"};
    /**
     * Parallel to tits: entries 0–5 are the streak badges for 1, 3, 7, 21, 50 and 100 days;
     * entries 6–11 are the same counts for total check-in days. The badge index from
     * showBadgeIfEarned selects an entry in both arrays.
     */
    public int[] imgs = new int[]{R.mipmap.con_new,R.mipmap.con_new_3_in,R.mipmap.con_new_7_in,R.mipmap.con_new_21_in,R.mipmap.con_new_50_in,R.mipmap.con_new_100_in,R.mipmap.all_new_in,R.mipmap.all_new_in_3,R.mipmap.all_new_in_7,R.mipmap.all_new_in_21,R.mipmap.all_new_in_50,R.mipmap.all_new_in_100};
    /**
     * A new array is built on every call, so callers can change it without affecting later calls.
     */
    public int[] getColors(){
        return  new int[]{-67878, -2079, -3611, -5398, -5124, -659969, -986881, -1181441, -1507841, -1573903, -1311769,
                -918565, -460328, -5197, -8271, -13124, 268405693, -1982745, -1982745, -4464901, -4987396, -5051406,
                -3610935, -2298681, -4987396, -1053719, -1249295, -2634552, -3221285, -205372, -402519, -4266255,
                -2691359, -336419, -2236947, -400951, -339786, -1386497, -3940353, -405374, -406823, -11065, -994633,
                -13155, -9840, -8543, -2363163, -2954507, -11840};
    }

    public void showBadgeIfEarned(View parent){

        UserModel userModel = UserCenter.getUser();

        try {
            // Sorted newest first, but the day strings are re-ordered ascending below, which
            // calcMaxStreak requires.
            List<SchemeHisModel> gets = CommDao.getQueryBuilder(SchemeHisModel.class)
                    .orderBy("opentime",false)
                    .query();

            List<String> dates = new ArrayList<>();

            // Nothing is computed or shown without a history record; the first one earns 新手入门.
            if (gets.size()>0){
                // The TreeSet turns several check-ins on the same day into one day, so allTimes
                // counts distinct days and the streak logic never sees duplicates.
                Set<String> days = new TreeSet<>();
                for (int i = 0; i <gets.size(); i++) {
                    days .add (ModTimeUtil.formatDate(gets.get(i).opentime));
                }
                dates.addAll(days);
                Collections.sort(dates);

                int conTimes = calcMaxStreak(dates);

                int allTimes = days.size();

                int onTims= -1;
                int allRi = -1 ;
                // userModel.conbad holds the best streak reached so far. A badge index is chosen
                // only when the new best equals a threshold exactly; for example, a previous best
                // of 6 and a new streak of 7 gives index 2. A value that rises past a threshold
                // without landing on it saves the new best but shows no badge.
                if (conTimes > userModel.conbad){
                    userModel.conbad = conTimes;
                    UserCenter.saveUser(userModel);

                    if (conTimes == 1){
                        onTims = 0;
                    }else if (conTimes == 3){
                        onTims = 1;
                    }else if (conTimes == 7){
                        onTims = 2;
                    }else if (conTimes == 21){
                        onTims = 3;
                    }else if (conTimes == 50){
                        onTims = 4;
                    }else if (conTimes == 100){
                        onTims = 5;
                    }
                }

                // Same rule for total distinct days, stored in allbad, with indexes 6–11.
                if (allTimes > userModel.allbad){
                    userModel.allbad = allTimes;
                    UserCenter.saveUser(userModel);

                    if (allTimes == 1){
                        allRi = 6;
                    }else if (allTimes == 3){
                        allRi = 7;
                    }else if (allTimes == 7){
                        allRi = 8;
                    }else if (allTimes == 21){
                        allRi = 9;
                    }else if (allTimes == 50){
                        allRi = 10;
                    }else if (allTimes == 100){
                        allRi = 11;
                    }


                }

                int badge = -1;
                if (onTims > -1){
                    badge = onTims;
                }

                // When both counters reach a threshold in the same call, the total-day badge wins.
                // The very first check-in gives conTimes 1 and allTimes 1, so index 6 is shown
                // rather than 0.
                if (allRi >-1){
                    badge = allRi;
                }

                if (badge>-1) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pup_get_bad, null);
                    showBadPop(view, badge);
                    // showBadPop runs before popWindow is assigned, but its handlers only read the
                    // field when clicked, so by then it holds this popup.
                    popWindow= new CustomPopWindow.PopupWindowBuilder(parent.getContext())
                            .setView(view)
                            .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            .create()
                            .showAtLocation(parent, Gravity.CENTER, 0, 0);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public CustomPopWindow popWindow;
    private void showBadPop(View view, int badge) {
        ImageView imgBad = view.findViewById(R.id.img_bad);
        TextView titleBad = view.findViewById(R.id.tit_bad);
        TextView numBad = view.findViewById(R.id.info_bad);

        imgBad.setImageResource(imgs[badge]);
        titleBad.setText(tits[badge]);
        numBad.setText("成功是持续累计而成的");
        // Both the close button and the surrounding layout dismiss the popup.
        view.findViewById(R.id.bad_clos).setOnClickListener(view1 -> {if (popWindow != null) popWindow.dismiss();});
        view.findViewById(R.id.lay_menu_bad).setOnClickListener(view1 -> {if (popWindow != null) popWindow.dismiss();});
    }


    /**
     * 计算最长连续天数
     */
    public static Integer calcMaxStreak(List<String> dates) throws ParseException{
        // Writes a "1" for each date and a "0" after any date whose successor is not exactly the
        // next calendar day. It then splits on "0" and returns the longest run. For days d1, d2,
        // d3 and d5 the string is "11101", which splits into "111" and "1", giving 3. An empty
        // list gives 0. Dates must be distinct, in yyyy-MM-dd form and in ascending order,
        // otherwise breaks are found in the wrong places; text that does not parse throws
        // ParseException.
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < dates.size(); i++) {
            Date curDate = sdf.parse(dates.get(i));
            sb.append("1");//如果有时间，就标注为1
            // The last date is compared with itself, so nothing is appended after it.
            Date nextDate = i + 1 == dates.size() ? curDate : sdf.parse(dates.get(i + 1));//后一天的时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            calendar.add(Calendar.DATE, 1);//当前时间加1，用于比较是否为后一天
            //比较第二天日期是否为当前日期加1天，并且不是集合中的最后一个日期
            if (!(nextDate.compareTo(calendar.getTime()) == 0) && i < dates.size() - 1) {
                sb.append("0");//不是就标注为0
            }
        }
        System.out.println(sb);
        String[] split = sb.toString().split("0");
        int maxLen = 0;
        for (String str : split) {
            maxLen = str.length() > maxLen ? str.length() : maxLen;
        }
        return maxLen;
    }

}
