/*
 * Shows the current user's badge progress in two three-column grids, one for streak milestones and
 * one for total check-in milestones. initView finds the two grids and their headers. initData then
 * reads conbad and allbad from UserCenter.getUser() and turns each into a count from 0 to 6. It
 * writes that count into the header text and hands it to a BadAdapter per grid, together with the
 * matching titles, icons and texts.
 */
package com.quavatra.dailyplan.activity;

import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.adapter.BadAdapter;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.model.UserModel;

import java.util.Arrays;

public class BadallActivity extends MyActivity {

    public WrapRecyclerView newBadGrid;
    public TextView newBadTitle;

    public WrapRecyclerView allBadGrid;
    public TextView allBadTitle;


    public BadAdapter newBadAdapter;
    public BadAdapter allBadAdapter;

    public UserModel userModel;
    /**
     * The two on-icon arrays, the two off-icon arrays and both title arrays each hold six entries
     * in milestone order, so index i in every array refers to the same badge. Adding a milestone
     * means extending all of them together along with the threshold chains in initData.
     */
    public int[] newConOnIcons = {R.mipmap.con_new,
            R.mipmap.con_new_3_in, R.mipmap.con_new_7_in, R.mipmap.con_new_21_in,
            R.mipmap.con_new_50_in, R.mipmap.con_new_100_in};
    public int[] newAllOnIcons = {R.mipmap.all_new_in,R.mipmap.all_new_in_3,R.mipmap.all_new_in_7,R.mipmap.all_new_in_21,
            R.mipmap.all_new_in_50, R.mipmap.all_new_in_100};

    public int[] newConOffIcons = {R.mipmap.con_new_no,
            R.mipmap.con_new_3_no, R.mipmap.con_new_7_no, R.mipmap.con_new_21_no,
            R.mipmap.con_new_50_no, R.mipmap.con_new_100_no};
    public int[] newAllOffIcons = {R.mipmap.all_new_no,R.mipmap.all_new_no_3,R.mipmap.all_new_no_7,R.mipmap.all_new_no_21,
            R.mipmap.all_new_no_50, R.mipmap.all_new_no_100};

    public String[] continuousTitles = {"新手入门", "连续3天", "连续7天", "连续21天" , "连续50天", "连续100天"};
    public String[] totalTitles = {"新手入门", "累计打卡3天", "累计打卡7天", "累计打卡21天" , "累计打卡50天", "累计打卡100天"};

    /**
     * Six empty strings, one per badge, passed as the adapter's per-badge text for both grids.
     */
    public String[] newBadTexts = {"", "", "", "","", ""};
    public String[] allBadTexts = {"", "", "", "","", ""};

    @Override
    public int getLayoutId() {
        return R.layout.activity_bad_all;
    }


    @Override
    public void initView() {
        // The lookups assume the ids exist in activity_bad_all; initData relies on these four
        // views being set here first.
        newBadGrid = findViewById(R.id.rele_new_bad);
        allBadGrid = findViewById(R.id.rele_all_bad);

        newBadTitle = findViewById(R.id.new_bad_tit);
        allBadTitle = findViewById(R.id.all_bad_tit);
    }

    @Override
    public void initData() {
        userModel = UserCenter.getUser();
        // Every branch of the chain below assigns newBadage, so it needs no starting value, unlike
        // all further down.
        int newBadage;
        // Turns the streak into an earned-badge count between 0 and 6 using the pop-up's
        // milestones 1/3/7/21/50/100; e.g. conbad 0 gives 0, 10 gives 3, 120 gives 6.
        if (userModel.conbad < 1) {
            newBadage = 0;
        } else if (userModel.conbad < 3) {
            newBadage = 1;
        } else if (userModel.conbad < 7) {
            newBadage = 2;
        } else if (userModel.conbad < 21) {
            newBadage = 3;
        } else if (userModel.conbad < 50) {
            newBadage = 4;
        } else if (userModel.conbad < 100) {
            newBadage = 5;
        } else {
            newBadage = 6;
        }

        // Starts at 0 so the variable is definitely assigned even though the last branch is an
        // else-if; the >= checks repeat what earlier branches already ruled out.
        int all = 0;
        // The total count uses the pop-up's milestones 1/3/7/21/50/100, and anything below 1 gives
        // 0; e.g. allbad 25 gives 4.
        if (userModel.allbad < 1) {
            all = 0;
        } else if (userModel.allbad>= 1 && userModel.allbad < 3) {
            all = 1;
        } else if (userModel.allbad >= 3 && userModel.allbad < 7) {
            all = 2;
        } else if (userModel.allbad >= 7 && userModel.allbad < 21) {
            all = 3;
        } else if (userModel.allbad >= 21 && userModel.allbad < 50) {
            all = 4;
        } else if (userModel.allbad >= 50 && userModel.allbad < 100) {
            all = 5;
        } else if (userModel.allbad >= 100) {
            all = 6;
        }

        // Html.fromHtml renders the label enlarged in the given colour, followed by the count as
        // plain text; e.g. a streak of 10 puts 3 there.
        newBadTitle.setText(Html.fromHtml("<big><font color=\"#585373\">连续打卡 </font></big> 已获取"+newBadage+"枚"));
        allBadTitle.setText(Html.fromHtml("<big><font color=\"#585373\">累计打卡 </font></big> 已获取"+all+"枚"));

        newBadGrid.setHasFixedSize(true);
        // Three spans per row lay the six badges out as two rows of three, and canScrollVertically
        // returning false stops the grid scrolling its own content.
        GridLayoutManager newGridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        newBadAdapter = new BadAdapter(context, Arrays.asList(continuousTitles));
        // The last argument is the earned count worked out above, passed with the continuous
        // titles and their icon and text arrays.
        newBadAdapter.setData(newConOnIcons, newConOffIcons,newBadTexts, newBadage);
        newBadGrid.setLayoutManager(newGridLayoutManager);
        newBadGrid.setAdapter(newBadAdapter);

        allBadGrid.setHasFixedSize(true);
        GridLayoutManager allGridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        allBadAdapter = new BadAdapter(context, Arrays.asList(totalTitles));
        // The total grid uses the same empty texts but its own icons, titles and the count held in
        // all.
        allBadAdapter.setData(newAllOnIcons, newAllOffIcons,allBadTexts, all);
        allBadGrid.setLayoutManager(allGridLayoutManager);
        allBadGrid.setAdapter(allBadAdapter);

    }

}
