/*
 * ORMLite row for one diary note: owner id, plan id, time stamp, text and its pictures.
 */
package com.quavatra.dailyplan.note;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quavatra.dailyplan.db.BaseOrmModel;

@DatabaseTable(tableName = "DiaryNoteModel")
public class DiaryNoteModel extends BaseOrmModel {

    @DatabaseField(columnName = "userid")
    public String userid;
    @DatabaseField(columnName = "modid")
    public String modid;
    @DatabaseField(columnName = "createtime")
    public long createtime;
    @DatabaseField(columnName = "noteinfo")
    public String noteinfo;
    /**
     * Picture URLs joined with "@@", each followed by the separator.
     */
    @DatabaseField(columnName = "imgurls")
    public String imgurls;


}
