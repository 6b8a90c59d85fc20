/*
 * Lets the user pick new plans from preset categories and create them. A left ListView lists five
 * category names. Tapping one loads that category's plans from ModTimeUtil.getCategoryPlans() into
 * a recycler adapter, whose radio checks refresh selectedPlans and the count on the confirm
 * button. Confirming one plan opens SchDetilsActivity; confirming several stamps each with a start
 * time, local id, user id and dayltime and saves them through CommDao. A two-step overlay, tracked
 * by the SPUtil strings teach_sch1 and teach_sch2, shows first, and its final tap saves the first
 * preset plan and closes the screen.
 */
package com.quavatra.dailyplan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.base.listener.NoDoubleViewClickListener;
import com.hjq.base.manager.SPUtil;
import com.hjq.base.widget.layout.WrapRecyclerView;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.adapter.CateSchListAdapter;
import com.quavatra.dailyplan.common.MyActivity;
import com.quavatra.dailyplan.db.CommDao;
import com.quavatra.dailyplan.helper.RadioButtonGroupHelper;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.model.UserCenter;
import com.quavatra.dailyplan.other.ModTimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewSchsListActivity extends MyActivity {
    public TextView otherBtn;
    public TextView confirmBtn;
    public ListView categoryList;
    public String[] categoryNames;
    /**
     * Keyed by category name; the code looks up each entry of categoryNames here, so every name
     * needs a key, or get returns null.
     */
    public LinkedHashMap<String, List<SchemPlanModel> > categoryMap;
    public WrapRecyclerView cateGrid;
    public CateSchListAdapter cateAdapter;
    /**
     * Replaced wholesale from the adapter on each radio change and read by the confirm button.
     */
    public List<SchemPlanModel> selectedPlans;
    /**
     * Index into categoryNames of the highlighted row; it starts at 0 because the adapter is first
     * filled with the plans of categoryNames[0].
     */
    public int selectedIndex = 0;
    /**
     * Hides the inherited context field inside this class; it is set from getContext() at the
     * start of initView, before any adapter or inflater uses it.
     */
    public Context context;

    public View bgView;
    public ImageView imgFirst;
    public ImageView imgSecond;

    @Override
    public int getLayoutId() {
        return R.layout.new_schs_activity;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void finish() {
        // Runs after super.finish so close_bottom_out replaces the default exit transition,
        // whether the screen closes from the right title button, the overlay or a batch save.
        super.finish();
        overridePendingTransition(-1,R.anim.close_bottom_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRightClick(View view) {
        finish();
    }

    @Override
    public void initView() {
        context = getContext();
        otherBtn = findViewById(R.id.tv_other_btn);
        confirmBtn = findViewById(R.id.tv_confrim);
        categoryList = findViewById(R.id.list_super);
        cateGrid = findViewById(R.id.grid_cate);

        bgView = findViewById(R.id.new_sch_bg);
        imgFirst = findViewById(R.id.img_new_sch_1);
        imgSecond = findViewById(R.id.img_new_sch_2);

        // Assumes the title bar background is a GradientDrawable and recolours it white.
        GradientDrawable gradientDrawable = (GradientDrawable) findViewById(R.id.titbar).getBackground();
        gradientDrawable.setColor(Color.WHITE);

        selectedPlans = new ArrayList<>();
        categoryMap = ModTimeUtil.getCategoryPlans();
        categoryNames = new String[]{"常用","学习", "健康", "运动", "财务"};
        cateAdapter = new CateSchListAdapter(context,categoryMap.get(categoryNames[0]), new RadioButtonGroupHelper.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioButton widget, int checkedId) {
                // The whole selection is re-read instead of tracking single changes, so the button
                // count, e.g. 3 after three checks, matches the adapter.
                selectedPlans = cateAdapter.getSelectedPlans();
                confirmBtn.setText("创建（"+selectedPlans.size()+")");
            }
        }, R.layout.sch_new_item);

        cateGrid.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        cateGrid.setLayoutManager(linearLayoutManager);
        cateGrid.setAdapter(cateAdapter);

        // Adds a header row from view_no_info above the plans, with its text cleared;
        // smoothScrollToPosition(0) later scrolls back to this header.
        TextView textView  = (TextView) cateGrid.addHeaderView(R.layout.view_no_info);
        textView.setText("");

        categoryList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return categoryNames.length;
            }

            @Override
            public Object getItem(int position) {
                return categoryNames[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored and each row is inflated afresh, so highlight and
                // background are set on every call rather than carried over from a recycled row.
                View view = LayoutInflater.from(context).inflate(R.layout.item_sup_sch, null);
                TextView nameText = view.findViewById(R.id.item_tit_sch);
                String category = categoryNames[position];
                nameText.setText(category);
                if (position == selectedIndex){
                    View itemBg = view.findViewById(R.id.item_view_bg);
                    itemBg.setVisibility(View.VISIBLE);
                    GradientDrawable gradientDrawable = (GradientDrawable) itemBg.getBackground();

                    gradientDrawable.setColor(getResources().getColor(R.color.cate_sch_all));
                    View rowLayout = view.findViewById(R.id.lin_sch_lay);
                    rowLayout.setBackgroundColor(getResources().getColor(R.color.sch_lay_bg));
                    // setElevation exists only from Lollipop, hence the version check; the
                    // selected row is raised to 1 and the others reset to 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        view.setElevation(1);
                    }
                }else {
                    View itemBg = view.findViewById(R.id.item_view_bg);
                    itemBg.setVisibility(View.INVISIBLE);
                    View rowLayout = view.findViewById(R.id.lin_sch_lay);
                    rowLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        view.setElevation(0);
                    }
                }
                return view;
            }
        });

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cateAdapter.setPlans(categoryMap.get(categoryNames[position]));
                // selectedIndex must change before notifyDataSetChanged so the redraw highlights
                // the newly tapped row.
                selectedIndex = position;
                ((BaseAdapter)categoryList.getAdapter()).notifyDataSetChanged();
                cateGrid.smoothScrollToPosition(0);

            }
        });

        // TextUtils.isEmpty is true for a missing key, so step one shows until teach_sch1 is
        // written, then step two until teach_sch2 is written; the value "false" stored later is
        // non-empty and marks a step done.
        if (TextUtils.isEmpty(SPUtil.getInstance().getString("teach_sch1"))){
            showViews(bgView,imgFirst);
            hideViews(imgSecond);
        }else if (TextUtils.isEmpty(SPUtil.getInstance().getString("teach_sch2"))){
            showViews(bgView,imgSecond);
            hideViews(imgFirst);
        }else {
            hideViews(bgView,imgFirst,imgSecond);
        }

        bgView.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                SPUtil.getInstance().putString("first_open_APP","false");
                SPUtil.getInstance().putString("teach_sch1","false");
                // The first tap marks step two done while showing it, so the next tap reaches the
                // else branch.
                if (TextUtils.isEmpty(SPUtil.getInstance().getString("teach_sch2"))){
                    showViews(bgView,imgSecond);
                    hideViews(imgFirst);
                    SPUtil.getInstance().putString("teach_sch2","false");
                }else {
                    // Needs the first category to hold at least one plan; that preset is stamped
                    // with the current time, a local id and the user's userid, then saved before
                    // the screen closes.
                    SchemPlanModel global = categoryMap.get(categoryNames[0]).get(0);
                    global.startTime = System.currentTimeMillis();
                    global.objectId = "loal" + System.currentTimeMillis();
                    global.userid = UserCenter.getUser().userid;
                    // The map holds only objectId and is passed to saveOrUpdate with the model.
                    Map<String,Object> map = new HashMap();
                    map.put("objectId", global.objectId);
                    CommDao.saveOrUpdate(global,map);
                    finish();
                }
            }
        });

    }

    @Override
    public void initData() {
        otherBtn.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent(getContext(), SchDetilsActivity.class);
                // Opens the detail screen with the integer extra schname_ingter set to 2 instead
                // of a preset plan.
                intent.putExtra("schname_ingter", 2);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, -1);
            }
        });

        confirmBtn.setOnClickListener(new NoDoubleViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                MobclickAgent.onEvent(getContext(),"new_sch_confirm");
                if (selectedPlans.size() == 0){
                    toast("请至少选择创建一个目标");
                }else if (selectedPlans.size() == 1){
                    Intent intent = new Intent(context, SchDetilsActivity.class);
                    // A single pick is not saved here; the plan goes to SchDetilsActivity as the
                    // schname extra.
                    intent.putExtra("schname", selectedPlans.get(0));
                    context.startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, -1);
                }else {
                    for (int i = 0;i<selectedPlans.size();i++){
                        SchemPlanModel global = selectedPlans.get(i);
                        global.startTime = System.currentTimeMillis();
                        // Appending the loop index keeps ids apart when several plans share a
                        // millisecond; e.g. at 5000 ms, plans 0 and 1 get loal50000 and loal50001.
                        global.objectId = "loal" + System.currentTimeMillis() + i;
                        global.userid = UserCenter.getUser().userid;
                        // This batch path sets dayltime to 600000 for each plan it saves.
                        global.dayltime = 600000;
                        Map<String,Object> map = new HashMap();
                        map.put("objectId", global.objectId);
                        CommDao.saveOrUpdate(global,map);
                    }
                    toast("成功创建"+selectedPlans.size()+"个目标");
                    finish();
                }
            }
        });
    }
}
