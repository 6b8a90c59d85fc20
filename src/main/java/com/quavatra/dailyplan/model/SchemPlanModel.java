package com.quavatra.dailyplan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavatra.dailyplan.db.BaseOrmModel;

/**
 * A plan. type: 0 check-in, 1 timed (focus), 2 countdown. period: "day", "week" or "month", with
 * perday the weekday (0 = Sunday) or the day of the month. daytimes: the time of day, 1 morning to
 * 4 evening (0 none). endtype: 0 running, 1 closed, 2 deleted. Times in milliseconds.
 */
@DatabaseTable(tableName = "SchemPlanModel")
public class SchemPlanModel extends BaseOrmModel {

    @DatabaseField(columnName = "userid")
    public String userid;
    @DatabaseField(columnName = "name")
    public String name;
    @DatabaseField(columnName = "iconurl")
    public String iconurl;
    @DatabaseField(columnName = "supername")
    public String supername;
    @DatabaseField(columnName = "type")
    public int type;
    @DatabaseField(columnName = "period")
    public String period;
    @DatabaseField(columnName = "perday")
    public int perday;
    @DatabaseField(columnName = "daytimes")
    public int daytimes;
    /** The clock time, "9:00". */
    @DatabaseField(columnName = "daytime")
    public String daytime;
    /** The daily duration. */
    @DatabaseField(columnName = "dayltime")
    public int dayltime;
    @DatabaseField(columnName = "startTime")
    public long startTime;
    /** The end date, "2020-12-31". */
    @DatabaseField(columnName = "endTime")
    public String endTime;
    @DatabaseField(columnName = "endtype")
    public int endtype;
    /** How many times it was done. */
    @DatabaseField(columnName = "alltime")
    public int alltime;
    @DatabaseField(columnName = "notes")
    public int notes;
    @DatabaseField(columnName = "beizhu")
    public String beizhu;
    @DatabaseField(columnName = "bgcolor")
    private int bgColor;

    /** The day it is shown for ("yyyy-MM-dd"), or a preset's picked mark; not stored. */
    public String daytis;
    /** When it was checked in on the shown day; not stored. */
    public long daysTime;

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
