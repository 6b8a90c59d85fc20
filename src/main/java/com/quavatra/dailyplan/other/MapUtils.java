package com.quavatra.dailyplan.other;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quavatra.cloud.QuavatraCloud;
import com.quavatra.cloud.object.MUObject;
import com.quavatra.cloud.object.UserObject;
import com.quavatra.cloud.util.JsonMapUtil;
import com.quavatra.dailyplan.db.BaseOrmModel;
import com.quavatra.dailyplan.model.QuavatraUser;

import java.util.Map;

public class MapUtils {

    /**
     * 把已有用户对象转为 键值对替换掉默认mo
     * @return 返回最新的 userobject
     */
    public static UserObject toUserObject(QuavatraUser user) {
        // Gson uses public field names as keys, so renaming a QuavatraUser field changes the keys
        // merged in.
        String json = new Gson().toJson(user);
        Map<String, Object> fields = JsonMapUtil.jsonObjectToMap(json);
        UserObject userObject = QuavatraCloud.getInstance().getUser();
        // Matching keys are overwritten, and keys absent from fields keep their current values.
        userObject.putAll(fields);
        return userObject;
    }

    /**
     * 将对象转换为键值对 并指定类名的 mo
     * @param classname  指定类名
     */
    public static MUObject toMUObject(BaseOrmModel baseOrmModel, String classname) {
        Map fields = JSON.parseObject(JSON.toJSONString(baseOrmModel), Map.class);
        MUObject object = new MUObject(classname);
        // A blank id or the literal text "null" leaves the object without an objectId.
        if (!TextUtils.isEmpty(baseOrmModel.objectId) && !baseOrmModel.objectId.equals("null")) {
            object.setObjectId(baseOrmModel.objectId);

        }
        object.putAllConverted(fields);
        return object;
    }
}
