/*
 * Lets the user toggle two alarm preferences, sound and vibration, stored as the SPUtil booleans
 * isClock and isVibrator, which default to false. initView wires both setting bars to onClick, and
 * initData, which relies on the bars found in initView, paints each bar's right icon from its
 * stored flag. onClick flips a flag and swaps its icon in the same step so the two stay in step.
 * The vibration toggle first checks the VIBRATE permission through XXPermissions and requests it
 * when missing.
 */
package com.quavatra.dailyplan.activity;

import android.view.View;

import com.hjq.base.manager.SPUtil;
import com.hjq.base.widget.layout.SettingBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.aop.SingleClick;
import com.quavatra.dailyplan.common.MyActivity;

import java.util.List;

public final class ClockSetActivity extends MyActivity {
    public SettingBar musicBar;
    public SettingBar vibratorBar;

    @Override
    public int getLayoutId() {
        return R.layout.set_clock_activity;
    }

    @Override
    public void initView() {
        musicBar = findViewById(R.id.ck_set_music);
        vibratorBar = findViewById(R.id.ck_set_zdong);

        // The activity itself is the listener, so taps reach onClick below and are told apart by
        // view id.
        musicBar.setOnClickListener(this);
        vibratorBar.setOnClickListener(this);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ck_set_music:
                // Reads the current value, then writes its opposite and shows the matching icon;
                // e.g. stored true becomes false with sign_off.
                if (SPUtil.getInstance().getBoolean("isClock", false)){
                    musicBar.setRightIcon(R.mipmap.sign_off);
                    SPUtil.getInstance().putBoolean("isClock",false);
                }else {
                    musicBar.setRightIcon(R.mipmap.sign_on);
                    SPUtil.getInstance().putBoolean("isClock",true);
                }
                break;
            case R.id.ck_set_zdong:
                // Only when this VIBRATE check passes does the flag flip here. Otherwise the
                // OnPermission chain runs, and its hasPermission() callback flips the flag with the same
                // logic.
                if (XXPermissions.isHasPermission(context, new String[]{"android.permission.VIBRATE"})) {
                    if (SPUtil.getInstance().getBoolean("isVibrator", false)){
                        vibratorBar.setRightIcon(R.mipmap.sign_off);
                        SPUtil.getInstance().putBoolean("isVibrator",false);
                    }else {
                        vibratorBar.setRightIcon(R.mipmap.sign_on);
                        SPUtil.getInstance().putBoolean("isVibrator",true);
                    }
                }else XXPermissions.with(getActivity()).permission("android.permission.VIBRATE").request(new OnPermission(){

                    @Override  // com.hjq.permissions.OnPermission
                    public void hasPermission(List<String> granted, boolean all) {
                        if (SPUtil.getInstance().getBoolean("isVibrator", false)){
                            vibratorBar.setRightIcon(R.mipmap.sign_off);
                            SPUtil.getInstance().putBoolean("isVibrator",false);
                        }else {
                            vibratorBar.setRightIcon(R.mipmap.sign_on);
                            SPUtil.getInstance().putBoolean("isVibrator",true);
                        }
                    }

                    @Override  // com.hjq.permissions.OnPermission
                    public void noPermission(List<String> denied, boolean never) {

                    }
                });


                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // An absent key reads as false, so before any toggle both bars show sign_off.
        if (SPUtil.getInstance().getBoolean("isClock", false)){
            musicBar.setRightIcon(R.mipmap.sign_on);
        }else {
            musicBar.setRightIcon(R.mipmap.sign_off);
        }
        if (SPUtil.getInstance().getBoolean("isVibrator", false)){
            vibratorBar.setRightIcon(R.mipmap.sign_on);
        }else {
            vibratorBar.setRightIcon(R.mipmap.sign_off);
        }
    }
}
