package com.quavatra.dailyplan.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavatra.dailyplan.db.BaseOrmModel;

/**
 * One check-in or focus session of a plan (schemeid is the plan's objectId).
 */
@DatabaseTable(tableName = "SchemeHisModel")
public class SchemeHisModel extends BaseOrmModel {

    @DatabaseField(columnName = "schemeid")
    public String schemeid;
    /** When it was done, in milliseconds. */
    @DatabaseField(columnName = "opentime")
    public long opentime;
    /** The session's length in seconds. */
    @DatabaseField(columnName = "workingtime")
    public int workingtime;
}
