package com.quavatra.dailyplan.model;

/**
 * The app's user: its ids and its best streak (conbad) and total check-in days (allbad).
 */
public class UserModel extends QuavatraUser {

    public String objectId;
    public String userid;
    public int conbad;
    public int allbad;
}
