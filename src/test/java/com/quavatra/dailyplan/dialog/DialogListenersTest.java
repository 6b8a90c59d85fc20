/*
 * Shows each app dialog on a plain activity and checks that its buttons reach the listener with
 * the values picked. shown idles and takes the latest dialog. record logs a label only when the
 * listener got that same dialog, and tap clicks a view and expects the dialog closed and that
 * label last in calls. Message, menu, date, time and minute dialogs are each confirmed and
 * cancelled. The hint dialog must close by itself, and the sign dialog on a tap of its image.
 */
package com.quavatra.dailyplan.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Each dialog's confirm and cancel reach its listener with the dialog and the chosen values. */
@RunWith(RobolectricTestRunner.class)
public class DialogListenersTest {

    private Activity activity;
    /**
     * The dialog last returned by shown; record compares listeners' dialogs against it.
     */
    private Dialog dialog;
    /**
     * Labels from the listeners, in the order they were called.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void shown() {
        // Idling first lets a show that was posted finish before the latest dialog is taken.
        Screens.idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /** Taps the view and checks that the dialog closed and its listener got that dialog. */
    private void tap(int id, String call) {
        dialog.findViewById(id).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertEquals(call, calls.get(calls.size() - 1));
    }

    private String record(BaseDialog shown, String call) {
        // A listener handed any other dialog logs "another dialog", so the next check in tap
        // fails.
        calls.add(shown == dialog ? call : "another dialog");
        return call;
    }

