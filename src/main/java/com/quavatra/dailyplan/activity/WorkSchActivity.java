/*
 * Runs one timed focus session for a plan and records it when the session ends. initView finds the
 * views, hides the clock and the end overlay, and binds the listeners. initData then uses those
 * views, so it depends on initView having run first. initData either loads the plan passed in the
 * intent or builds a built-in category plan from the "Work" index. The start button animates into
 * the clock screen and starts timerTask. That task, the pause button, the cancel popup and
 * endSession coordinate through elapsedSec, running, finished and focusMinutes. endSession writes
 * a history entry and the updated plan either through SaveSchData or locally through CommDao.
 */
package com.quavatra.dailyplan.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.base.listener.ILoginListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.db.SchDayUtils;
import com.quavatra.dailyplan.dialog.MinTimeDialog;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.other.DisplayUtil;
import com.quavatra.dailyplan.view.popup.CustomPopWindow;
import com.quavatra.dailyplan.view.widget.ClockView;

import java.util.HashMap;
import java.util.Map;

public class WorkSchActivity extends MyActivity {
    public RelativeLayout workActLay, timeHourLay, clockLay;
    public LinearLayout detHisLay, headBgLay, openLay;
    public View animBg, endBgView;
    public TextView workName, btnToWork, schHisNumDay, schHisTimes, workTime;
    public ImageView detailsIcon, pauseButton, finishButton;
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that builds
     * the activity, and timerTask's view updates run there.
     */
    public Handler handler;
    public ClockView clockView;
    public Runnable timerTask;
    public CustomPopWindow cancelPopWindow;
    public SchemPlanModel schemPlan;
    public SchemeHisModel schemeHistory;
    public int workType;
    /**
     * Seconds counted so far. It only changes when a tick runs, so pausing or showing the cancel
     * popup freezes it.
     */
    public int elapsedSec;
    /**
     * True while ticks should keep going. The cancel popup reads it to decide whether to resume.
     */
    public boolean running;
    /**
     * Set only by endSession. Once set, back leaves without the cancel prompt.
     */
    public boolean finished;
    /**
     * Session length in minutes. Built-in categories keep 15, while a passed plan replaces it from
     * dayltime in initData.
     */
    public int focusMinutes = 15;

    public WorkSchActivity() {
        this.handler = new Handler();
        this.elapsedSec = 0;
        this.running = false;
        this.finished = false;
        // Ticks once per second, updating the countdown until the focus time is used up
        this.timerTask = new Runnable() {
            @Override
            public void run() {
                 // Counted before the check, so the tick that reaches the limit ends the session
                 // rather than showing 0:00.
                 WorkSchActivity.this.elapsedSec= WorkSchActivity.this.elapsedSec+1;
                 // With focusMinutes 0 the first tick fails this check and ends the session, so
                 // the division below never sees zero.
                 if( WorkSchActivity.this.elapsedSec< WorkSchActivity.this.focusMinutes*60) {
                     // Remaining time as m:ss, zero-padding only the seconds: 15 minutes and
                     // elapsedSec 1 give 899 s, so 899/60 = 14 and 899%60 = 59, shown as "14:59".
                     // A remainder of 65 s shows as "1:05".
                     String s = "" + (WorkSchActivity.this.focusMinutes *60- WorkSchActivity.this.elapsedSec)/60 + ":" + (((WorkSchActivity.this.focusMinutes * 60 - WorkSchActivity.this.elapsedSec) % 60 < 10) ? "0" : "") + (WorkSchActivity.this.focusMinutes * 60 - WorkSchActivity.this.elapsedSec) % 60;
                     WorkSchActivity.this.workTime.setText(s);
                     // The task reposts itself only in this branch, so ending the session stops
                     // the chain.
                     WorkSchActivity.this.handler.postDelayed(this, 1000);
                     // The subtracted amount grows linearly from 0 to 3600 over the session, with
                     // integer division: for 15 minutes at 450 s it is 450*60/15 = 1800.
                     WorkSchActivity.this.clockView.setRemaining(ClockView.FULL - ((WorkSchActivity.this.elapsedSec * 60) / WorkSchActivity.this.focusMinutes));
                 }else{
                     endSession();
                 }
            }
        };
    }

