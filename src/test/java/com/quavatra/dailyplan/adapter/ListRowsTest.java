/*
 * Binds each adapter into a plain activity's RecyclerView and checks the rows' texts, clicks and
 * the intents they start. The row helper installs an adapter, idles so layout runs, and returns
 * the laid-out row at a position. Callbacks append strings to calls, and each test compares their
 * order at the end. The plan-row test also drags a row open with synthetic touch events and uses
 * later to let the scroll settle. The other tests cover the focus preset rows, the hour, history,
 * image, colour, copy and badge lists.
 */
package com.quavatra.dailyplan.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.http.response.ImageBean;
import com.quavatra.dailyplan.model.SchemPlanModel;
import com.quavatra.dailyplan.worksch.WorkSchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The adapters bind their rows into a list, and the rows' buttons reach their callbacks. */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

    /**
     * Set up before each test to host the list as its content view.
     */
    private Activity activity;
    private RecyclerView list;
    /**
     * Each callback appends a label here, so the assertions check both which callbacks ran and
     * their order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // A fully set up Activity gives the list a window to measure and lay out in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    private View row(RecyclerView.Adapter<?> adapter, int position) {
        list.setAdapter(adapter);
        Screens.idle();
        // Returns null if the position was not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A second later the screen draws a frame, which moves a row's scroll to its end. */
    private void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void planRowButtonsReachTheirCallbacksAndAnOpenRowOnlyCloses() {
        // running, with alltime 3, shows "已经完成了3次"; ended has endtype 1, so it shows the finished
        // text with a count of 0.
        SchemPlanModel running = Screens.plan("喝水", 0, 3);
        running.alltime = 3;
        SchemPlanModel ended = Screens.plan("跑步", 0, 9);
        ended.endtype = 1;
        MySchRVAdapter adapter = new MySchRVAdapter(activity, new ArrayList<>(Arrays.asList(running, ended)), R.layout.dailys_lits_item);
        adapter.setClickListener(new MySchRVAdapter.IonSlidingViewClickListener() {
            public void onContentClick(View v, int position) { calls.add("content" + position); }
            public void onEditClick(View v, int position) { calls.add("edit" + position); }
            public void onDeleteClick(View v, int position) { calls.add("delete" + position); }
            public void onCloseClick(View v, int position) { calls.add("close" + position); }
        });
        // Row 1 is the ended plan.
        View row = row(adapter, 1);
        assertEquals("已经完成了3次", text(list.getChildAt(0), R.id.all_days));
        assertEquals("跑步", text(row, R.id.calender_tit));
        assertEquals("打卡结束，共计0次", text(row, R.id.all_days));
        // Each control reports its own callback with the row's position, 1, in the order tapped.
        for (int id : new int[]{R.id.img_write, R.id.img_close, R.id.img_del, R.id.layout_content}) {
            row.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("edit1", "close1", "delete1", "content1"), calls);

        // the user drags the row left past half its buttons: it opens
        long down = SystemClock.uptimeMillis();
        // The drag goes from x 300 to 20 at y 30, 280 pixels to the left, with events 10 ms apart.
        float[] xs = {300, 280, 200, 100, 20, 20};
        for (int i = 0; i < xs.length; i++) {
            // The first event is a down, the last an up, and the others are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xs[i], 30, 0));
        }
        later();
        assertTrue(adapter.hasOpenedView());
        // Fully open, the row has scrolled just far enough to show the delete button's right edge,
        // so scrollX is that edge minus the row width.
        assertEquals(row.findViewById(R.id.img_del).getRight() - row.getWidth(), row.getScrollX());
        // A tap on the content of an open row only closes it and reports nothing, so calls stays
        // at four.
        row.findViewById(R.id.layout_content).performClick();
        later();
        assertFalse(adapter.hasOpenedView());
        assertEquals(0, row.getScrollX());
        assertEquals(4, calls.size());
        // Once the row is closed, the same tap reaches onContentClick again.
        row.findViewById(R.id.layout_content).performClick();
        assertEquals("content1", calls.get(4));
    }

    @Test
    public void focusPresetRowOpensTheFocusTimerWithItsIndex() {
        RVworkAdapter adapter = new RVworkAdapter(activity, Arrays.asList("工作", "学习", "运动", "阅读", "娱乐", "其他"));
        adapter.setClickListener(v -> calls.add("click"));
        // Tapping row 2 starts the focus timer with its index in "Work" and also calls the
        // adapter's own listener.
        row(adapter, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkSchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("Work", -1));
        assertEquals(Arrays.asList("click"), calls);
        WorkSchActivity timer = Screens.start(WorkSchActivity.class, intent);
        // The timer looks up index 2 itself and gets the same name as the adapter's third entry.
        assertEquals("运动", timer.nameText.getText().toString());
    }

    @Test
    public void listsWithoutAScreenBindTheirRows() {
        SchemPlanModel plan = Screens.plan("读书", 1, 2);
        plan.dayltime = 25 * 60 * 1000;
        HourSchAdapter hours = new HourSchAdapter(activity, Arrays.asList(plan), R.layout.sch_new_item);
        hours.setClickListener(v -> calls.add("hour"));
        row(hours, 0).performClick();
        // 25 * 60 * 1000 ms is shown as 25 minutes under the name.
        assertEquals("读书\n25分钟", text(list.getChildAt(0), R.id.item_tit_sch));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Hour rows start the timer with "Work" 10 and pass the whole plan under "WorkSchModel".
        assertEquals(10, intent.getIntExtra("Work", -1));
        assertEquals("读书", ((SchemPlanModel) intent.getSerializableExtra("WorkSchModel")).name);

        assertEquals("读书", text(row(new MyHisRVAdapter(activity, Arrays.asList(plan), R.layout.calender_lits_item), 0), R.id.calender_tit));

        // Seven beans fill three per row: row 0 holds 0 to 2, row 1 holds 3 to 5, and row 2 holds
        // only 6.
        List<ImageBean> images = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ImageBean bean = new ImageBean();
            bean.text = "第" + i + "天";
            bean.url = "";
            images.add(bean);
        }
        ImageAdapter pictures = new ImageAdapter(activity, images, (v, position, bean) -> calls.add("image" + position + bean.text));
        View last = row(pictures, 2);
        assertEquals(3, list.getChildCount());
        // The last row's second slot has no bean, so it is hidden but keeps its space.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.layout2).getVisibility());
        last.findViewById(R.id.layout1).performClick();
        // Slot 3 of row 1 is bean 3 + 2 = 5.
        list.getChildAt(1).findViewById(R.id.layout3).performClick();

        ColorBgAdapter colors = new ColorBgAdapter(activity, new ArrayList<>(), 2, 0);
        colors.setItemListener((position, color) -> calls.add("color" + position + "=" + color));
        row(colors, 1).performClick();
        // With an empty list passed in, the item count comes from the adapter's own colors array.
        assertEquals(colors.colors.length, colors.getItemCount());

        row(new CopyAdapter(activity), 0);
        // CopyAdapter binds rows from its own data.
        assertTrue(list.getChildCount() > 0);

        BadAdapter badges = new BadAdapter(activity, Arrays.asList("坚持3天", "坚持7天"));
        badges.setData(new int[]{R.mipmap.con_new_3_in, R.mipmap.con_new_7_in}, new int[]{R.mipmap.con_new_3_no, R.mipmap.con_new_7_no}, null, 1);
        // Tapping badge row 1 opens a popup with that badge's title and a fixed message, and its
        // close button dismisses it.
        row(badges, 1).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals("坚持7天", text(popup.getContentView(), R.id.tit_bad));
        assertEquals("成功是持续累计而成的", text(popup.getContentView(), R.id.info_bad));
        popup.getContentView().findViewById(R.id.bad_clos).performClick();
        assertFalse(popup.isShowing());

        // The image callbacks got 6 and then 5, in the order tapped; the badge popup and
        // CopyAdapter add nothing.
        assertEquals(Arrays.asList("hour", "image6第6天", "image5第5天", "color1=" + colors.colors[1]), calls);
    }
}
