/*
 * Holds a user record of class _user whose profile getters return "" when a field is absent.
 */
package com.quavatra.cloud.object;

public class UserObject extends MUObject {

    public UserObject() {
        super("_user");
        // Replaces the random id set by the MUObject constructor, so an unloaded user has an empty
        // id.
        getData().put("objectid", "");
    }

    @Override
    public String getObjectId() {
        return getValue("objectid").toString();
    }

    public String getBirthday() {
        return getValue("birthday").toString();
    }

    public String getNickname() {
        return getValue("nickname").toString();
    }

    public String getPhoto() {
        return getValue("photo").toString();
    }

    public String getUserInfo() {
        return getValue("userinfo").toString();
    }

}
