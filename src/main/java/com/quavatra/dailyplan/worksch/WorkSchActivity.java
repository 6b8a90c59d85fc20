/*
 * Runs a timed focus session for one plan. initView binds the views and listeners, and initData
 * picks or restores the plan and its length. The start button then plays a transition, and when it
 * ends the start time is stamped and saved and the once-a-second tick begins. The tick works out
 * elapsed seconds from the wall clock against startMillis, so a pause moves startMillis forward
 * instead of counting ticks. While a session runs, its start time and plan stay in SPUtil so a
 * launch with isHome 200 can resume it; finishing or giving up removes them. On finish, a history
 * record is saved, and the plan is updated once that save reports back.
 */
package com.quavatra.dailyplan.worksch;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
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

import com.hjq.base.BaseDialog;
import com.hjq.base.action.AnimAction;
import com.hjq.base.listener.ILoginListener;
import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.manager.SPUtil;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.SchDayUtils;
import com.quavatra.dailyplan.dialog.MinTimeDialog;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.modopt.SchModOpt;
import com.quavatra.dailyplan.other.DisplayUtil;
import com.quavatra.dailyplan.view.popup.CustomPopWindow;
import com.quavatra.dailyplan.view.widget.ClockView;

/**
 * The listeners, the tick and the lifecycle callbacks all share state through public fields.
 * running, finished and elapsedSeconds together decide what back, continue and destroy do.
 */
public class WorkSchActivity extends MyActivity {


    /**
     * Comes from the intent, from SPUtil when resuming, or is built from the preset arrays. It is
     * later serialized into SPUtil and into the result intent.
     */
    public SchemPlanModel plan;
    /**
     * Created empty in initData and filled only in finishSession, just before it is saved as this
     * session's record.
     */
    public SchemeHisModel history;
    public RelativeLayout workActLayout;
    public RelativeLayout timeHourLayout;
    public LinearLayout detailsHisLayout;
    public TextView startButton, nameText,dayCountText,timesText;
    public TextView timerText;
    public RelativeLayout clockLayout;
    public View animBgView;
    public LinearLayout headBgLayout;
    public LinearLayout openLayout;
    public ClockView clockView;
    public ImageView iconView, pauseButton,finishButton;
    public View endBgView;
    public CustomPopWindow popWindow;
    /**
     * 10 means a plan was passed in the intent; any other value is used as an index into the four
     * preset arrays, so it must be 0 to 5.
     */
    public int workType;

    public Handler handler = new Handler();
    /**
     * Seconds since startMillis as of the last tick. It stays 0 until the first tick runs, and
     * onBackPressed relies on that to leave without asking.
     */
    public int elapsedSeconds = 0;
    /**
     * True from start or resume until pause, finish or give up. onDestroy keeps the saved session
     * only while this is true.
     */
    public boolean running = false;
    /**
     * Set only by finishSession, so back leaves directly once the result dialog has been shown.
     */
    public boolean finished = false;

    public long startMillis = 0L;   // 真实起始时间戳
    public long pauseMillis = 0L;   // 暂停时的时间戳

    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is measured against the clock rather than by counting callbacks, so a
            // late callback causes no drift and time before a pause shift is excluded.
            elapsedSeconds = (int) ((System.currentTimeMillis() - startMillis) / 1000);

