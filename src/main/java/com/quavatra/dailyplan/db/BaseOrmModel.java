package com.quavatra.dailyplan.db;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * A row of the local database: the table's own id and the objectId it shares with the cloud.
 */
public class BaseOrmModel implements Serializable {

    @DatabaseField(generatedId = true, columnName = "id")
    public int id;

    @DatabaseField(columnName = "objectId")
    public String objectId;
}
