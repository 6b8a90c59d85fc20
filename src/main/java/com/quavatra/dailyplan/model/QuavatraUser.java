/*
 * Holds a user's account, login, verification and auth data as public fields, keeping profile
 * details as a JSON string in userinfo that getUserInfo parses and setUserInfo rewrites.
 */
package com.quavatra.dailyplan.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 用户类
 */
public class QuavatraUser implements Serializable {


    public String username;
    public String password;
    public String nickname;
    public String email;
    /**
     * 头像地址
     */
    public String photo;

    /**
     * eg:qq ,wx
     */
    public String logintype;

    public String birthday;

    public String salt;

    public String sessionToken;
    public int version;
    /**
     * true 非正常用户
     */
    public String forbidden;

    public String mobilePhoneNumber;
    public String mobilePhoneVerified;
    public String emailVerified;

    public String authData_expires;
    public String authData_openId;
    public String authData_accessToken;


    /**
     * 用户信息 json字符串
     */

    public String userinfo;

    public JSONObject getUserInfo() {
        return JSON.parseObject(userinfo);
    }

    /**
     * Replaces userinfo with the JSON of info; a JSONObject from getUserInfo is a fresh parse, so
     * edits to it persist only once passed back here.
     */
    public void setUserInfo(Object info) {
        userinfo = JSON.toJSONString(info);
    }

}
