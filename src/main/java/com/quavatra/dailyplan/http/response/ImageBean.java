package com.quavatra.dailyplan.http.response;

/**
 * A picture: its address, its text, and for sign records the day "yyyyMMdd".
 */
public class ImageBean {

    public String url;
    public String text;
    public String date;
}
