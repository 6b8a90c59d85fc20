/*
 * Shows each stored sign-in record of the current user as a card in a three-column grid, and opens
 * a detail dialog when a card is tapped. initView creates the empty list, the adapter and the
 * grid. initData then parses the user's signinfo string into ImageBean entries in that same list
 * and refreshes the adapter, so it depends on what initView built. A tapped card goes to
 * showSignDialog, which rebuilds the date text from the record's eight-character date and loads
 * the photo for that date.
 */
package com.quavatra.dailyplan.activity;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.adapter.ImageBeanAdapter;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.dialog.SignDialog;
import com.quavatra.dailyplan.http.response.ImageBean;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.model.UserInfo;
import com.quavatra.dailyplan.other.ModTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SignImgActivity extends MyActivity {

    public WrapRecyclerView recyclerView;
    public ImageBeanAdapter adapter;
    public List<ImageBean> imageBeans;
    public TextView dayNumsText;
    public String signInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_img;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rvSignlist);
        dayNumsText = findViewById(R.id.day_nums);
        imageBeans = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        String[] whichWeekString = activity.getResources().getStringArray(R.array.chinese_week_string_array);
        // The week-name array is read once here and captured by the click lambda, so every tap
        // reuses it.
        adapter = new ImageBeanAdapter(activity, imageBeans, (view, position, bean) -> showSignDialog(whichWeekString, view, position, bean));
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        UserInfo info = UserCenter.getUserInfo();
        signInfo = info.signinfo;
        // 每条打卡记录：8位日期 + 文字，以 ∮ 分隔
        if (!TextUtils.isEmpty(signInfo) && signInfo.length() > 10) {
            // Example: "20201023hello∮20201024ok" splits into two segments, and the first becomes
            // date "20201023" with text "hello". Segments of 10 characters or fewer are dropped,
            // such as an empty piece before a leading "∮".
            String[] signs = signInfo.split("∮");
            for (String sign : signs) {
                if (sign.length() > 10) {
                    ImageBean bean = new ImageBean();
                    bean.date = sign.substring(0, 8);
                    bean.text = sign.substring(8);
                    imageBeans.add(bean);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The count is the number of records kept by the filter above, so two records with the
        // same date count twice.
        dayNumsText.setText("已坚持打卡" + imageBeans.size() + "天");
    }

    private void showSignDialog(String[] whichWeekString, View view, int position, ImageBean bean) {
        // The date is cut by position, so "20201023" gives day "23", year "2020" and month "10".
        // The value from getWeekIndex is used as an array index directly, so it has to fall within
        // the week array.
        String dayinfo = bean.date.substring(6);
        String yearinfo = bean.date.substring(0, 4);
        String monthinfo = bean.date.substring(4, 6);
        String weekinfo = whichWeekString[ModTimeUtil.getWeekIndex(bean.date)];
        Spanned signText = Html.fromHtml("<big><big><big><big>" + dayinfo +
                "</big></big></big></big> 日<br>" + yearinfo + " 年 " + monthinfo + " 月<br>" + weekinfo);
        // The photo address is the host from the system property quavatra.signphoto.host, or the
        // built-in default, followed by the date and ".jpg", so each date maps to exactly one
        // photo.
        new SignDialog.Builder(activity)
                .setSignImage(System.getProperty("quavatra.signphoto.host", "https://file.signphoto.example/") + bean.date + ".jpg")
                .setDateText(signText)
                .setContentText(bean.text)
                .show();
    }

}
