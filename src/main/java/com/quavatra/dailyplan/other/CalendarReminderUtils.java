/*
 * Writes plan reminders into the system calendar through the platform Calendar content provider,
 * which needs calendar permissions at run time. addReminderEvent first gets a calendar id from
 * getOrCreateCalendarId. That method reuses the first calendar row on the device, or inserts a
 * local one as a sync adapter and queries again. addReminderEvent then inserts a repeating event
 * built from the plan's period and time of day, and attaches a 10-minute alert reminder to the new
 * event's id. deleteEventsByTitle scans every event and deletes those whose title equals the given
 * one. logAllEvents walks every event row, reading its columns.
 */
package com.quavatra.dailyplan.other;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.quavatra.dailyplan.MyApplication;
import com.quavatra.dailyplan.R;
import com.quavatra.dailyplan.model.SchemPlanModel;

import java.util.TimeZone;

public class CalendarReminderUtils {
    /**
     * Raw content URIs for the provider's calendars, events and reminders tables; every query,
     * insert and delete in this class goes through them.
     */
    public static String calendarsUri = "content://com.android.calendar/calendars";
    public static String eventsUri = "content://com.android.calendar/events";
    public static String remindersUri = "content://com.android.calendar/reminders";
    // 日历账户名称、类型和日历名
    public static String CALENDARS_NAME = "Daily";
    public static String CALENDARS_ACCOUNT_NAME = "planner@calendar.example";
    public static String CALENDARS_ACCOUNT_TYPE = "com.quavatra.dailyplan";
    public static String CALENDARS_DISPLAY_NAME = "小打卡";

    //添加一个日历帐户，这里相当于创建一个日历源
    public static long addLocalCalendar(Context context){
        // Builds a visible calendar with owner access that syncs events and uses the device's
        // default time zone; its owner is the same account the calendar is created under.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        contentValues.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        contentValues.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        contentValues.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        contentValues.put(CalendarContract.Calendars.VISIBLE, 1);
        contentValues.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        contentValues.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.CalendarEntity.CAL_ACCESS_OWNER);
        contentValues.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        contentValues.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        contentValues.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        contentValues.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The provider accepts new calendar rows only from a sync adapter, so the URI claims that
        // role and names the account that the values also carry.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, contentValues);
        // Returns the new row's id, or -1 when the provider returns no URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    public static int getOrCreateCalendarId(Context ctx){
        // Any calendar already on the device is reused, even one from another account, because
        // queryCalendarId takes the first row of all calendars.
        int id = queryCalendarId(ctx);
        if (id >= 0) return id;