    private NumberPicker wheel(int id, int value) {
        NumberPicker picker = dialog.findViewById(id);
        picker.setValue(value);
        // Returned so a caller can read back what the wheel kept, such as 31 on the day wheel.
        return picker;
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageAndMenuDialogsConfirmSelectAndCancel() {
        MessageDialog.OnListener messages = new MessageDialog.OnListener() {
            public void onConfirm(BaseDialog shown) { record(shown, "confirm"); }
            public void onCancel(BaseDialog shown) { record(shown, "cancel"); }
        };
        // Each pass builds a new message dialog and closes it with a different button.
        for (int button : new int[]{R.id.tv_ui_confirm, R.id.tv_ui_cancel}) {
            new MessageDialog.Builder(activity).setTitle("倒计时提示").setMessage("还有3天").setListener(messages).show();
            shown();
            assertEquals("倒计时提示", text(R.id.tv_ui_title));
            assertEquals("还有3天", text(R.id.tv_message_message));
            tap(button, button == R.id.tv_ui_confirm ? "confirm" : "cancel");
        }

        MenuDialog.OnListener<String> menu = new MenuDialog.OnListener<String>() {
            public void onSelected(BaseDialog shown, int position, String data) { record(shown, position + data); }
            public void onCancel(BaseDialog shown) { record(shown, "cancel menu"); }
        };
        String[] week = activity.getResources().getStringArray(R.array.chinese_week_string_array);
        new MenuDialog.Builder(activity).setList(week).setListener(menu).show();
        shown();
        ListView list = dialog.findViewById(R.id.lv_menu_list);
        // Item 2 reports its position and week[2]; it is calls entry 2 because the two message
        // taps came first.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Screens.idle();
        assertFalse(dialog.isShowing());
        assertEquals("2" + week[2], calls.get(2));
        // the cancel button is set through BaseDialog.Builder's click listener by id, which gets the dialog
        new MenuDialog.Builder(activity).setList(week).setListener(menu).show();
        shown();
        tap(R.id.tv_menu_cancel, "cancel menu");
    }

    @Test
    public void dateAndTimeDialogsReportThePickedValuesInFullAndShortForms() {
        DateDialog.OnListener dates = new DateDialog.OnListener() {
            public void onSelected(BaseDialog shown, int year, int month, int day) { record(shown, year + "-" + month + "-" + day); }
            public void onCancel(BaseDialog shown) { record(shown, "cancel date"); }
        };
        // Next year lies inside the 2020 to 2120 range, so the year wheel accepts it.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        new DateDialog.Builder(activity).setStartYear(2020).setEndYear(2120).setListener(dates).show();
        shown();
        wheel(R.id.np_picker_first, nextYear);
        wheel(R.id.np_picker_second, 2);
        wheel(R.id.np_picker_third, 28);
        // The month is reported as the wheel shows it, 2 for February.
        tap(R.id.tv_ui_confirm, nextYear + "-2-28");
        // With year and month ignored, their wheels are hidden and the reported year and month are
        // today's.
        new DateDialog.Builder(activity).setIgnoreYearMonth().setListener(dates).show();
        shown();
        assertEquals(View.GONE, dialog.findViewById(R.id.np_picker_first).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.np_picker_second).getVisibility());
        assertEquals(31, wheel(R.id.np_picker_third, 31).getValue());
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to match the reported month.
        tap(R.id.tv_ui_confirm, today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-31");
        new DateDialog.Builder(activity).setListener(dates).show();
        shown();
        tap(R.id.tv_ui_cancel, "cancel date");

        TimeDialog.OnListener times = new TimeDialog.OnListener() {
            public void onSelected(BaseDialog shown, int hour, int minute, int second) { record(shown, hour + ":" + minute); }
            public void onCancel(BaseDialog shown) { record(shown, "cancel time"); }
        };
        // Ignoring seconds hides the third wheel; the label joins hour and minute unpadded, so 9
        // and 5 give "9:5".
        new TimeDialog.Builder(activity).setMaxHour(23).setMaxMinute(59).setIgnoreSecond().setListener(times).show();
        shown();
        assertEquals(View.GONE, dialog.findViewById(R.id.np_picker_third).getVisibility());
        wheel(R.id.np_picker_first, 9);
        wheel(R.id.np_picker_second, 5);
        tap(R.id.tv_ui_confirm, "9:5");
        // Ignoring the hour hides the first wheel, and the hour comes back as 0.
        new TimeDialog.Builder(activity).setMaxMinute(59).setIgnoreHour().setListener(times).show();
        shown();
        assertEquals(View.GONE, dialog.findViewById(R.id.np_picker_first).getVisibility());
        wheel(R.id.np_picker_second, 25);
        tap(R.id.tv_ui_confirm, "0:25");
        new TimeDialog.Builder(activity).setListener(times).show();
        shown();
        tap(R.id.tv_ui_cancel, "cancel time");
    }

    @Test
    public void hintClosesItselfAndSignCardShowsItsTexts() {
        // No button is tapped: two seconds of main-looper time are enough for the hint to close
        // itself.
        new HintDialog.Builder(activity).setIcon(R.drawable.finish_ic).setMessage("倒计时已经结束啦").show();
        shown();
        assertEquals("倒计时已经结束啦", text(R.id.tv_hint_message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());

        new SignDialog.Builder(activity).setDateText("23 日").setContentText("早起读书").show();
        shown();
        assertEquals("23 日", text(R.id.tv_sign_date));
        assertEquals("早起读书", text(R.id.tv_sign_content));
        // Tapping the image alone closes the sign dialog.
        dialog.findViewById(R.id.iv_sign_image).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The row in the middle of the minute list: "25 分钟" stands at position 24. */
    private String middleRow() {
        RecyclerView list = dialog.findViewById(R.id.rv_time_minute);
        // The child under the list's centre point is the row in the middle.
        return ((TextView) list.findChildViewUnder(list.getWidth() / 2f, list.getHeight() / 2f)).getText().toString();
    }

    @Test
    public void minuteDialogReportsTheMinuteInTheMiddleOfItsList() {
        MinTimeDialog.OnListener minutes = new MinTimeDialog.OnListener() {
            public void onConfirm(BaseDialog shown, int minute) { record(shown, "minute " + minute); }
            public void onCancel(BaseDialog shown) { record(shown, "cancel minute"); }
        };
        // scrollToMinute(24) centres position 24, labelled "25 分钟"; the listener reports 24, the
        // position, not the label.
        new MinTimeDialog.Builder(activity).setTitle("设置专注时长").scrollToMinute(24).setListener(minutes).show();
        shown();
        assertEquals("25 分钟", middleRow());
        // the list is five rows tall, so the buttons below it keep their room
        assertTrue(dialog.findViewById(R.id.tv_ui_confirm).getHeight() > 0);
        tap(R.id.tv_ui_confirm, "minute 24");
        // The builder is kept so scrollToMinute can be called after the dialog is shown.
        MinTimeDialog.Builder builder = new MinTimeDialog.Builder(activity).setListener(minutes);
        builder.show();
        shown();
        // Without a scroll the middle row is position 0, "01 分钟".
        assertEquals("01 分钟", middleRow());
        // Scrolling after show moves the middle to position 39, "40 分钟", which confirm reports as
        // 39.
        builder.scrollToMinute(39);
        Screens.idle();
        assertEquals("40 分钟", middleRow());
        tap(R.id.tv_ui_confirm, "minute 39");
        new MinTimeDialog.Builder(activity).setListener(minutes).show();
        shown();
        tap(R.id.tv_ui_cancel, "cancel minute");
    }
}
