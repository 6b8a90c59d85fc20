/*
 * Shows a page with a round image, a switch, a countdown button, and entries to a sign card and
 * three other screens. `initView` binds the views and registers this fragment for the countdown
 * and switch. `initData` loads the image, and `initListener` wires the four entry rows.
 */
package com.quavatra.dailyplan.fragment;

import android.view.View;
import android.widget.ImageView;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.widget.view.CountdownView;
import com.hjq.base.widget.view.SwitchButton;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.activity.BadallActivity;
import com.quavatra.dailyplan.activity.ClockSetActivity;
import com.quavatra.dailyplan.activity.HomeActivity;
import com.quavatra.dailyplan.activity.WeekAllActivity;
import com.quavatra.dailyplan.aop.SingleClick;
import com.quavatra.dailyplan.common.MyFragment;
import com.quavatra.dailyplan.dialog.RotSignDialog;
import com.quavatra.dailyplan.http.glide.GlideApp;
import com.quavatra.dailyplan.other.ModTimeUtil;

import java.util.Calendar;

public final class FindFragment extends MyFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener {

    public ImageView circleImage;
    public SwitchButton switchButton;

    public CountdownView countdownView;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initData() {
        // Loads a bundled drawable through Glide, cropped to a circle.
        GlideApp.with(this)
                .load(R.drawable.example_bg)
                .circleCrop()
                .into(circleImage);
    }

    @Override
    public void initView() {
        circleImage = findViewById(R.id.iv_find_circle);
        switchButton = findViewById(R.id.sb_find_switch);
        countdownView = findViewById(R.id.cv_find_countdown);
        // The countdown view's clicks go to this fragment's `onClick`.
        setOnClickListener(countdownView);
        switchButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Toasts the switch's new checked state.
        toast(checked);
    }

    /**
     * {@link View.OnClickListener}
     */
    @Override
    @SingleClick
    public void onClick(View v) {
        // Shows the hint text, then starts the countdown.
        if (v == countdownView) {
            toast(R.string.common_code_send_hint);
            countdownView.start();
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.sb_find_sign).setOnClickListener(view -> showSignCard());
        findViewById(R.id.sb_find_badge).setOnClickListener(view -> startActivity(BadallActivity.class));
        findViewById(R.id.sb_find_week).setOnClickListener(view -> startActivity(WeekAllActivity.class));
        findViewById(R.id.sb_find_clock).setOnClickListener(view -> startActivity(ClockSetActivity.class));
    }

    /** Today's sign card, with one of the day's sentences. */
    private void showSignCard() {
        // The date is read in the device's default time zone.
        Calendar today = Calendar.getInstance();
        String[] sentences = getResources().getStringArray(R.array.sign_sentences);
        new RotSignDialog.Builder(getContext())
                .setDateInfo(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_WEEK),
                        today.get(Calendar.DAY_OF_MONTH), getResources().getStringArray(R.array.chinese_week_string_array))
                .setContentText(sentences[today.get(Calendar.DAY_OF_YEAR) % sentences.length])
                .setSignImage(System.getProperty("quavatra.signphoto.host", "https://file.signphoto.example/") + ModTimeUtil.getTodayStamp() + ".jpg")
                .setClickListener(new NoDoubleViewClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // Tapping the card only shows a success toast.
                        toast("签到成功");
                    }
                })
                .show();
    }
}
