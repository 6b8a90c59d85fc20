/*
 * Runs CalendarReminderUtils against an in-memory ContentProvider registered under the calendar
 * authority. Adding a weekly plan's reminder yields one local calendar, an event whose rrule
 * carries weekday, time and end date, and a reminder row pointing at that event. A second, daily
 * plan is added, and deleting by the first title removes only the first plan's event and keeps the
 * single calendar.
 */
package com.quavatra.dailyplan.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.quavatra.dailyplan.Screens;
import com.quavatra.dailyplan.model.SchemPlanModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

    /** Stands in for the system's calendar provider: rows in memory, by table. */
    public static class CalendarProvider extends ContentProvider {

        /**
         * Rows keyed by the URI's first path segment, such as "events", "calendars" or
         * "reminders"; the test reads these lists directly.
         */
        final Map<String, List<ContentValues>> tables = new HashMap<>();

        private List<ContentValues> table(Uri uri) {
            // computeIfAbsent makes a table that was never written read as empty, so querying it
            // gives a cursor with no rows.
            return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new ArrayList<>());
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // Ids follow insert order from 1, so the first event is _id 1.
            row.put("_id", table(uri).size() + 1);
            table(uri).add(row);
            // Any query parameters are dropped, leaving the table path plus the id, which delete
            // later reads back with parseId.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), row.getAsLong("_id"));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are the union of every row's keys in first-seen order; the LinkedHashMap
            // index matches the cursor's column array.
            Map<String, Integer> columns = new LinkedHashMap<>();
            for (ContentValues row : table(uri)) {
                for (String key : row.keySet()) columns.putIfAbsent(key, columns.size());
            }
            MatrixCursor cursor = new MatrixCursor(columns.keySet().toArray(new String[0]));
            for (ContentValues row : table(uri)) {
                Object[] values = new Object[columns.size()];
                // A column the row lacks stays null; projection, selection, args and order are
                // ignored, so every row comes back.
                for (String key : row.keySet()) values[columns.get(key)] = row.get(key);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            long id = ContentUris.parseId(uri);
            // Removes the row whose _id is the URI's last segment and reports 1 when one went,
            // else 0.
            return table(uri).removeIf(row -> row.getAsLong("_id") == id) ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing.
            return 0;
        }
    }

    @Test
    public void weeklyPlanEventCarriesItsRuleAndDeleteByTitleRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider for the calendar authority so the app's resolver calls land in
        // it.
        CalendarProvider provider = Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        SchemPlanModel plan = Screens.plan("跑步", 1, 0);
        plan.period = "week";
        plan.perday = 1;
        plan.daytime = "7:30";
        plan.endTime = "2030-3-5";

        CalendarReminderUtils.addReminderEvent(app, plan, plan.name, "坚持跑步");
        assertEquals("the local calendar is created", 1, provider.tables.get("calendars").size());
        ContentValues event = provider.tables.get("events").get(0);
        // Traced from the plan: "7:30" gives BYHOUR=7;BYMINUTE=30, and the end date "2030-3-5"
        // gives UNTIL=20300305T000000Z.
        assertEquals("FREQ=WEEKLY;BYDAY=MO;BYHOUR=7;BYMINUTE=30;UNTIL=20300305T000000Z", event.getAsString("rrule"));
        // The reminder is tied to the id returned by the event insert.
        assertEquals(event.getAsLong("_id"), provider.tables.get("reminders").get(0).getAsLong("event_id"));

        CalendarReminderUtils.addReminderEvent(app, Screens.plan("喝水", 0, 0), "喝水", "");
        CalendarReminderUtils.deleteEventsByTitle(app, "跑步");
        assertEquals(1, provider.tables.get("events").size());
        assertTrue(provider.tables.get("events").get(0).getAsString("rrule").startsWith("FREQ=DAILY;"));
        // Still one calendar after two adds: the second add reused the calendar the first one
        // created.
        assertEquals(1, provider.tables.get("calendars").size());
    }
}