        final long calId = CalendarReminderUtils.addLocalCalendar(ctx);
        if (calId >= 0) {
            // The inserted id is not returned directly. The table is queried again, and whichever
            // calendar comes first is used.
            return queryCalendarId(ctx);
        } else {
            return -1;
        }
    }

    //查询第一个日历账户的id，没有则返回-1
    public static int queryCalendarId(Context appContext){
        int calendarId = -1;
        ContentResolver cr = appContext.getContentResolver();
        // With no projection or selection, this reads every calendar. The first row's _ID is
        // returned, and an empty table or a null cursor gives -1.
        Cursor cursor = cr.query(Uri.parse(calendarsUri),
                null, null, null, null);
        if (cursor == null) {
            return calendarId;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                calendarId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return calendarId;
    }

    public static void addReminderEvent(Context ctx, SchemPlanModel plan, String title, String description){
        // A null context, or no usable calendar, makes this return without writing anything.
        if (ctx == null)    return;

        int calendarId = getOrCreateCalendarId(ctx);
        if (calendarId < 0)      return;


        long currentTime = System.currentTimeMillis();
        // This floors to UTC midnight, subtracts the zone's offset now (daylight time included)
        // to reach local midnight, then adds the plan's time. At UTC+8 with daytime 07:30,
        // midnight UTC minus 8 h is 00:00 local, and adding 25,200,000 + 1,800,000 ms gives 07:30
        // local. daytime must be two colon-separated integers. Hours up to 23 keep the int
        // products below 2^31.
        long alarmTime = currentTime/ModTimeUtil.DAY_MILLIS*ModTimeUtil.DAY_MILLIS    // 零点
                - TimeZone.getDefault().getOffset(currentTime)        // 还原时区
                + Integer.parseInt(plan.daytime.split(":")[0])*3600*1000
                + Integer.parseInt(plan.daytime.split(":")[1])*1000*60;

        // Each occurrence lasts one minute from the computed start.
        long endtime = alarmTime+60*1000;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);       //主题
        event.put(CalendarContract.Events.DESCRIPTION, description);     //描述
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);                      //订阅账户ID
        event.put(CalendarContract.Events.DTSTART, alarmTime);                           //开始时间
        event.put(CalendarContract.Events.DTEND, endtime);                               //结束时间

        event.put(CalendarContract.Events.HAS_ALARM, 1);            //开启通知
        // The rule is built from the plan. "week" uses perday as an index into the BYDAY string
        // array, so it must be within that array's bounds. "month" uses perday as the day of the
        // month. Any other period adds no FREQ part. For example, "day" with daytime "07:30" gives
        // FREQ=DAILY;BYHOUR=07;BYMINUTE=30;.
        String rrule = "";
        if ("day".equals(plan.period)){
            rrule += "FREQ=DAILY;";
        } else if ("week".equals(plan.period)){
            rrule += "FREQ=WEEKLY;";
            String[] weekStr = ctx.getResources().getStringArray(R.array.week_BYDAY_string_array);
            rrule += "BYDAY="+weekStr[plan.perday]+";";
        }else if ("month".equals(plan.period)){
            rrule += "FREQ=MONTHLY;";
            rrule += "BYMONTHDAY="+plan.perday+";";
        }
        rrule += "BYHOUR="+plan.daytime.split(":")[0]+";";
        rrule += "BYMINUTE="+plan.daytime.split(":")[1]+";";
        // endTime is reformatted as a UTC midnight UNTIL value with no separators; it must split
        // into three dash-separated parts.
        if (!TextUtils.isEmpty(plan.endTime))
            rrule += "UNTIL="+formatUntilDate(plan.endTime)+"T000000Z";

        event.put(CalendarContract.Events.RRULE,rrule);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());//时区

        // If the event insert returns no URI, no reminder is added.
        Uri newEvent = ctx.getContentResolver().insert(Uri.parse(eventsUri), event);
        if (newEvent == null) return;

        ContentValues values = new ContentValues();
        // Links the reminder to the new event's id, so it alerts 10 minutes before each
        // occurrence.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, 10);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        ctx.getContentResolver().insert(Uri.parse(remindersUri), values);

    }
    public static String formatUntilDate(String date){
        // Month and day are zero-padded to two digits, and the year part is kept as written: month
        // 3 and day 15 become "0315" after the year. Non-integer parts throw
        // NumberFormatException, and fewer than three parts throw ArrayIndexOutOfBoundsException.
        int month=Integer.parseInt(date.split("-")[1]);
        int day=Integer.parseInt(date.split("-")[2]);
        return date.split("-")[0]
        +(month<10?("0"+month):month)
        +(day<10?("0"+day):day);
    }

    public static void logAllEvents() {
        Uri event = Uri.parse(eventsUri);

        // Uses the application-wide context, so no caller context is needed; a null cursor ends
        // the method at once.
        Cursor cursor = MyApplication.context.getContentResolver().query(event, null, null, null, null);
        if (cursor == null) return;

        // The column names are read by their literal strings, and each row's values are fetched
        // into locals.
        while (cursor.moveToNext()) {

            String _id = cursor.getString(cursor.getColumnIndex("_id"));

            String title = cursor.getString(cursor.getColumnIndex("title"));

            String dtstart = cursor.getString(cursor.getColumnIndex("dtstart"));

            String dtend = cursor.getString(cursor.getColumnIndex("dtend"));

            String description = cursor.getString(cursor.getColumnIndex("description"));

            String rrule = cursor.getString(cursor.getColumnIndex("rrule"));

            String rdate = cursor.getString(cursor.getColumnIndex("rdate"));

            String allDay = cursor.getString(cursor.getColumnIndex("allDay"));

            String eventLocation = cursor.getString(cursor.getColumnIndex("eventLocation"));

            String duration = cursor.getString(cursor.getColumnIndex("duration"));

            String lastDate = cursor.getString(cursor.getColumnIndex("lastDate"));

            String originalId = cursor.getString(cursor.getColumnIndex("original_id"));

            // maximum number of reminders the syncadapter allows to be set

            // if 0, then calendar does not support reminders

            // if 1 then calendar only supports a single reminder

            // if 2, then supports multiple reminders (max unknown)

            String maxReminders = cursor.getString(cursor.getColumnIndex("maxReminders"));

            // comma separated list of reminder methods supported for this calendar in
            // the following form: "rel, method, minutes;..."
            String allowedReminders = cursor.getString(cursor.getColumnIndex("allowedReminders"));
        }
        // The cursor is closed only after the loop completes normally.
        cursor.close();
    }

    public static void deleteEventsByTitle(Context ctx, String title){
        // A null context does nothing. A null or empty title matches no row, so nothing is
        // deleted.
        if (ctx == null)          return;

        Cursor eventCursor = ctx.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (eventCursor == null) { //查询返回空值
            if (eventCursor != null)  eventCursor.close();
            return;
        }

        // Each matching event is deleted through its own id URI. The finally block closes the
        // cursor on every exit, including the early return.
        try {
            if(eventCursor.getCount() > 0) {    //游标不为空
                /*
                 * 遍历所有事件，找到title跟需要查询的title一样的项
                 */
                for (eventCursor.moveToFirst(); !eventCursor.isAfterLast();eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));

                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));//取得id

                        Uri uri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);

                        int rows = ctx.getContentResolver().delete(uri, null, null);

                        // A result of -1 ends the scan early, leaving any later matching events in
                        // place.
                        if (rows == -1) {//事件删除失败
                            return;
                        }
                    }
                }
            }
        } finally {
            if (eventCursor != null)  eventCursor.close();
        }
    }

}
