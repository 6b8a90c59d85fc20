/*
 * Parses JSON text into HashMaps, copying only the top level of an object or of each array
 * element. Returns null, after logging, when the text does not parse.
 */
package com.quavatra.cloud.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtil {



    //将json对象转换成Map类型数据
    public static Map<String,Object> jsonObjectToMap(String jsonstr) {
        Map<String,Object> jsonMap = new HashMap<String,Object>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonstr);

            Iterator<String> it = jsonObject.keys();

            while (it.hasNext()) {
                String key = it.next();
                // Nested objects and arrays stay as JSONObject or JSONArray values rather than
                // being converted.
                Object value = jsonObject.get(key);
                jsonMap.put(key, value);
            }

            return jsonMap;
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ", e);
            return null;
        }

    }

  //将json数组转换成Map类型数据
    public static Map<String,Object> jsonArrayToMap(String jsonstr){

        Map<String, Object> jsonMap = new HashMap<String, Object>();

        JSONArray jsonArray;
        try{
            jsonArray = new JSONArray(jsonstr);

            for(int i = 0;i<jsonArray.length();i++){

                // getJSONObject throws for a non-object element, which makes the whole call return
                // null.
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if(jsonObject == null) continue;

                Map<String, Object> map = new HashMap<String, Object>();

                Iterator<String> it = jsonObject.keys();

                while(it.hasNext()){
                    String key = it.next();
                    Object value = jsonObject.get(key);
                    map.put(key, value);

                }

                // Elements are keyed by index string, so [{"a":1},{"b":2}] gives
                // {"0":{a=1},"1":{b=2}}. An empty array gives an empty map.
                jsonMap.put(i+"", map);

            }
        }catch(JSONException e){
            Log.e("异常", "json2Map: ", e);
            return null;
        }

        return jsonMap;
    }


}
