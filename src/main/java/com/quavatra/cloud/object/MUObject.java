/*
 * Wraps one record as a class name plus a map of field values, starting each record with a random
 * object id. Getters fall back to defaults for absent keys, and putInt lowercases keys and keeps
 * only those that SqlString.isSafeIdentifier accepts.
 */
package com.quavatra.cloud.object;

import com.quavatra.cloud.util.SqlString;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MUObject {

    public Map<String,Object> data;
    public String className;

    public MUObject(String className) {
        this.className = className;
        data = new HashMap<String,Object>();
        // A UUID string has 36 characters, so removing its four hyphens leaves a 32-character hex
        // id.
        setObjectId(UUID.randomUUID().toString().replaceAll("-", ""));
    }

    public void putAll(Map map) {
        data.putAll(map);
    }

    /**
     * Absent keys give 0, and a present value that is not an Integer makes the cast throw
     * ClassCastException.
     */
    public int getInt(String key) {
        if (!getData().containsKey(key)) return 0;
        return ((Integer) getData().get(key)).intValue();
    }

    public String getObjectId() {
        return getValue("objectid").toString();
    }

    public String getString(String key) {
        if (!getData().containsKey(key)) return "";
        return String.valueOf(getData().get(key));
    }

    public String getClassName() {
        return className;
    }

    public String getUserObjectId() {
        return getValue("userobjectid").toString();
    }

    /**
     * Absent keys give "" rather than null, so getObjectId and getUserObjectId return "" instead
     * of throwing.
     */
    public Object getValue(String key) {
        if (!getData().containsKey(key)) return "";
        return getData().get(key);
    }

    public Map<String,Object> getData() {
        return data;
    }
    
    /**
     * 检测键名的合法性
     */
    public final boolean isValidKey(String key) {

        if (SqlString.isSafeIdentifier(key)) {
            return true;
        } else {
            return false;
        }
    }
    
    public void putInt(String key,int value){
    	
        if (data == null || key == null) {
            throw new NullPointerException();
        }

        // Keys are lowercased before the check, so "ObjectId" becomes "objectid", which is
        // reserved, and the value is not stored.
        String lowerKey = key.toLowerCase();
        if (isValidKey(lowerKey)) {
            data.put(lowerKey, value);
        }
    	
    }

    public void setObjectId(String objectId) {
        if (data == null || objectId == null) {
            throw new NullPointerException();
        }

        data.put("objectid", objectId);
    }

    public void setUserObjectId(String userObjectId) {
        if (data == null || userObjectId == null) {
            throw new NullPointerException();
        }

        data.put("userobjectid", userObjectId);
    }

    //值长度为13时自动加前缀a
    public void putAllConverted(Map map) {
        for (Object key : map.keySet()) {
            if (map.get(key) == null) {
                continue;
            }

            // The 13-digit number 1234567890123 is stored as "a1234567890123". Null values are
            // skipped, and each key must be a String.
            if (map.get(key).toString().length() == 13) {
                this.data.put((String) key, "a" + map.get(key));
            } else {
                this.data.put((String) key, map.get(key));
            }
        }
    }
}
