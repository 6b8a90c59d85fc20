package com.quavatra.dailyplan.other;

/**
 * Values set at start: the screen width, where saved pictures go, and the notification channel.
 */
public class CommonData {

    public static int screenWidth;
    public static String imageSavePath;
    public static String channelId = "dailyplan_remind";
}
