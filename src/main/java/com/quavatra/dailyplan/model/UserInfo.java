/*
 * Holds profile settings as public fields defaulting to zero, empty strings or false, in a shape
 * fit for serializing into JSON.
 */
package com.quavatra.dailyplan.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * 性别
     */
    public int gender = 0;

    /**
     * 连续坏习惯提示天数
     */
    public int conbad = 0;

    /**
     * 个签
     */
    public String signinfo = "";


    public String city = "";
    /**
     * 经纬度地址
     */
    public String lencid = "";

    public int allbad = 0;
    /**
     * 是否是会员
     */
    public boolean isvip = false;
}