    /**
     * Called from initView once every field it uses has been found.
     */
    private void bindListeners() {
        // Opens the minute picker preselected at the current length. A confirm only changes
        // focusMinutes and the clock_times label; workTime is reset when the start animation ends.
        timeHourLay.setOnClickListener(new NoDoubleViewClickListener(){
            @Override
            public void onNoDoubleClick(View view) {
                (new MinTimeDialog.Builder(WorkSchActivity.this.getContext()))
                        .setTitle("设置专注时长")
                        .setConfirm(WorkSchActivity.this.getString(R.string.common_confirm))
                        .setCancel(WorkSchActivity.this.getString(R.string.common_cancel))
                        .scrollToMinute(WorkSchActivity.this.focusMinutes - 1)
                        .setListener(new MinTimeDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, int minuteIndex) {
                                // The dialog index is 0-based, so index 24 means 25 minutes.
                                // scrollToMinute above applies the inverse, focusMinutes - 1.
                                WorkSchActivity.this.focusMinutes = minuteIndex+1;
                                ((TextView) WorkSchActivity.this.findViewById(R.id.clock_times)).setText(WorkSchActivity.this.focusMinutes + ":00");
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }
                        }
                        )
                        .show();
            }
        });


        // Starts the session through two 800 ms scale animations; the timer only starts once the
        // second one ends.
        this.btnToWork.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Assumes the header background is a GradientDrawable; otherwise this cast throws.
                GradientDrawable gradientDrawable = (GradientDrawable)WorkSchActivity.this.headBgLay.getBackground();
                gradientDrawable.setColor(WorkSchActivity.this.schemPlan.getBgColor());
                // The float-pivot constructor measures the pivot in pixels from animBg's own
                // top-left, taken here as half the button width and the full button height.
                Animation scaleAnimation = new ScaleAnimation(1.0F, 8.0F, 1.0F, 8.0F, WorkSchActivity.this.btnToWork.getWidth()/ 2, WorkSchActivity.this.btnToWork.getHeight());
                scaleAnimation.setDuration(800L);
                scaleAnimation.setRepeatCount(0);
                // setFillAfter(false) returns both views to normal scale afterwards, so the
                // lasting colour change comes from the background colours set at the end.
                scaleAnimation.setFillAfter(false);
                WorkSchActivity.this.animBg.startAnimation(scaleAnimation);
                // The header grows from nothing to full size, pivoting on its bottom centre.
                scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, WorkSchActivity.this.headBgLay.getWidth()/ 2, WorkSchActivity.this.headBgLay.getHeight());
                scaleAnimation.setDuration(800L);
                scaleAnimation.setRepeatCount(0);
                scaleAnimation.setFillAfter(false);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        WorkSchActivity.this.findViewById(R.id.pup_work_bar).setBackgroundColor(WorkSchActivity.this.schemPlan.getBgColor());
                        WorkSchActivity.this.workActLay.setBackgroundColor(WorkSchActivity.this.schemPlan.getBgColor());
                        WorkSchActivity.this.showViews(WorkSchActivity.this.clockLay);
                        WorkSchActivity.this.hideViews(WorkSchActivity.this.animBg);
                        WorkSchActivity.this.running = true;
                        WorkSchActivity.this.workTime.setText(WorkSchActivity.this.focusMinutes + ":00");
                        // Clears any pending tick before posting, so a second start never runs two
                        // tick chains and counts twice per second.
                        WorkSchActivity.this.handler.removeCallbacks(WorkSchActivity.this.timerTask);
                        WorkSchActivity.this.handler.postDelayed(WorkSchActivity.this.timerTask, 1000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Hides the start-screen content as the header begins to grow.
                        WorkSchActivity.this.hideViews(
                                        WorkSchActivity.this.detHisLay,
                                        WorkSchActivity.this.openLay,
                                        WorkSchActivity.this.btnToWork);
                    }
                });
                WorkSchActivity.this.headBgLay.startAnimation(scaleAnimation);
            }
        });


        // Toggles between paused and running; the icon shows the action the next tap will take.
        this.pauseButton.setOnClickListener(view -> {
            if (running) {
                running = false;
                pauseButton.setImageResource(R.mipmap.icon_from);
                // Dropping the pending tick is what freezes elapsedSec while paused.
                handler.removeCallbacks(timerTask);
                showViews(endBgView);
                workTime.setText("暂停");
            } else {
                running = true;
                pauseButton.setImageResource(R.mipmap.icon_end);
                // Same m:ss formula as the tick, computed from the frozen elapsedSec so the
                // display is correct before the next tick.
                String timeStr = "" + (focusMinutes * 60 - elapsedSec) / 60 + ":" + (((focusMinutes * 60 - elapsedSec) % 60 < 10) ? "0" : "") + (focusMinutes * 60 - elapsedSec) % 60;
                workTime.setText(timeStr);
                handler.removeCallbacks(timerTask);
                handler.postDelayed(timerTask, 1000);
                hideViews(endBgView);
            }
        });

        // Ends early, recording whatever elapsedSec has reached.
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WorkSchActivity.this.endSession();
            }
        });

        // bot_tv is made visible only by endSession. A caller passing a plan (workType 10) gets
        // the updated plan and history back, while built-in categories finish without a result.
        findViewById(R.id.bot_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Built-in categories skip the result, since their plan was created inside this
                // screen.
                if(WorkSchActivity.this.workType==10){
                    Intent intent=new Intent();
                    intent.putExtra("second", WorkSchActivity.this.schemPlan);
                    intent.putExtra("hisModel", WorkSchActivity.this.schemeHistory );
                    setResult(RESULT_OK,intent);
                }
                WorkSchActivity.this.finish();
            }
        });
    }


    /**
     * Stops the timer, shows the summary dialog, then records the session. It is reached both from
     * the last tick and from finishButton.
     */
    private void endSession() {
        DisplayUtil.playSound(R.raw.work_ding);
        running = false;
        this.finished = true;
        // Needed when the session ends from finishButton while a tick is still pending. Without it,
        // that tick would run again.
        handler.removeCallbacks(this.timerTask);
        workTime.setText("结束");
        findViewById(R.id.view_line).setVisibility(View.GONE);
        findViewById(R.id.bot_tv).setVisibility(View.VISIBLE);
        hideViews(pauseButton, finishButton);
        // The message reports the time through formatDuration, for example 125 s as "2分钟".
        String message = "本次专注时长" +formatDuration(elapsedSec)+"\n请继续努力哦";
         new BaseDialog.Builder<>(context)
                .setContentView(R.layout.work_sgin_succ)
                .setAnimStyle(AnimAction.ANIM_SCALE).setText(R.id.work_succ_times,message)
                .setOnClickListener(R.id.lay_menu_more, (dialog,view) -> dialog.dismiss())
                .show();
        // The history entry links to the plan by objectId and stores the end time in milliseconds
        // and the length in seconds.
        schemeHistory.schemeid=schemPlan.objectId;
        schemeHistory.opentime=System.currentTimeMillis();
        schemeHistory.workingtime=elapsedSec;
        // Counted once per ended session, including one ended early by finishButton.
        schemPlan.alltime++;
        // Logged-in users save the history first; the plan is written in the callback, whatever
        // errorCode it passes.
        if(UserCenter.isLogin()){
            SaveSchData.saveHistory(schemeHistory, new ILoginListener() {
                @Override
                public void onComplete(String message, int errorCode) {
                    // endtype 10 marks the built-in category plans made in initData; those are
                    // stored only through CommDao, keyed on objectId.
                    if(schemPlan.endtype!=10){
                        SaveSchData.savePlan(schemPlan,null);
                    }else{
                        // Matching on objectId lets a built-in category's fixed id point repeated
                        // sessions at the same record.
                        Map<String, Object> conditionMap = new HashMap<>();
                        conditionMap.put("objectId", schemPlan.objectId);
                        CommDao.saveOrUpdate(schemPlan,  conditionMap);
                    }

                }
            });
        }else{
            // Offline entries get an id from "loal" plus the current milliseconds, so each session
            // gets its own key.
            schemeHistory.objectId="loal"+System.currentTimeMillis();
            Map<String, Object> conditionMap = new HashMap<>();
            conditionMap.put("objectId", schemeHistory.objectId);
            CommDao.saveOrUpdate(schemeHistory, conditionMap);

            conditionMap = new HashMap<>();
            conditionMap.put("objectId", schemPlan.objectId);
            CommDao.saveOrUpdate(schemPlan,conditionMap);
        }
    }

    /**
     * Under a minute, the text gives seconds with a note that a minute was not reached, such as 45
     * s. Otherwise it gives whole minutes with the leftover seconds dropped, so 125 s becomes
     * "2分钟".
     */
    private String formatDuration(int seconds) {
        String result = "";
        if (seconds < 60) {
            result = result + seconds + "秒，没有满一分钟哦";
        } else {
            int min = seconds / 60;
            result = result + "" + min + "分钟";
        }
        return result;
    }

    /**
     * Shown by back during an unfinished session. The pending tick is removed first so time stops
     * counting while the user decides.
     */
    private void showCancelPop() {
        handler.removeCallbacks(timerTask);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_sgin_cancel, null);
        initCancelPop(dialogView);
        // Full-screen popup anchored below workName; the instance is kept so either button can
        // dismiss it.
        cancelPopWindow = (new CustomPopWindow.PopupWindowBuilder(getContext())).setView(dialogView).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).create().showAsDropDown(workName, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Wires the two popup buttons: give up or keep going.
     */
    private void initCancelPop(View popView) {
        TextView signCancelTv = popView.findViewById(R.id.sign_cancel);
        TextView infoCancelTv = popView.findViewById(R.id.info_cancel);
        signCancelTv.setText("确认要放弃本次专注吗？");
        infoCancelTv.setText("放弃本次专注不会记入专注记录");
        // Giving up finishes without endSession, so no history or plan change is saved, matching
        // the popup text.
        popView.findViewById(R.id.btn_okcancel).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (WorkSchActivity.this.cancelPopWindow != null)
                    WorkSchActivity.this.cancelPopWindow.dismiss();
                WorkSchActivity.this.finish();
            }
        });
        // Continuing only restarts ticks if the session was running. A paused session stays paused
        // because its pending tick was already removed.
        popView.findViewById(R.id.btn_next).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (WorkSchActivity.this.cancelPopWindow != null)
                    WorkSchActivity.this.cancelPopWindow.dismiss();
                // running is untouched by showCancelPop, so it still holds the pre-popup state
                // here.
                if (WorkSchActivity.this.running) {
                    WorkSchActivity.this.handler.removeCallbacks(WorkSchActivity.this.timerTask);
                    WorkSchActivity.this.handler.postDelayed(WorkSchActivity.this.timerTask, 1000);
                }
            }
        });
    }

    /**
     * Back only asks for confirmation when a session has counted time and has not ended.
     */
    @Override
    public void onBackPressed() {
        // Zero means no tick has run yet, either because the session never started or the first
        // second has not passed, so there is nothing to lose.
        if (this.elapsedSec == 0) {
            finish();
            return;
        }
        if (this.finished) {
            finish();
        } else {
            showCancelPop();
        }
    }

    @Override
    public void onDestroy() {
        // The ticks end with the screen, so a destroyed screen saves and shows nothing.
        handler.removeCallbacks(timerTask);
        super.onDestroy();
    }

    /**
     * Defers entirely to the framework; none of the timer fields are restored here.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Writes no timer state of its own.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Parallel tables indexed by the "Work" extra for the built-in categories: icon resource, icon
     * name stored in iconurl, ARGB colour and label. Valid indexes are 0 to 5.
     */
    public int[] signIcons = new int[] { R.mipmap.sign_works,  R.mipmap.sign_stu,  R.mipmap.sign_act,  R.mipmap.sign_read,  R.mipmap.sign_play,  R.mipmap.sign_other };
    public String[] signIconNames = new String[] { "sign_works",  "sign_stu",  "sign_act",  "sign_read",  "sign_play",  "sign_other" };
    public int[] signColors = new int[] { -139580,  -336727,  -4266255,  -2757151,  -336418,  -2236948 };
    public String[] signNames = new String[] { "工作",  "学习",  "运动",  "阅读",  "娱乐",  "其他" };
    /**
     * Needs detailsIcon, workName and the other views, which initView fills in.
     */
    @Override
    public void initData() {
        this.schemPlan = ((SchemPlanModel)getIntent().getSerializableExtra("WorkSchModel"));
        // Missing extra defaults to 10, which means use the plan passed under "WorkSchModel". Any
        // other value must index the sign tables, so values outside 0 to 5 throw.
        this.workType = getIntent().getIntExtra("Work", 10);
        if (this.workType != 10) {
            schemPlan = new SchemPlanModel();
            this.schemPlan.endtype = 10;
            this.schemPlan.type = 1;
            // A fixed id per category, such as "loalmysch2" for index 2, so every session of that
            // category updates the same plan record.
            this.schemPlan.objectId = "loalmysch"+this.workType;
            this.schemPlan.iconurl = this.signIconNames[this.workType];
            this.schemPlan.setBgColor(this.signColors[this.workType]);
            this.schemPlan.name = this.signNames[this.workType];
            this.detailsIcon.setImageResource(this.signIcons[this.workType]);
        } else {
            // Resolves the plan's icon name to a mipmap id at runtime; getIdentifier returns 0
            // when no resource has that name.
            int imageId = getResources().getIdentifier(schemPlan.iconurl, "mipmap", getPackageName());
            this.detailsIcon.setImageResource(imageId);
            // dayltime is milliseconds and is truncated to whole minutes: 1,500,000 ms is 1500 s,
            // which gives 25.
            this.focusMinutes = (int)(this.schemPlan.dayltime / 1000L / 60L);
        }
        workName.setText(schemPlan.name);
        ((GradientDrawable)this.animBg.getBackground()).setColor(schemPlan.getBgColor());
        ((GradientDrawable)this.headBgLay.getBackground()).setColor(this.getResources().getColor(R.color.sch_his));
        schHisNumDay.setText(this.schemPlan.alltime + "次");
        schHisTimes.setText(SchDayUtils.getTotalWorkTime(this.schemPlan));
        ((TextView)findViewById(R.id.clock_times)).setText(focusMinutes + ":00");
        // A fresh history entry per screen; endSession fills it in.
        this.schemeHistory = new SchemeHisModel();
    }

    /**
     * Looks up every view used elsewhere before any listener is bound.
     */
    @Override
    public void initView() {
        workActLay = findViewById(R.id.work_act);
        timeHourLay = findViewById(R.id.time_hour_lay);
        detHisLay = findViewById(R.id.work_det_his);
        btnToWork = findViewById(R.id.btn_to_work);
        workName = findViewById(R.id.work_name);
        animBg = findViewById(R.id.anim_bg);
        workTime = findViewById(R.id.work_time);
        clockLay = findViewById(R.id.clock_lay);
        headBgLay = findViewById(R.id.lay_head_bg);
        openLay = findViewById(R.id.open_lay);
        detailsIcon = findViewById(R.id.details_icon);
        schHisNumDay = findViewById(R.id.sch_his_numday);
        schHisTimes = findViewById(R.id.sch_his_times);
        pauseButton = findViewById(R.id.btn_img_end);
        finishButton = findViewById(R.id.btn_img_start);
        endBgView = findViewById(R.id.end_bg_view);
        clockView = findViewById(R.id.clock_view);
        // Only the start screen shows at first; the clock appears when the start animation ends
        // and the overlay appears on pause.
        hideViews(clockLay, endBgView);
        bindListeners();
    }

    /**
     * Supplies the layout containing every id looked up in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_sch_work;
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }
}