            if (elapsedSeconds < (durationMinutes * 60)) {
                // Remaining time as m:ss with the seconds zero-padded. For example, 15 minutes
                // with 90 s elapsed leaves 810 s, shown as "13:30".
                String time =
                        ((durationMinutes*60 - elapsedSeconds) / 60)
                                + ":" + ((durationMinutes*60 - elapsedSeconds) % 60 < 10 ? "0" : "")
                                + ((durationMinutes*60 - elapsedSeconds) % 60);
                timerText.setText(time);

                // The next tick is queued only while time remains, so the last tick goes to
                // finishSession instead.
                handler.postDelayed(this, 1000);
                // The amount subtracted from FULL grows by 60/durationMinutes per second and
                // reaches 3600 when the time is up. For example, 90 s of 15 minutes gives 90*60/15
                // = 360.
                clockView.setRemaining(ClockView.FULL-(((elapsedSeconds*60)/(durationMinutes))));
            } else {
                // 自动结束
                finishSession();
            }
        }

    };
    /**
     * iconResIds, iconNames, colors and titles are parallel arrays indexed by workType, so an
     * entry must be added at the same position in all four.
     */
    public int[] iconResIds = new int[]{
            R.mipmap.sign_works,
            R.mipmap.sign_stu,
            R.mipmap.sign_act,
            R.mipmap.sign_read,
            R.mipmap.sign_play,
            R.mipmap.sign_other
    };
    public String[] iconNames = new String[]{
            "sign_works",
            "sign_stu",
            "sign_act",
            "sign_read",
            "sign_play",
            "sign_other"
    };
    /**
     * Packed ARGB ints handed to setBgColor for the preset plans, in the same order as the icons.
     */
    public int[] colors = new int[]{
          -139580,       -336727,           -4266255,         -2757151,         -336418,          -2236948

    };
    public String[] titles = new String[]{
            "工作",
            "学习",
            "运动",
            "阅读",
            "娱乐",
            "其他"
    };
    // 专注时长（分钟），在 initData 中根据 Intent 设置
    public int durationMinutes = 15; // 默认 15 分钟
    public final int requestCodeFirst = 122, requestCodeSecond = 123;

    private void onPauseClick(View view) {
        togglePause();
    }

    private void onFinishClick(View view) {
        finishSession();
    }

    private void onBottomClick(View view) {
        // Only a plan passed in (workType 10) returns the plan and history as a result. Both paths
        // then open home and close this screen.
        if(workType==10)
        {
            Intent intent = new Intent();
            intent.putExtra("second", plan);
            intent.putExtra("hisModel", history);
            setResult(RESULT_OK, intent);

        }
        openActivity(HomeActivity.class);
        finish();
    }

    /**
     * 初始化点击事件监听器
     */
    public final void initListeners() {
        timeHourLayout.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker works with zero-based indexes, so the current length is passed as
                // durationMinutes-1 to preselect it.
                new MinTimeDialog.Builder(getContext())
                        .setTitle("设置专注时长")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .scrollToMinute(durationMinutes-1) // 默认选中
                        .setListener(new MinTimeDialog.OnListener() {
                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消选择");
                            }

                            @Override
                            public void onConfirm(BaseDialog dialog, int minuteIndex) {
                                // Converts back to minutes: index 14 gives 15, and the label shows
                                // "15:00".
                                durationMinutes=minuteIndex+1;
                                ((TextView)findViewById(R.id.clock_times)).setText(durationMinutes+":00");
                            }

                        })
                        .show();
            }
        });
        startButton.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 开始动画，完成后进入计时
                playTransition();
            }
        });

        // 暂停/继续
        pauseButton.setOnClickListener(v -> onPauseClick(v));

        // 结束
        finishButton.setOnClickListener(v ->onFinishClick(v));
        findViewById(R.id.bot_tv).setOnClickListener(v->onBottomClick(v));
    }
    public final void savePlanState()
    {
        // Saves the start time so a resumed session can measure elapsed time against the same
        // moment.
        SPUtil.getInstance().putLong("CurDoTime", startMillis);
        // Stores the chosen length in milliseconds, e.g. 15 minutes becomes 900000. initData reads
        // it back as dayltime/1000/60.
        plan.dayltime=durationMinutes*60*1000;
        SPUtil.getInstance().putObject("CurDoModel",plan);
    }

    /** Removes what savePlanState stored, so the home screen has no session to reopen. */
    private void clearSavedSession() {
        SPUtil.getInstance().remove("CurDoTime");
        SPUtil.getInstance().remove("CurDoModel");
    }

    // ---------------------------- 计时相关逻辑 ----------------------------
    public final void finishSession() {
        // 停止计时，展示完成信息并保存记录
        DisplayUtil.playSound(R.raw.work_ding);
        running = false;
        // The session has ended, so the home screen must not reopen it.
        clearSavedSession();
        finished=true;
        // The finish button can call this while a tick is still queued, so removing the callback
        // stops any further update from overwriting "结束".
        handler.removeCallbacks(timerTask);
        timerText.setText("结束");
        findViewById(R.id.view_line).setVisibility(View.GONE);
        findViewById(R.id.bot_tv).setVisibility(View.VISIBLE);
        hideViews(pauseButton,finishButton);
        // elapsedSeconds is the value from the last tick. A finish button press before the first
        // tick reports 0 seconds.
        String text = "本次专注时长" + formatDuration(elapsedSeconds)+"\n"+"请继续努力哦";
        new BaseDialog.Builder<>(context) .setContentView(R.layout.work_sgin_succ).setAnimStyle(AnimAction.ANIM_SCALE).setText(R.id.work_succ_times, text)
                .setOnClickListener(R.id.lay_menu_more, (dialog, view) -> {
                    dialog.dismiss();
                }).show();
        // The record links to the plan by objectId and stores the worked seconds, not minutes.
        history.schemeid=plan.objectId;
        history.opentime= System.currentTimeMillis();
        history.workingtime=elapsedSeconds;
        // The count goes up in memory right away, but the plan is written only from the save
        // callback. That callback runs regardless of the code it receives.
        plan.alltime++;
        SaveSchData.saveHistory(history,new ILoginListener() {
            @Override
            public void onComplete(String message, int code) {
                SchModOpt.updatePlan(plan,null);
            }
        });

    }
    public final String formatDuration(int totalSeconds) {
        // Under a minute shows the seconds with a note. Otherwise whole minutes are shown, rounded
        // down, so 150 s becomes "2分钟".
        return totalSeconds<60
                ?(
                totalSeconds+"秒，没有满一分钟哦"
        ):(
                (totalSeconds / 60) + "分钟");
    }

    /**
     * 绑定取消点击监听
     */
    public final void bindCancelView(View popView) {
        TextView tvMessage = popView.findViewById(R.id.sign_cancel);
        TextView tvSubMessage = popView.findViewById(R.id.info_cancel);
        tvMessage.setText("确认要放弃本次专注吗？");
        tvSubMessage.setText("放弃本次专注不会记入专注记录");
        // 放弃
        popView.findViewById(R.id.btn_okcancel).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Giving up clears the saved session and saves no history, so nothing from this
                // session is kept.
                if (popWindow != null) popWindow.dismiss();
                running = false;
                clearSavedSession();
                openActivity(HomeActivity.class);
                finish();
            }
        });
        // 继续
        popView.findViewById(R.id.btn_next).setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (popWindow != null) popWindow.dismiss();
                // showCancelPopup stopped the ticks, so they restart only if the session was not
                // paused. A paused session stays paused, with its pause start unchanged.
                if(running)
                {
                    handler.removeCallbacks(timerTask);
                    handler.postDelayed(timerTask, 1000);    // 每秒回调一次
                }

            }
        });
    }

    /**
     * 启动计时（开始动画结束后调用）
     */
    public final void startTimer() {
        // 切换背景
        findViewById(R.id.pup_work_bar).setBackgroundColor(plan.getBgColor());
        workActLayout.setBackgroundColor(plan.getBgColor());
        // 显示计时面板，隐藏动画背景
        showViews(clockLayout, findViewById(R.id.work_tishi));
        hideViews(animBgView);
        running = true;
        // 初始显示
        timerText.setText(durationMinutes+":00");
        handler.removeCallbacks(timerTask);
        // The first tick runs one second later, and the label already shows the full length in the
        // meantime.
        handler.postDelayed(timerTask, 1000);
    }

    /**
     * 计时中 toggle 暂停/继续
     */
    public final void togglePause() {
        if (running) {
            running = false;
            // Records when the pause began so that resuming can move startMillis by the paused
            // span.
            pauseMillis = System.currentTimeMillis();
            pauseButton.setImageResource(R.mipmap.icon_from);
            handler.removeCallbacks(timerTask);
            showViews(endBgView);
            timerText.setText("暂停");
        } else {
            // 继续
            running = true;
            // Shifts the start by the pause length. For example, starting at 0, pausing at 100 s
            // and resuming at 160 s moves the start to 60 s, so at 161 s the elapsed time is 101
            // s.
            startMillis = startMillis + (System.currentTimeMillis() - pauseMillis);
            pauseMillis = 0L;
            pauseButton.setImageResource(R.mipmap.icon_end);
            // Uses elapsedSeconds from the last tick, which is the value at the moment of the
            // pause.
            String time =
                    ((durationMinutes*60 - elapsedSeconds) / 60)
                            + ":" + ((durationMinutes*60 - elapsedSeconds) % 60 < 10 ? "0" : "")
                            + ((durationMinutes*60 - elapsedSeconds) % 60);
            timerText.setText(time);
            handler.removeCallbacks(timerTask);
            handler.postDelayed(timerTask, 1000);
            hideViews(endBgView);

        }
    }

    @Override
    public void initData() {
        // 1. 接收 Intent
        plan = (SchemPlanModel) getIntent().getSerializableExtra("WorkSchModel");
        // Without a Work extra, the screen expects a plan in WorkSchModel.
        workType = getIntent().getIntExtra("Work", 10);
        int homeFlag = getIntent().getIntExtra("isHome", 0);

        // isHome 200 means resuming a session whose plan and start time were saved by
        // savePlanState.
        if (homeFlag == 200) {
            // 恢复之前保存的专注时间
            plan = SPUtil.getInstance().getObject("CurDoModel", SchemPlanModel.class);
            startMillis = SPUtil.getInstance().getLong("CurDoTime");
        }


        // A preset gets a generated objectId built from its index and keeps the default length
        // unless the picker changes it.
        if (workType != 10) {
            // 构建预设 plan
            plan = new SchemPlanModel();
            plan.iconurl = iconNames[workType];
            plan.setBgColor(colors[workType]);
            plan.name = titles[workType];
            iconView.setImageResource(iconResIds[workType]);
            plan.type = 1; plan.objectId = "loalmysch"+workType;plan.endtype=10;
        } else {
            // Finds the mipmap whose name is stored in iconurl.
            int resourceId = getResources().getIdentifier(plan.iconurl, "mipmap", getPackageName());
            iconView.setImageResource(resourceId);
            // dayltime is in milliseconds, so 900000 gives 15 minutes.
            durationMinutes=plan.dayltime/1000/60;

        }

        // 2. 基础 UI 初始化
        nameText.setText(plan.name);
        ((GradientDrawable) animBgView.getBackground()).setColor(plan.getBgColor());
        ((GradientDrawable) headBgLayout.getBackground()).setColor(getResources().getColor(R.color.sch_his));
        dayCountText.setText(plan.alltime+"次");
        timesText.setText(SchDayUtils.getTotalWorkTime(plan));
        ((TextView)findViewById(R.id.clock_times)).setText(durationMinutes+":00");
        history = new SchemeHisModel();
        // A resumed session skips the start screen and the animation. It writes the state back to
        // SPUtil and goes straight to the running clock.
        if (homeFlag == 200) {
            ((GradientDrawable) headBgLayout.getBackground()).setColor(plan.getBgColor());

            // 隐藏其他页面
            hideViews(detailsHisLayout,openLayout, startButton);

            // 恢复专注页面
            savePlanState();
            findViewById(R.id.pup_work_bar).setBackgroundColor(plan.getBgColor());
            workActLayout.setBackgroundColor(plan.getBgColor());
            showViews(clockLayout, findViewById(R.id.work_tishi));
            hideViews(animBgView);

            // 开始计时
            running = true;
            timerText.setText(durationMinutes+":00");
            // Posted with no delay so the first tick shows the real remaining time right away. If
            // the saved start is already past the length, that first tick finishes the session.
            handler.post(timerTask);
        }
    }

    public final void showCancelPopup() {
        // Ticks stop while the popup is open, but startMillis is not moved, so time spent in the
        // popup still counts once the session continues.
        handler.removeCallbacks(timerTask);
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_sgin_cancel, null);
        bindCancelView(popView);
        popWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
                .setView(popView).size(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                .create()
                .showAsDropDown(nameText, Gravity.BOTTOM, 0, 0);

    }

    /** 播放过渡动画（点击开始后调用） */
    public final void playTransition() {
        // 背景色
        ((GradientDrawable) headBgLayout.getBackground()).setColor(plan.getBgColor());

        // 放大动画
        Animation zoomIn = new ScaleAnimation(
                1.0f, 8.0f, 1.0f, 8.0f,
                startButton.getWidth() / 2,
                startButton.getHeight()
        );
        // The pivot values are absolute pixels, so the background grows eightfold from the bottom
        // centre of the start button. Fill-after is off, and startTimer hides the view afterwards.
        zoomIn.setDuration(800);
        zoomIn.setRepeatCount(0);
        zoomIn.setFillAfter(false);
        animBgView.startAnimation(zoomIn);

        // 头部展开动画
        Animation headerExpand = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                headBgLayout.getWidth() / 2,
                headBgLayout.getHeight()
        );
        headerExpand.setDuration(800);
        headerExpand.setRepeatCount(0);
        headerExpand.setFillAfter(false);
        // The start controls hide as the header begins to grow. Timing starts only when the
        // animation ends, so the 800 ms transition is not counted.
        headerExpand.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                hideViews(detailsHisLayout,openLayout,startButton);
            }
            @Override public void onAnimationEnd(Animation animation) {
                // The start is stamped and saved before the first tick, and the tick measures from
                // this moment.
                startMillis = System.currentTimeMillis();
                savePlanState();
                startTimer();
            }
            @Override public void onAnimationRepeat(Animation animation) {}
        });
        headBgLayout.startAnimation(headerExpand);
    }

    @Override
    public void initView() {
        workActLayout = (RelativeLayout) findViewById(R.id.work_act);
        timeHourLayout=(RelativeLayout)findViewById(R.id.time_hour_lay);
        detailsHisLayout = findViewById(R.id.work_det_his);
        startButton = findViewById(R.id.btn_to_work);
        nameText = findViewById(R.id.work_name);
        animBgView = findViewById(R.id.anim_bg);
        timerText = findViewById(R.id.work_time);
        clockLayout = findViewById(R.id.clock_lay);
        headBgLayout=findViewById(R.id.lay_head_bg);
        openLayout=findViewById(R.id.open_lay);
        iconView=findViewById(R.id.details_icon);
        dayCountText=findViewById(R.id.sch_his_numday);
        timesText=findViewById(R.id.sch_his_times);
        pauseButton=findViewById(R.id.btn_img_end);
        finishButton=findViewById(R.id.btn_img_start);
        endBgView=findViewById(R.id.end_bg_view);
        clockView=findViewById(R.id.clock_view);
        // The clock panel, pause overlay and hint stay hidden until a session starts or is
        // resumed.
        hideViews(clockLayout,endBgView,findViewById(R.id.work_tishi));
        // Must come after every findViewById above, because the listeners are attached to those
        // fields.
        initListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onBackPressed() {
        // Leaves without asking if no tick has run yet or the session has finished. Otherwise it
        // asks whether to give up.
        if(elapsedSeconds==0)
        {
            openActivity(HomeActivity.class);
            finish();
        }else
            if(finished)
            {
                openActivity(HomeActivity.class);
                finish();
            }else
                    showCancelPopup();
    }

    @Override
    public void onDestroy() {
        // finishSession and 放弃 remove the saved start time and plan before home opens; here they
        // go when no session is running. A running session keeps them so it can be restored later
        // with isHome == 200. The ticks end with the screen either way.
        if(!running)
        {
            clearSavedSession();
        }
        handler.removeCallbacks(timerTask);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sch_work;
    }

}
