/*
 * Reads the plan passed in the intent and shows its name, its icon and whether it has been checked
 * in today. On the check-in button it records a history entry, raises the plan's count and stores
 * both through SaveSchData. The entry built on check-in is kept in a field so the note button can
 * later open DiaryWriteActivity with the plan and that entry. Until a check-in happens in this
 * screen, the note button does nothing. The badge check runs last, after the status text and the
 * note button are updated.
 */
package com.quavatra.dailyplan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.SchDayUtils;
import com.quavatra.dailyplan.model.SaveSchData;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.SchemeHisModel;
import com.quavatra.dailyplan.note.DiaryWriteActivity;

/**
 * Checks a check-in plan in for today, once a day; then shows a badge earned, and offers a note.
 */
public final class SchCallActivity extends MyActivity {

    public SchemPlanModel plan;
    public SchemeHisModel history;
    public TextView statusText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sch_call;
    }

    @Override
    public void initView() {
        statusText = findViewById(R.id.tv_call_status);
        findViewById(R.id.tv_call_btn).setOnClickListener(this);
        findViewById(R.id.tv_call_note).setOnClickListener(this);
    }

    @Override
    public void initData() {
        plan = (SchemPlanModel) getIntent().getSerializableExtra("schnameTocall");
        // Without a plan under this key the screen closes at once, and the return keeps the lines
        // below from dereferencing null.
        if (plan == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_call_name)).setText(plan.name);
        ((ImageView) findViewById(R.id.iv_call_icon)).setImageResource(getResources().getIdentifier(plan.iconurl, "mipmap", getPackageName()));
        statusText.setText(SaveSchData.isCheckedToday(plan) ? "今日已打卡" : "今日未打卡");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_call_note) {
            if (history != null) {
                startActivity(new Intent(this, DiaryWriteActivity.class).putExtra("SchModel", plan).putExtra("SchHisModel", history));
            }
            return;
        }
        // Keeps the once-a-day rule: a second tap on the same day only shows a toast and creates
        // no history entry.
        if (SaveSchData.isCheckedToday(plan)) {
            toast("今天已经打过卡了");
            return;
        }
        history = new SchemeHisModel();
        history.schemeid = plan.objectId;
        history.opentime = System.currentTimeMillis();
        plan.alltime++;
        // The callback ignores the message and code it receives, so the plan is written back
        // whenever the history save answers, after the entry itself.
        SaveSchData.saveHistory(history, (message, code) -> SaveSchData.updatePlan(plan, null));
        statusText.setText("今日已打卡");
        showViews(findViewById(R.id.tv_call_note));
        SchDayUtils.getInstance().showBadgeIfEarned(view);
    }
}
